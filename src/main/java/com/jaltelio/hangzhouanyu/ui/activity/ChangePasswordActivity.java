/*
 * Lets the user change their password after local checks against the digest stored in "userInfo".
 * initView loads the user ID and stored digest and binds the views, and initEvent wires the back
 * and confirm buttons. onClick checks the three inputs in a fixed order, hashing them with
 * Util.sha256 where they are compared with the stored value. If all checks pass, postResponse
 * posts the change on the Pool worker and reacts on the UI thread: success opens LoginActivity and
 * closes this screen, and failure shows the server message.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

/**
 * Covers the MODE_APPEND mode passed to getSharedPreferences in initView.
 */
@SuppressLint("WrongConstant")
public class ChangePasswordActivity extends Activity implements View.OnClickListener {

    private ImageView back_img;//返回按钮
    private TextView title_center_tv;//顶部居中标题
    private TextView ok_tv;//确认按钮
    private EditText old_pawd_et;//旧密码
    private EditText one_pawd_et;//新密码
    private EditText two_pawd_et;//重复新密码
    private String OldPassWord;//获取本地存储最新密码的摘要
    private String oldPawd;
    private String onePawd;
    private String twoPawd;
    private Gson gson;
    private CustomProgress progress;
    private PublicBean publicBean;
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;
    private Okhttputils okhttputils;
    private Pool pool;
    private String result;
    private String userID;
    private SharedPreferences readUserInfoSP;

    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();
        initEvent();
    }

    private void initView(){
        readUserInfoSP = getSharedPreferences("userInfo",MODE_APPEND);
        userID = readUserInfoSP.getString("userID","");
        // Read once at startup, so every comparison in onClick uses the value stored before this
        // screen opened.
        OldPassWord = readUserInfoSP.getString("passWord","");
        pool = new Pool();
        gson = new Gson();
        okhttputils = new Okhttputils();
        progress = new CustomProgress(this);
        back_img = (ImageView) findViewById(com.jaltelio.anyuhuiyuan.R.id.back_img);
        title_center_tv = (TextView) findViewById(com.jaltelio.anyuhuiyuan.R.id.title_center_tv);
        title_center_tv.setText("修改密码");
        old_pawd_et = (EditText) findViewById(R.id.old_pawd_et);
        one_pawd_et = (EditText) findViewById(R.id.one_pawd_et);
        two_pawd_et = (EditText) findViewById(R.id.two_pawd_et);
        ok_tv = (TextView) findViewById(R.id.ok_tv);
    }

    private void initEvent(){
        back_img.setOnClickListener(this);
        ok_tv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.jaltelio.anyuhuiyuan.R.id.back_img) {
            finish();
        } else if (id == R.id.ok_tv) {
            oldPawd = old_pawd_et.getText().toString();
            onePawd = one_pawd_et.getText().toString();
            twoPawd = two_pawd_et.getText().toString();
            // Blank here means empty or exactly one space. Only the first failing check shows a
            // toast.
            if(oldPawd.equals("") | oldPawd.equals(" ")){
                Util.showToast(ChangePasswordActivity.this,"旧密码不能为空");
            }else if(!Util.sha256(oldPawd).equals(OldPassWord)){
                Util.showToast(ChangePasswordActivity.this,"旧密码输入错误");
            }else if(Util.sha256(onePawd).equals(OldPassWord)){
                Util.showToast(ChangePasswordActivity.this,"新密码与旧密码相同");
            }else if(onePawd.equals("") | onePawd.equals(" ")){
                Util.showToast(ChangePasswordActivity.this,"新密码不能为空");
            }else if(twoPawd.equals("") | twoPawd.equals(" ")){
                Util.showToast(ChangePasswordActivity.this,"确认密码不能为空");
            }else if(!twoPawd.equals(onePawd)){
                Util.showToast(ChangePasswordActivity.this,"确认密码与新密码不同");
            }else{
                postResponse();
            }
        }
    }

    private void postResponse(){
        progress = new CustomProgress(this);
        progress.showPro("正在请求数据...",false);

        // A new builder for each request keeps earlier attempts from adding duplicate fields.
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder
                .add("userid",userID)
                .add("oldpwd",oldPawd)
                .add("newpwd",onePawd)
                .build();

        pool.submit(new Runnable() {
            public void run() {
                try {
                    result = okhttputils.Post(Interface.ChangePwdPath,formBody);
                    LogUtils.e("用户反馈数据返回：",result);

                    publicBean = gson.fromJson(result,PublicBean.class);
                    runOnUiThread(new TimerTask() {
                        public void run() {
                            // Status 1 sends the user to LoginActivity and ends this screen. Any
                            // other status shows the server's msg text.
                            if(publicBean.getStatus()==1){
                                startActivity(new Intent(ChangePasswordActivity.this,LoginActivity.class));
                                finish();
                                Util.showToast(ChangePasswordActivity.this,"密码修改成功，请重新登陆...");
                            }else{
                                Util.showToast(ChangePasswordActivity.this,publicBean.getMsg().toString());
                            }

                        }
                    });
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    runOnUiThread(new TimerTask() {
                        public void run() {
                            Util.showToast(ChangePasswordActivity.this,"请求超时...");
                        }
                    });
                }
            }
        });
    }
}
