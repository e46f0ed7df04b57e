/*
 * Shows an order screen for exchanging one product for points. The product's ID, name, image, note
 * and unit points arrive as intent extras, and the user ID comes from the "userInfo" preferences.
 * On start, a pool thread posts the user ID to fetch the point balance and default shipping
 * address, and the UI thread then fills the screen; a broadcast runs the same load again. The
 * quantity field and the +/- buttons keep sub_price, the total point cost, up to date through
 * setAllPrice. Submitting checks the address, balance and quantity, asks for confirmation, then
 * posts the order and closes the screen once the server replies with status 1.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.MoRenAddressBean;
import com.jaltelio.hangzhouanyu.model.PublicBean;
import com.jaltelio.hangzhouanyu.service.glide.GlideManager;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.TimerTask;

import okhttp3.FormBody;

/**
 * 功能：积分兑换商品下单界面
 */

@SuppressLint("WrongConstant")
public class IntegralExchangeActivity extends Activity implements View.OnClickListener{

    @BindView(com.jaltelio.anyuhuiyuan.R.id.back_img)
    private ImageView back_img ;
    @BindView(com.jaltelio.anyuhuiyuan.R.id.title_center_tv)
    private TextView title_center_tv ;
    @BindView(R.id.add_select_addres_tv)
    private TextView add_select_addres_tv ;
    @BindView(R.id.goods_img)
    private ImageView goods_img ;
    @BindView(R.id.edit_tv)
    private TextView edit_tv ;
    @BindView(R.id.goods_name_tv)
    private TextView goods_name_tv ;
    @BindView(R.id.beizhu_tv)
    private TextView beizhu_tv ;
    @BindView(R.id.price_tv)
    private TextView price_tv ;
    @BindView(R.id.jifen_tv)
    private TextView jifen_tv ;
    @BindView(R.id.add_but)
    private Button add_but ;
    @BindView(R.id.nums_ed)
    private EditText nums_ed ;
    @BindView(R.id.sub_but)
    private Button sub_but ;
    @BindView(R.id.zongmoney_tv)
    private TextView zongmoney_tv ;
    @BindView(R.id.ok_sub_but)
    private Button ok_sub_but ;
    @BindView(R.id.recipient_name_tv)
    private TextView recipient_name_tv ;
    @BindView(R.id.recipient_address_tv)
    private TextView recipient_address_tv ;
    @BindView(R.id.is_no_ll)
    private LinearLayout is_no_ll ;
    private Okhttputils okhttputils;
    private Pool pool;
    /**
     * Raw response bodies. They are written on the pool thread before the UI-thread callback reads
     * the bean parsed from them.
     */
    private String result , resultData ;
    /**
     * An empty morenAddressID means no address is chosen yet, and the submit button stops there
     * until a load or the address picker sets it.
     */
    private String userID ,morenAddressID ="" ;
    private String goodsID ;
    private String goodsName ;
    private String goodsImg ;
    private String goodsBei ;
    private String goodsJi ;
    private FormBody formBody ;
    /**
     * A fresh builder replaces this one before each request, because a FormBody.Builder keeps
     * every pair added to it and reusing one would repeat the fields.
     */
    private FormBody .Builder formBodyBuilder =new FormBody.Builder() ;
    private SharedPreferences readUserInfoSP ;
    private MoRenAddressBean moRenAddressBean ;
    private CustomProgress progress ;
    private Gson gson ;
    /**
     * zongJIFEN stays null until an address load returns status 1, and the submit path checks for
     * that. sub_price is the total last computed by setAllPrice. The name, phone, region, detail
     * and isdefault strings describe the address on screen and are handed to the edit screen.
     */
    private String zongJIFEN ,sub_price ,userName  ="" ,userAddress = "",address = "" , userPhone ="" ,isdefault="";
    private PublicBean publicBean ;
    private MsgReceiver updateReceiver ;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_exchange);
        // The annotated views must be bound before initEvent uses them. initEvent must also run
        // before getPostAddress, which needs userID, pool and progress.
        BindUtil.BindUtil(this);
        initEvent();
        getPostAddress();
    }

    /**
     * Creates the helpers, reads the user and product inputs, fills the product views and wires
     * the listeners. The price label starts at the unit points, as for a quantity of one.
     */
    private void initEvent() {
        pool = new Pool() ;
        okhttputils = new Okhttputils() ;
        gson = new Gson() ;
        progress = new CustomProgress(this) ;
        readUserInfoSP =getSharedPreferences("userInfo",Context.MODE_APPEND);
        // A missing entry yields "", which is still sent as the userid form field.
        userID =readUserInfoSP.getString("userID","");
        goodsID = getIntent().getStringExtra("goodsID");
        goodsName = getIntent().getStringExtra("goodsName");
        goodsImg = getIntent().getStringExtra("goodsImg");
        goodsBei = getIntent().getStringExtra("goodsBei");
        goodsJi = getIntent().getStringExtra("goodsJi");
        back_img.setOnClickListener(this);
        ok_sub_but.setOnClickListener(this);
        title_center_tv.setText("确认订单");
        // The "+" and "-" tags are set on the buttons before onClick hands those buttons to
        // Util.AddSub.
        add_but.setTag("+");
        add_but.setOnClickListener(this);
        sub_but.setTag("-");
        sub_but.setOnClickListener(this);
        nums_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Replacing "0" with "1" fires this watcher again with "1", which recomputes the
                // total; the outer call then also runs setAllPrice on the new text. Cleared text
                // falls back to showing the unit points.
                if (!s.toString().equals("")) {
                    if (s.toString().equals("0")) {
                        nums_ed.setText("1");
                    }
                    setAllPrice() ;
                    nums_ed.requestFocus();
                    // Puts the cursor back after the last digit once the field's text has been
                    // replaced.
                    nums_ed.setSelection(nums_ed.getText().length());
                }else{
                    price_tv.setText(" -"+goodsJi);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        nums_ed.requestFocus();
        nums_ed.setSelection(nums_ed.getText().length());
        GlideManager.glideLoader(this,goodsImg,goods_img);
        goods_name_tv.setText(goodsName);
        beizhu_tv.setText(goodsBei);
        price_tv.setText(" -"+goodsJi);
        jifen_tv.setText("积分  "+goodsJi);
        add_select_addres_tv.setOnClickListener(this);
        is_no_ll.setOnClickListener(this);
        // Edits the address shown now: the default one loaded below or the one the picker returned.
        edit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntegralExchangeActivity.this,AddAddresActivity.class);
                intent.putExtra("adressID",morenAddressID);
                intent.putExtra("name",userName);
                intent.putExtra("phone",userPhone);
                intent.putExtra("address",address);
                intent.putExtra("adresDeta",userAddress);
                intent.putExtra("isdefault",isdefault);
                intent.putExtra("type","3");
                startActivityForResult(intent,9999);
            }
        });
        // Each "com.jaltelio.UPDATE_ADDRESS" broadcast reloads the default address. The receiver is
        // unregistered in onDestroy.
        updateReceiver = new MsgReceiver();//实例化接收器
        //注册消息过滤器
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jaltelio.UPDATE_ADDRESS");//此条要与发送的地址一样
        //注册接收器
        registerReceiver(updateReceiver,filter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.jaltelio.anyuhuiyuan.R.id.back_img: finish(); break;
            // The add-address prompt and the shown address block both open the address list with
            // type "1", and the choice comes back through onActivityResult.
            case R.id.add_select_addres_tv:
                Intent intent = new Intent(this ,ReceivingAddressActivity.class);
                intent.putExtra("type","1") ;
                startActivityForResult(intent,9999);
                break;
            case R.id.is_no_ll:
                Intent intent1 = new Intent(this ,ReceivingAddressActivity.class);
                intent1.putExtra("type","1") ;
                startActivityForResult(intent1,9999);
                break;
            case R.id.add_but:
                // Util.AddSub gets the button and the current text; setAllPrice then recomputes
                // from whatever the field holds afterwards.
                Util.AddSub(this,add_but,nums_ed.getText().toString(),nums_ed) ;
                setAllPrice() ;
                break;
            case R.id.sub_but:
                Util.AddSub(this,sub_but,nums_ed.getText().toString(),nums_ed) ;
                setAllPrice() ;
                break;
            // The checks run in order: address chosen, balance loaded, quantity entered, then
            // enough points. setAllPrice runs again so that the comparison and the later order
            // post both use a sub_price that matches the current quantity. Example: with a balance
            // of "100.0" and a unit cost of 12.5, quantity 9 gives 112.50 and is refused, while
            // quantity 8 gives 100.00 and reaches the dialog.
            case R.id.ok_sub_but:
                if(morenAddressID.equals("")){
                    Util.showToast(this ,"请选择收货地址...");
                    return;
                }
                if(zongJIFEN == null){
                    Util.showToast(this ,"积分获取失败...");
                    return;
                }
                if(nums_ed.getText().toString().equals("")){
                    Util.showToast(this ,"请输入兑换数量...");
                    return;
                }
                setAllPrice() ;
                if(Float.parseFloat(sub_price)>
                        Float.parseFloat(zongJIFEN)){
                    Util.showToast(this ,"亲，您的积分不足购买哦...");
                    return ;
                }
                showDialog();
                break;
        }
    }
    /**
     * Only the buttons can close this dialog. 取消 just dismisses it, and 确定 posts the order.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this) ;
        builder.setCancelable(false) ;
        builder.setTitle("示例公司提示您：");
        builder.setMessage("确认兑换商品后将扣除您商品相对应的积分数");
        builder.setNegativeButton("取消" ,null) ;
        builder.setPositiveButton("确定" ,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPostOrder() ;
            }
        }) ;
        builder.show() ;
    }

    /**
     * Rounds the unit points to two decimals half-up, multiplies by the quantity and formats the
     * result with two decimals into sub_price and the price label. Example: goodsJi "12.5" and
     * quantity 3 give 12.50 × 3 = 37.5, shown as " -37.50". The watcher skips empty text and the
     * submit path checks for it before calling this, since Integer.valueOf cannot parse an empty
     * string.
     */
    private void setAllPrice() {
        int nums =Integer.valueOf(nums_ed.getText().toString());//当前添加数量
        float jif =Float.parseFloat(goodsJi) ;
        BigDecimal unitPoints = new BigDecimal(jif);
        float junPrice = unitPoints.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        float sum = nums * junPrice;
        DecimalFormat df = new DecimalFormat("##0.00");
        sub_price =df.format(sum) ;
        price_tv.setText(" -"+sub_price);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
        // The shown address changes only on result code 9999 with an isChange extra of "yesList".
        // The request code is not checked, and both launches use 9999. The picked address's
        // isdefault flag is taken from the returned extras, not set to "1".
        if(resultCode ==9999){
            if(data.getStringExtra("isChange").equals("yesList")){
                is_no_ll.setVisibility(View.VISIBLE);
                add_select_addres_tv.setVisibility(View.GONE);
                morenAddressID =data.getStringExtra("addressID");
                userName =data.getStringExtra("userName");
                userPhone = data.getStringExtra("userPhone");
                address = data.getStringExtra("userProvince");
                userAddress = data.getStringExtra("userAdress");
                isdefault = data.getStringExtra("isdefault");
                recipient_name_tv.setText("收件人："+userName+"      "+userPhone);
                recipient_address_tv.setText("收货地址："+address+userAddress);
            }
        }
    }
    @Override
    public void onDestroy() {
        unregisterReceiver(updateReceiver); //取消注册
        super.onDestroy();
    }
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //更新UI
            getPostAddress() ;
        }
    }
    /**
     * Shows the progress dialog, then on a pool thread posts userid to the mall address endpoint
     * and parses the reply; all view updates are queued to the UI thread.
     */
    private void getPostAddress(){//获取商城默认地址
        progress.showPro("正在加载数据...",false);
        formBodyBuilder = new FormBody.Builder();
        formBody =formBodyBuilder.add("userid",userID).build() ;
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                     result = okhttputils.Post(Interface.MallAddressPath,formBody) ;
                     moRenAddressBean = gson.fromJson(result,MoRenAddressBean.class) ;
                    LogUtils.e("回收订单返回数据：",result);
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                           // Status 1 stores the balance that the submit check compares against.
                           // Any other status shows the server's msg and leaves zongJIFEN as it
                           // was.
                           if(moRenAddressBean.getStatus()==1){
                               zongJIFEN =String.valueOf(moRenAddressBean.getTotaljifen()) ;
                               zongmoney_tv.setText(zongJIFEN);
                               // An address counts as present only when data is non-null and its
                               // shipping region is non-empty. In that case its ID and fields
                               // become the chosen address and isdefault is "1"; otherwise the
                               // add-address prompt is shown instead.
                               if(moRenAddressBean.getData()!=null&&!moRenAddressBean.getData().getShippingaddress().toString().equals("")){
                                   is_no_ll.setVisibility(View.VISIBLE);
                                   add_select_addres_tv.setVisibility(View.GONE);
                                   morenAddressID = String.valueOf(moRenAddressBean.getData().getId());
                                   recipient_name_tv.setText("收件人："+moRenAddressBean.getData().getShippingusername().toString()+"      "+moRenAddressBean.getData().getTel().toString());
                                   recipient_address_tv.setText("收货地址："+moRenAddressBean.getData().getShippingaddress().toString()+moRenAddressBean.getData().getShippingaddressdetail().toString());
                                   userName = moRenAddressBean.getData().getShippingusername().toString();
                                   userPhone = moRenAddressBean.getData().getTel().toString();
                                   address = moRenAddressBean.getData().getShippingaddress().toString();
                                   userAddress = moRenAddressBean.getData().getShippingaddressdetail().toString();
                                   isdefault = "1";
                               }else{
                                   is_no_ll.setVisibility(View.GONE);
                                   add_select_addres_tv.setVisibility(View.VISIBLE);
                               }
                           }else{
                               Util.showToast(IntegralExchangeActivity.this,moRenAddressBean.getMsg().toString());
                           }
                        }
                    });
                    // This runs on the pool thread right after the UI update is queued, so the
                    // dialog may close before the views change.
                    progress.dissPro();

                }catch (IOException | JsonParseException e){
                    e.printStackTrace();
                    LogUtils.e("回收订单失败返回数据：",e.toString());
                    progress.dissPro();
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Util.showToast(IntegralExchangeActivity.this,"请求超时...");
                        }
                    });
                }
            }
        });
    }
    /**
     * Posts the order with the chosen address ID, the quantity text and sub_price as the point
     * cost. It relies on onClick having just run the checks and setAllPrice. Status 1 shows a
     * success toast and closes the screen; any other status shows the server's msg and keeps the
     * screen open for another try.
     */
    private void getPostOrder(){//提交兑换订单
        progress.showPro("正在提交...",false);
        formBodyBuilder = new FormBody.Builder();
        formBody =formBodyBuilder.add("userid",userID).add("prdid",goodsID)
                .add("prdname",goodsName).add("shippingaddressid",morenAddressID)
                .add("prdnum",nums_ed.getText().toString()).add("jifen",sub_price).build() ;
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    resultData = okhttputils.Post(Interface.SubmitOrderPath,formBody) ;
                    publicBean = gson.fromJson(resultData,PublicBean.class) ;
                    LogUtils.e("提交订单返回数据：",resultData);
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            if(publicBean.getStatus()==1){
                                Util.showToast(IntegralExchangeActivity.this,"订单提交成功...");
                                finish();
                            }else{
                                Util.showToast(IntegralExchangeActivity.this,publicBean.getMsg().toString());
                            }
                        }
                    });
                    progress.dissPro();

                }catch (IOException | JsonParseException e){
                    e.printStackTrace();
                    LogUtils.e("回收订单失败返回数据：",e.toString());
                    progress.dissPro();
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Util.showToast(IntegralExchangeActivity.this,"请求超时...");
                        }
                    });
                }
            }
        });
    }
}
