/*
 * Shows a recycling order form and submits it to Interface.recycleSubmitDataPath. The form is
 * prefilled from the launching intent's goodsID and goodsName extras and from the "userInfo"
 * preferences. onCreate creates the pool and HTTP helper, binds the annotated views, then
 * initEvent copies the stored values into fields and widgets. A tap on the submit button checks
 * that the name and phone fields are not blank, and only then does getData build the form and run
 * the POST on the pool. The reply is parsed into PublicBean: status 1 shows a success toast and
 * closes the screen, and any other status shows the server's message.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.PublicBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.util.TimerTask;

import okhttp3.FormBody;

/**
 * @Description: 回收提交
 */
@SuppressLint("WrongConstant")
public class RecyclingSubmittedActivity extends Activity implements View.OnClickListener{
    /**
     * Fields tagged with BindView are filled by BindUtil.BindUtil in onCreate, so they are null
     * until that call.
     */
    @BindView(com.jaltelio.anyuhuiyuan.R.id.back_img)
    private ImageView back_img;
    @BindView(com.jaltelio.anyuhuiyuan.R.id.title_center_tv)
    private TextView title_center_tv;
    @BindView(R.id.username_et)
    private EditText username_et;
    @BindView(R.id.userphone_et)
    private EditText userphone_et;
    @BindView(R.id.address_tv)
    private TextView address_tv;
    @BindView(R.id.goodsname_tv)
    private TextView goodsname_tv;
    @BindView(R.id.leave_message_et)
    private EditText leave_message_et;
    @BindView(R.id.sub_but)
    private Button sub_but;
    /**
     * pool runs the blocking request off the main thread, and okhttputils performs the POST
     * itself.
     */
    private Pool pool;
    private CustomProgress progress;
    /**
     * result, publicBean and formBody are written on the pool thread in getData and then read by
     * the callback queued to the UI thread.
     */
    private String result;
    /**
     * getData replaces this builder on every submit, because FormBody.Builder.add appends; reusing
     * one builder would send each key again on a second tap.
     */
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private SharedPreferences readUserInfoSP;
    /**
     * Filled from preferences in initEvent, with "" for any missing key; userAddressID is derived
     * from addressID.
     */
    private String userStatus,userName,userAddressDetails,userID,userPhone,userAddressID;//用户信息
    /**
     * goodsName and goodsID come from the intent extras, and getStringExtra gives null for an
     * extra the caller did not set.
     */
    private String goodsName,goodsID,addressID;
    private Okhttputils okhttputils;
    private PublicBean publicBean;
    private FormBody formBody;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycling_submitted);
        //初始化线程池
        pool = new Pool();
        okhttputils = new Okhttputils();
        // Binding has to happen here, before initEvent, because initEvent calls methods on the
        // bound fields.
        BindUtil.BindUtil(this);
        initEvent();
    }

    private void initEvent() {
        goodsID = getIntent().getStringExtra("goodsID");
        goodsName = getIntent().getStringExtra("goodsName");
        readUserInfoSP = getSharedPreferences("userInfo", MODE_APPEND);
        userName = readUserInfoSP.getString("userISNsme", "");
        userID = readUserInfoSP.getString("userID", "");
        userPhone = readUserInfoSP.getString("userPhone", "");
        addressID = readUserInfoSP.getString("userAddressID","");
        // The area id sent as belongareaid is the stored address id after Util.DivisionString, not
        // the raw stored value.
        userAddressID = Util.DivisionString(addressID);
        //用户地址+用户详细地址
        String userAddressCity = readUserInfoSP.getString("userAddress","");
        String userAddressRegion = readUserInfoSP.getString("address","");
        // The two parts are joined with no separator, so city "A" and region "B" give "AB"; with
        // both keys missing the address is "".
        userAddressDetails = userAddressCity +userAddressRegion;
        back_img.setOnClickListener(this);
        title_center_tv.setText("回收订单");
        // Name and phone are only prefilled and stay editable; getData sends the current text of
        // the fields, not the stored values.
        username_et.setText(userName);
        userphone_et.setText(userPhone);
        goodsname_tv.setText(goodsName);
        address_tv.setText(userAddressDetails);
        sub_but.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The back id comes from com.jaltelio.anyuhuiyuan.R, while the other ids come from this
            // package's R.
            case com.jaltelio.anyuhuiyuan.R.id.back_img:    //返回上一界面
                finish();
                break;
            case R.id.sub_but:
                // Trimming applies only to this check, so a name of only spaces such as "  "
                // becomes "" and is rejected, while getData sends the untrimmed text.
                String usernameVlue = username_et.getText().toString().trim();
                if(usernameVlue.equals("")){
                    Util.showToast(this,"请填写用户名，以方便回收员上门回收...");
                    return;
                }
                String userphoneVlue = userphone_et.getText().toString().trim();
                if(userphoneVlue.equals("")){
                    Util.showToast(this,"请填写手机号，以方便回收员联系...");
                    return;
                }
                // Reached only when both the name and the phone field contain non-blank text.
                getData();
                break;
                default:
                    break;
        }
    }
    private void getData(){
        // A fresh dialog is created and shown for each request, and the worker thread dismisses it
        // on both the success and the failure path.
        progress = new CustomProgress(this);
        progress.showPro("正在请求...", false);
        formBodyBuilder = new FormBody.Builder();
        // username and tel come from the edit texts, usercode, belongareaid and address come from
        // preferences, huiprdnameid comes from the intent, and prdnum is always "1".
        formBody = formBodyBuilder.add("username",username_et.getText().toString())
                .add("usercode", userID)
                .add("belongareaid", userAddressID)
                .add("address", userAddressDetails)
                .add("tel", userphone_et.getText().toString())
                .add("content", leave_message_et.getText().toString())
                .add("huiprdnameid", goodsID)
                .add("prdnum", "1")
                .build();
        // The POST blocks, so it runs on the pool, and every widget change is posted back with
        // runOnUiThread.
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    result = okhttputils.Post(Interface.recycleSubmitDataPath,formBody);
                    Gson gson = new Gson();
                    // A reply that is not valid JSON makes Gson throw JsonParseException, which
                    // the catch below handles.
                    publicBean = gson.fromJson(result, PublicBean.class);
                    LogUtils.e("返回的数据",result);
                    // TimerTask is used here only as a Runnable for runOnUiThread and is never
                    // scheduled on a Timer.
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            // Status 1 finishes the activity; any other value, such as 0, shows
                            // the bean's message and leaves the form open so it can be submitted
                            // again.
                            if(publicBean.getStatus()==1){
                                Toast.makeText(RecyclingSubmittedActivity.this,"回收订单提交成功，请等待回收员上门回收...",Toast.LENGTH_SHORT).show();
                                finish();
                            }else{
                                Toast.makeText(RecyclingSubmittedActivity.this,publicBean.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    // Network failures and unparseable replies both end here and show the same
                    // timeout toast.
                    e.printStackTrace();
                    LogUtils.e("返回的数据错误",e.toString());
                    progress.dissPro();
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Toast.makeText(RecyclingSubmittedActivity.this,"请求超时...",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
}
