/*
 * Lets the user submit a new phone number for their account. initView loads the user ID and an
 * area ID from the "userInfo" preferences and binds the views. Both the verification-code button
 * and the finish button check the number with Util.isPhoneNumberValid, but only the finish button
 * goes on to postResponse. postResponse posts userid, allareaid and newtel on the Pool worker,
 * then on the UI thread clears the field and shows a toast on success, or shows the server message
 * otherwise.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.PublicBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.util.TimerTask;

import okhttp3.FormBody;

public class ChangePhoneActivity extends Activity implements View.OnClickListener {

    private ImageView back_img;//返回按钮
    private TextView title_center_tv;//顶部居中标题
    private TextView ok_tv;//完成
    private Button yanzhen_but;//获取验证码
    private TextView userPhone_tv;//手机号
    private String userID;
    /**
     * Read from the "userAddressID" preference and sent as the allareaid field.
     */
    private String AreaID;

    private Gson gson;
    private CustomProgress progress;
    private PublicBean publicBean;
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;
    private Okhttputils okhttputils;
    private Pool pool;
    private String result;

    private Util.TimeCount timeCount;
    private SharedPreferences readUserInfoSP;

    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        initView();
        initEvent();
    }

    /**
     * Covers the MODE_APPEND mode passed to getSharedPreferences below.
     */
    @SuppressLint("WrongConstant")
    private void initView(){

        readUserInfoSP = getSharedPreferences("userInfo",MODE_APPEND);
        userID = readUserInfoSP.getString("userID","");
        AreaID = readUserInfoSP.getString("userAddressID","");

        pool = new Pool();
        gson = new Gson();
        okhttputils = new Okhttputils();
        progress = new CustomProgress(this);
        back_img = (ImageView) findViewById(com.jaltelio.anyuhuiyuan.R.id.back_img);
        title_center_tv = (TextView) findViewById(com.jaltelio.anyuhuiyuan.R.id.title_center_tv);
        title_center_tv.setText("更换手机号");
        userPhone_tv = (TextView) findViewById(R.id.userPhone_tv);
        yanzhen_but = (Button) findViewById(R.id.yanzhen_but);
        ok_tv = (TextView) findViewById(R.id.ok_tv);
    }

    private void initEvent(){
        back_img.setOnClickListener(this);
        yanzhen_but.setOnClickListener(this);
        ok_tv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.jaltelio.anyuhuiyuan.R.id.back_img) {
            finish();
        } else if (id == R.id.yanzhen_but) {
            // This button shows a toast when the number is invalid and otherwise does nothing in
            // this handler.
            if(!Util.isPhoneNumberValid(userPhone_tv.getText().toString())){
                Util.showToast(ChangePhoneActivity.this,"请输入正确的手机号....");
                return;
            }
        } else if (id == R.id.ok_tv) {
            // The same validity check guards submission, so an invalid number never reaches
            // postResponse.
            if(!Util.isPhoneNumberValid(userPhone_tv.getText().toString())){
                Util.showToast(ChangePhoneActivity.this,"请输入正确的手机号....");
                return;
            }else{
                postResponse();
            }
        }
    }

    private void postResponse(){
        progress = new CustomProgress(this);
        progress.showPro("正在请求数据...",false);

        // A fresh builder per request keeps repeated submissions from piling up duplicate fields.
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder
                .add("userid",userID)
                .add("allareaid",AreaID)
                .add("newtel",userPhone_tv.getText().toString())
                .build();

        // The post runs on the pool thread, and the results are handed back to the UI thread
        // through runOnUiThread.
        pool.submit(new Runnable() {
            public void run() {
                try {
                    result = okhttputils.Post(Interface.UpDatePhone,formBody);
                    LogUtils.e("用户反馈数据返回：",result);

                    publicBean = gson.fromJson(result,PublicBean.class);
                    runOnUiThread(new TimerTask() {
                        public void run() {
                            if(publicBean.getStatus()==1){
                                // Clearing the field after success means pressing finish again
                                // fails validation until a new number is entered.
                                userPhone_tv.setText("");
                                Util.showToast(ChangePhoneActivity.this,"手机号修改成功...");
                            }else{
                                Util.showToast(ChangePhoneActivity.this,publicBean.getMsg().toString());
                            }
                        }
                    });
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    runOnUiThread(new TimerTask() {
                        public void run() {
                            Util.showToast(ChangePhoneActivity.this,"请求超时...");
                        }
                    });
                }
            }
        });
    }
}
