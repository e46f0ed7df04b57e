/*
 * Settings menu showing the collector's name, phone and address from the "userInfo" preferences.
 * Its entries open the calibration screen, and logging out wipes those preferences, opens
 * LoginActivity and finishes this screen.
 */
package com.jaltelio.hangzhouanyu.ui.gathering;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.anyuhuiyuan.R;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.ui.activity.LoginActivity;

@SuppressLint("WrongConstant")
public class SetUpSensorActivity extends Activity {

    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;

    @BindView(R.id.back_img)
    private ImageView back_img;
    @BindView(com.jaltelio.hangzhouanyu.R.id.setup_calibration_tv)
    private TextView setup_calibration_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.exit_login_tv)
    private TextView exit_login_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.caiji_address_tv)
    private TextView caiji_address_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.caiji_name_tv)
    private TextView caiji_name_tv;
    private SharedPreferences readUserInfoSP;

    private String userFullName;
    private String userPhone;
    private String userAddress;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activity_setup_sensor);
        BindUtil.BindUtil(this);
        initEvent();
    }


    private void initEvent() {
        // Missing keys default to "", so with no stored user the name line shows only the run of
        // spaces between the empty name and phone.
        readUserInfoSP = getSharedPreferences("userInfo", Context.MODE_APPEND);
        userFullName =readUserInfoSP.getString("userFullName","");
        userPhone =readUserInfoSP.getString("userPhone","");
        userAddress =readUserInfoSP.getString("userAddress","");
        caiji_name_tv.setText(userFullName+"     "+userPhone);
        caiji_address_tv.setText(userAddress);


        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title_center_tv.setText("设置");

        setup_calibration_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen stays on the back stack, so returning from calibration lands here
                // again.
                startActivity(new Intent(SetUpSensorActivity.this,SetUpCalibrationActivity.class));
            }
        });

        exit_login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear() removes every key in "userInfo", not just the login fields, and commit
                // finishes the write before the login screen starts.
                readUserInfoSP.edit().clear().commit();
                startActivity(new Intent(SetUpSensorActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
