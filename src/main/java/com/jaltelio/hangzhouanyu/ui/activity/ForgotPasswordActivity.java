/*
 * Shows the password-recovery screen with a fixed title and a back arrow that closes it. No other
 * behaviour is wired up here.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.anyuhuiyuan.R;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;

/**
 *类的作用：找回密码界面
 */
public class ForgotPasswordActivity extends Activity {
    @BindView(R.id.back_img)
    private ImageView back_img;//返回按钮
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;//中间的标题


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activity_forgot_password);
        // The annotated view fields are dereferenced in initEvent, so binding has to happen after
        // setContentView and before initEvent.
        BindUtil.BindUtil(this);
        initEvent();
    }

    private void initEvent() {
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_center_tv.setText("找回密码");
    }
}
