/*
 * Shows the user's point balance stored in the "userInfo" preferences, above a two-tab pager of
 * income and expense records. onCreate looks up the views in initView and then wires them in
 * initEvent, which needs those views to exist. The pages and their titles come from EngineFont and
 * are shown through SoreAdapter.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.EngineFont;
import com.jaltelio.hangzhouanyu.ui.adapter.SoreAdapter;

/**
 * 功能：积分明细
 */

public class IntegralSubsidiaryActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView back_img ;
    private TabLayout give_money_tabs ;
    private ViewPager give_money_vp ;
    private SoreAdapter soreAdapter ;
    private TextView title_center_tv ,give_pat_money_tv;
    private SharedPreferences readUserInfoSP;
    private String userIntegral ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_subsidiary);
        initView();
        initEvent() ;
    }
    @SuppressLint("WrongConstant")
    private void initView() {
        readUserInfoSP =getSharedPreferences("userInfo",Context.MODE_APPEND);
        // A missing balance yields "", so the label then shows only its prefix.
        userIntegral =readUserInfoSP.getString("userIntegral","");
        back_img = (ImageView)findViewById(com.jaltelio.anyuhuiyuan.R.id.back_img);
        title_center_tv = (TextView)findViewById(com.jaltelio.anyuhuiyuan.R.id.title_center_tv);
        title_center_tv.setText("我的财产");
        give_pat_money_tv = (TextView)findViewById(R.id.give_pat_money_tv);
        give_pat_money_tv.setText("当前积分："+userIntegral);
        give_money_tabs = (TabLayout)findViewById(R.id.give_money_tabs);
        give_money_vp = (ViewPager)findViewById(R.id.give_money_vp);
    }
    private void initEvent() {
        back_img.setOnClickListener(this);
        // setupWithViewPager rebuilds the tab strip from the pager's adapter, so the two tabs
        // added here are replaced by the tabs it creates for each page.
        give_money_tabs.setTabMode(TabLayout.MODE_FIXED);
        give_money_tabs.addTab(give_money_tabs.newTab().setText("收入"));
        give_money_tabs.addTab(give_money_tabs.newTab().setText("支出"));
        soreAdapter = new SoreAdapter(getSupportFragmentManager(),
                EngineFont.getListFrg(), EngineFont.getTabsTitle());
        give_money_vp.setAdapter(soreAdapter);
        give_money_tabs.setupWithViewPager(give_money_vp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.jaltelio.anyuhuiyuan.R.id.back_img:
                finish();
                break;
        }
    }
}
