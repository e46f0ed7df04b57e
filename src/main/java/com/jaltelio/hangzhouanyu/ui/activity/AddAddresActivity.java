/*
 * Shows a form for adding or editing a shipping address and posts it to the server. initView reads
 * the "type" extra and the stored user ID, builds the helpers and binds the views. initEvent then
 * uses type to choose edit mode (fields prefilled from the intent) or add mode, so it must run
 * after initView. onClick checks all four fields before postResponse sends the form on the Pool
 * worker, parses a PublicBean and switches back to the UI thread. There it either returns the
 * edited values to the caller or shows a toast, broadcasts an update and closes.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.ProvinceBean;
import com.jaltelio.hangzhouanyu.model.PublicBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.ParseJSONTools;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;
import com.jaltelio.hangzhouanyu.ui.view.adress.CustomCityPopupWindow;

import java.io.IOException;
import java.util.TimerTask;

import okhttp3.FormBody;

/**
 * Suppresses the lint warning about passing MODE_APPEND as the SharedPreferences mode in initView.
 */
@SuppressLint("WrongConstant")
public class AddAddresActivity extends Activity implements View.OnClickListener {

    private ImageView back_img;//返回按钮
    private TextView title_center_tv;//标题文字
    private TextView right_center_tv;//右上角文字

    private SharedPreferences readUserInfoSP;
    private Pool pool;
    private Gson gson;
    private CustomProgress progress;
    private Okhttputils okhttputils;

    private String type;
    private String userID;
    private String result;
    /**
     * Starts empty so that add mode, which never reads the "adressID" extra, still posts an
     * addressid field.
     */
    private String addressID="";
    private String url;

    private EditText username_et;//姓名
    private EditText user_phone_et;//手机号
    private TextView select_addres_tv;//所在地区
    private EditText detail_addres_ed;//详细地址
    private String userName;
    private String userPhone;
    private String selectAddres;
    private String detailAddres;
    /**
     * Sent as the whattype form field and also chooses the success toast; it is set only in
     * initEvent.
     */
    private String whattype;//0为添加地址，1为编辑地址;
    //isdefault="1"则是设置默认地址，0则是普通地址
    private String isdefault;

    private PublicBean publicBean;

