/*
 * Settings screen that looks up its views by id, sets this activity as the click listener for
 * every option row, shows the installed version name, and starts a background fetch of the server
 * version. The fetch stores its result in versionName on the UI thread. The version row compares
 * that value with the installed version name and then shows a toast or starts UpdateManager. The
 * other rows open the phone, password or QR-code screens, place a call to the service number, or
 * clear the "userInfo" preferences and return to login.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.VersionCodeBean;
import com.jaltelio.hangzhouanyu.service.UpdateManager;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;

import java.io.IOException;
import java.util.TimerTask;

import okhttp3.FormBody;

/**
 * 设置页面
 */
@SuppressLint("WrongConstant")
public class SetUpActivity extends Activity implements View.OnClickListener{
    private ImageView back_img;
    private TextView title_center_tv,change_password_tv,change_phone_tv,exit_login_tv,service_tv,version_update_tv,
            qr_code_tv;
    private SharedPreferences readUserInfoSP;
    /**
     * Starts as "0", which UpdateViosion treats as "no update"; it stays "0" until postResponse's
     * callback runs, and it is set back to "0" when the server status is not 1.
     */
    private String versionName = "0";
    private int appVersionCode;
    private String appVersionName;
    private String result;
    private Pool pool;
    private Gson gson;
    private Okhttputils okhttputils;
    private VersionCodeBean versionCodeBean;
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        // initView must run first, because initEvent and getAppInfo use the views it looks up.
        initView();
        initEvent();
    }

    private void initView() {
        pool = new Pool();
        gson = new Gson();
        okhttputils = new Okhttputils();
        // This is the same preferences file that the logout row clears.
        readUserInfoSP = getSharedPreferences("userInfo",MODE_APPEND);
        back_img = (ImageView) findViewById(com.jaltelio.anyuhuiyuan.R.id.back_img);
        title_center_tv = (TextView) findViewById(com.jaltelio.anyuhuiyuan.R.id.title_center_tv);
        title_center_tv.setText("设置");
        change_password_tv = (TextView) findViewById(R.id.change_password_tv);
        qr_code_tv = (TextView) findViewById(R.id.qr_code_tv);
        change_phone_tv = (TextView) findViewById(R.id.change_phone_tv);
        service_tv = (TextView) findViewById(R.id.service_tv);
        version_update_tv = (TextView) findViewById(R.id.version_update_tv);
        exit_login_tv = (TextView) findViewById(R.id.exit_login_tv);
    }

    private void initEvent() {
        back_img.setOnClickListener(this);
        change_phone_tv.setOnClickListener(this);
        change_password_tv.setOnClickListener(this);
        exit_login_tv.setOnClickListener(this);
        service_tv.setOnClickListener(this);
        version_update_tv.setOnClickListener(this);
        qr_code_tv.setOnClickListener(this);
        // getAppInfo runs before postResponse is queued, so appVersionName is set before the
        // server value can arrive.
        getAppInfo();
        postResponse();
    }

    private void getAppInfo() {
        // Any exception while reading package info is swallowed, and the label then keeps its
        // layout text.
        try {
            String pkName = this.getPackageName();
            appVersionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            appVersionCode = this.getPackageManager().getPackageInfo(pkName, 0).versionCode;
            version_update_tv.setText("版本 "+ appVersionName);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case com.jaltelio.anyuhuiyuan.R.id.back_img:
                finish();
                break;
            case R.id.change_phone_tv:     //修改手机号
                startActivity(new Intent(this,ChangePhoneActivity.class));
                break;
            case R.id.service_tv:     //客服
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // ACTION_CALL dials at once instead of opening the dialer, and Android requires
                // the CALL_PHONE permission for it.
                intent.setData(Uri.parse("tel:000-00000000"));
                startActivity(intent);
                break;
            case R.id.change_password_tv:     //修改密码
                startActivity(new Intent(this,ChangePasswordActivity.class));
                break;
            case R.id.exit_login_tv:    //退出登录（清除本地数据）
                // commit writes synchronously and clears every key in "userInfo", not only the
                // login state, before the login screen starts.
                readUserInfoSP.edit().clear().commit();
                Intent intentLogin = new Intent(this,LoginActivity.class);
                startActivity(intentLogin);
                // Finishing removes settings from the back stack behind the login screen.
                finish();
                break;
            case R.id.version_update_tv:    //版本更新
                UpdateViosion();
                break;
            case R.id.qr_code_tv:   //我的二维码
                startActivity(new Intent(this, MyQrCodeActivity.class));
                break;
                default:
                    break;
        }
    }

    private void postResponse() {
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // A blocking GET on the pool thread; versionName is assigned only inside the
                    // runOnUiThread callback, where UpdateViosion also reads it.
                    result = okhttputils.get(Interface.versionCodePath);
                    versionCodeBean = gson.fromJson(result, VersionCodeBean.class);
                    LogUtils.e("版本更新：",result);
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            // Any status other than 1 resets versionName to the "0" value.
                            if(versionCodeBean.getStatus()==1){
                                versionName = versionCodeBean.getData().getIosVersionCode();
                            }else{
                                versionName = "0";
                            }
                        }
                    });
                } catch (IOException | JsonParseException e) {
                    // Failures are only logged, and versionName keeps its previous value, which is
                    // "0" until a reply succeeds.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The check uses only string equality: installed "1.2" against server "1.2" shows "up to
     * date", server "0" shows "no update", and any other value such as "1.3" goes to
     * UpdateManager.checkUpdateInfo.
     */
    private void UpdateViosion(){
        if(appVersionName.equals(versionName)) {
            Util.showToast(this,"已是最新版本!");
        }else{
            if(versionName.equals("0")){
                Util.showToast(this,"暂无版本更新...");
                return;
            }
            new UpdateManager(this).checkUpdateInfo();
        }
    }
}
