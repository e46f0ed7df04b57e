/*
 * Reads userStatus from the "userInfo" preferences, then always starts WelcomeActivity and
 * finishes, so this screen does not stay on the back stack.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

@SuppressLint("WrongConstant")
public class SplashActivity extends Activity{
    private SharedPreferences readUserInfoSP;
    private String userStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取存储本地的用户信息
        readUserInfoSP = getSharedPreferences("userInfo", MODE_APPEND);
        userStatus = readUserInfoSP.getString("userStatus","");
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
    }
}