    /**
     * Replaced in every postResponse call, so this first builder is never used to build a request.
     */
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiving_addaddres);
        initView();
        initEvent();
    }

    private void initView(){
        type = getIntent().getStringExtra("type");
        // A missing "userID" entry gives an empty string, and that empty value is then posted as
        // userid.
        readUserInfoSP = getSharedPreferences("userInfo",MODE_APPEND);
        userID = readUserInfoSP.getString("userID","");
        pool = new Pool();
        gson = new Gson();
        okhttputils = new Okhttputils();
        progress = new CustomProgress(this);

        // The back and title views take their ids from the com.jaltelio.anyuhuiyuan R class.
        // onClick compares against that same class, so both places must keep using it.
        back_img = (ImageView) findViewById(com.jaltelio.anyuhuiyuan.R.id.back_img);
        title_center_tv = (TextView) findViewById(com.jaltelio.anyuhuiyuan.R.id.title_center_tv);
        right_center_tv = (TextView) findViewById(R.id.right_center_tv);
        right_center_tv.setVisibility(View.VISIBLE);
        right_center_tv.setText("保存");
        username_et = (EditText) findViewById(R.id.username_et);
        user_phone_et = (EditText) findViewById(R.id.user_phone_et);
        select_addres_tv = (TextView) findViewById(R.id.select_addres_tv);
        detail_addres_ed = (EditText) findViewById(R.id.detail_addres_ed);

    }

    private void initEvent(){
        // Types "0" and "3" mean edit mode; any other value means add mode. The launching intent
        // must carry "type", because a missing extra leaves it null and equals is called on it
        // here.
        if(type.equals("0") || type.equals("3")){
            whattype="1";
            title_center_tv.setText("修改地址");
            addressID = getIntent().getStringExtra("adressID");
            username_et.setText(getIntent().getStringExtra("name"));
            user_phone_et.setText(getIntent().getStringExtra("phone"));
            select_addres_tv.setText(getIntent().getStringExtra("address"));
            detail_addres_ed.setText(getIntent().getStringExtra("adresDeta"));
            // In edit mode the default flag comes back from the intent unchanged, so saving never
            // switches an address between default and normal.
            isdefault = getIntent().getStringExtra("isdefault");
        }else{
            whattype="0";
            isdefault="0";
            title_center_tv.setText("新增地址");
        }
        back_img.setOnClickListener(this);
        right_center_tv.setOnClickListener(this);
        select_addres_tv.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key always returns code 9999 with isChange "no", whatever type the
        // screen was opened with.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("isChange", "no");
            this.setResult(9999, intent);
            this.finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.jaltelio.anyuhuiyuan.R.id.back_img) {
            // Only type "3" sets a result on the back button. For other types the caller receives
            // the platform's cancelled result.
            if(type.equals("3")){
                Intent intent = new Intent();
                intent.putExtra("isChange", "no");
                this.setResult(9999, intent);
            }
            finish();
        } else if (id == R.id.right_center_tv) {
            userName = username_et.getText().toString();
            userPhone = user_phone_et.getText().toString();
            selectAddres = select_addres_tv.getText().toString();
            detailAddres = detail_addres_ed.getText().toString();
            // Each field is rejected only when it is empty or exactly one space. For example, "  "
            // (two spaces) passes. The checks run in order and only the first failure is shown.
            if(userName.equals("") | userName.equals(" ")){
                Util.showToast(AddAddresActivity.this,"请填写收件人姓名");
            }else if(userPhone.equals("") | userPhone.equals(" ")){
                Util.showToast(AddAddresActivity.this,"请填写收件人手机号");
            }else if(selectAddres.equals("") | selectAddres.equals(" ")){
                Util.showToast(AddAddresActivity.this,"请选择地区");
            }else if(detailAddres.equals("") | detailAddres.equals(" ")){
                Util.showToast(AddAddresActivity.this,"请填写详细地址");
            }else{
                postResponse();
            }
        } else if (id == R.id.select_addres_tv) {
            //解析省市区的Json数据
            String json = ParseJSONTools.getJson(this);
            // Parses the bundled province/city data into a ProvinceBean. The popup is handed
            // select_addres_tv, whose text is later read as selectAddres.
            ProvinceBean bean = new Gson().fromJson(json, ProvinceBean.class);
            CustomCityPopupWindow cityPopWindow = new CustomCityPopupWindow(this, select_addres_tv, bean);
            cityPopWindow.backgroundAlpha(AddAddresActivity.this, 0.5f);
        }
    }

    private void postResponse(){
        // A new progress dialog is made for each save instead of reusing the one from initView.
        progress = new CustomProgress(this);
        progress.showPro("正在上传数据...",false);

        // A fresh builder keeps repeated saves from piling up duplicate form fields.
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder
                .add("addressid",addressID)
                .add("whattype",whattype)
                .add("userid",userID)
                .add("isdefault",isdefault)
                .add("username",userName)
                .add("tel",userPhone)
                .add("address",selectAddres)
                .add("addressdetail",detailAddres)
                .build();
        // The network call runs on the pool thread. All view and Activity work is posted back
        // through runOnUiThread, with TimerTask used only as a Runnable.
        pool.submit(new Runnable() {
            public void run() {
                try {
                    result = okhttputils.Post(Interface.AddEditorPath,formBody);
                    publicBean = gson.fromJson(result,PublicBean.class);
                    LogUtils.e("收货数据返回：",result);
                    runOnUiThread(new TimerTask() {
                        public void run() {
                            // A status of 1 means success. Any other status shows the server's msg
                            // text.
                            if(publicBean.getStatus()==1){
                                // When opened with type "3", the caller gets the saved values back
                                // directly under result code 9999 and isChange "yesList". Other
                                // callers are told through the com.jaltelio.UPDATE_ADDRESS
                                // broadcast instead.
                                if(type.equals("3")){
                                    Intent intent = new Intent();
                                    intent.putExtra("isChange", "yesList");
                                    intent.putExtra("addressID", addressID);
                                    intent.putExtra("userName", userName);
                                    intent.putExtra("userPhone", userPhone);
                                    intent.putExtra("userProvince", selectAddres);
                                    intent.putExtra("userAdress", detailAddres);
                                    intent.putExtra("isdefault", isdefault);
                                    AddAddresActivity.this.setResult(9999, intent);
                                    AddAddresActivity.this.finish();
                                }else{
                                    if(whattype.equals("0")){
                                        Util.showToast(AddAddresActivity.this,"添加地址成功...");
                                    }else{
                                        Util.showToast(AddAddresActivity.this,"修改地址成功...");
                                    }
                                    Intent intent = new Intent("com.jaltelio.UPDATE_ADDRESS");
                                    sendBroadcast(intent);
                                    finish();
                                }
                            }else {
                                Util.showToast(AddAddresActivity.this,publicBean.getMsg().toString());
                            }
                        }
                    });
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    runOnUiThread(new TimerTask() {
                        public void run() {
                            Util.showToast(AddAddresActivity.this,"请求超时...");
                        }
                    });
                }
            }
        });
    }
}
