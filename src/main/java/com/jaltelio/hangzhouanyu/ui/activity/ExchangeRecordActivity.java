/*
 * Exchange-record screen with four status tabs ("全部", "待发货", "待收货", "已完成"). Each tab hosts an
 * AllExchangeFragment built with its tab index as a string. TabFragmentAdapter pages the fragments
 * in a NoScrollViewPager, and the TabLayout is linked to that pager so the two stay in step.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.anyuhuiyuan.R;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.ui.adapter.TabFragmentAdapter;
import com.jaltelio.hangzhouanyu.ui.fragment.exchange.AllExchangeFragment;
import com.jaltelio.hangzhouanyu.ui.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录Activity
 */

public class ExchangeRecordActivity extends FragmentActivity implements View.OnClickListener {
    @BindView(R.id.back_img)
    private ImageView back_img;
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.bidding_tabs)
    private TabLayout bidding_tabs;
    @BindView(com.jaltelio.hangzhouanyu.R.id.bidding_vp)
    private NoScrollViewPager bidding_vp;
    /**
     * The array order sets each tab's index. For example, "待收货" is at index 2, so its fragment
     * receives "2".
     */
    private String[] titleStr = new String[]{"全部", "待发货", "待收货", "已完成"};
    /**
     * titles and fragments are filled in the same loop, so entry i of each list belongs to the
     * same tab.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activity_exchange_record);
        //治具绑定
        BindUtil.BindUtil(this);
        //初始化方法
        initEvent();
    }

    private void initEvent() {
        back_img.setOnClickListener(this);
        title_center_tv.setText("兑换记录");
//        for循环添加tabLayoutView
        for (int i = 0; i < titleStr.length; i++) {
            // setupWithViewPager below rebuilds the tab row from the pager adapter, so the titles
            // list is passed to it in the same order.
            bidding_tabs.addTab(bidding_tabs.newTab().setText(titleStr[i]));
            titles.add(titleStr[i]);
            // Each tab gets its own fragment, which receives the loop index as text from "0" to
            // "3".
            AllExchangeFragment allExchangeFragment = new AllExchangeFragment(String.valueOf(i));
            fragments.add(allExchangeFragment);
        }
//        添加View并将tablayout关联ViewPager显示
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), titles, fragments);
        bidding_vp.setAdapter(tabFragmentAdapter);
        // Links the tabs to the pager, so selecting a tab changes the page and changing the page
        // updates the selected tab.
        bidding_tabs.setupWithViewPager(bidding_vp);
        bidding_tabs.setTabsFromPagerAdapter(tabFragmentAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the screen.
        if (v.getId() == R.id.back_img) {
            finish();
        }
    }
}
