/*
 * Shows the registration screen with a title and two click targets: the back image closes the
 * activity, and the agreement label opens TextActivity. BindUtil fills the annotated views after
 * setContentView, and initEvent then sets this activity as their click listener.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;

public class RegisterActivity extends Activity implements View.OnClickListener{
    @BindView(com.jaltelio.anyuhuiyuan.R.id.back_img)
    private ImageView back_img;
    @BindView(com.jaltelio.anyuhuiyuan.R.id.title_center_tv)
    private TextView title_center_tv;
    @BindView(R.id.agreement_tv)
    private TextView agreement_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come before initEvent, which calls methods on the bound fields.
        BindUtil.BindUtil(this);
        initEvent();
    }

    private void initEvent() {
        back_img.setOnClickListener(this);
        agreement_tv.setOnClickListener(this);
        title_center_tv.setText("用户注册");
    }

    @Override
    public void onClick(View view) {
        // Only back_img and agreement_tv have this listener, so no other view reaches this switch;
        // their ids come from two different R classes.
        switch (view.getId()){
            case com.jaltelio.anyuhuiyuan.R.id.back_img:
                finish();
                break;
            // The agreement link opens TextActivity with "fenlei" set to "xieyi".
            case R.id.agreement_tv:     //注册协议
                Intent agreementIntent = new Intent(this,TextActivity.class).putExtra("fenlei","xieyi");
                startActivity(agreementIntent);
                break;
                default:
                    break;
        }
    }
}
