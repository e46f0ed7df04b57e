/*
 * Builds a three-tab news screen. Each title in titleStr gets a tab and a NewsListFragment created
 * with its index as a string. A TabFragmentAdapter pairs the titles with the fragments inside a
 * NoScrollViewPager, which is then linked to the tabs.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.jaltelio.hangzhouanyu.ui.fragment.NewsListFragment;
import com.jaltelio.hangzhouanyu.ui.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻资讯 布局
 */
public class NewsListActivity extends FragmentActivity {

    @BindView(R.id.back_img)
    private ImageView back_img;
    @BindView(com.jaltelio.hangzhouanyu.R.id.news_tabs)
    private TabLayout news_tabs;
    @BindView(com.jaltelio.hangzhouanyu.R.id.news_vg)
    private NoScrollViewPager news_vg;
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;
    /**
     * Order matters: each title's position becomes the value passed to its fragment's constructor,
     * so 领导视察 gets "0", 公司新闻 "1" and 家园记事 "2".
     */
    private String[] titleStr = {"领导视察", "公司新闻", "家园记事"};
    /**
     * titles and fragments are parallel lists filled in the same loop, so the adapter treats index
     * i of each as one page.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activity_news_list);
        BindUtil.BindUtil(this);
        initEvent();
    }

    private void initEvent() {
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title_center_tv.setText("新闻列表");
        // Each pass adds a tab, its title and its fragment together, which keeps the two lists the
        // same length.
        for (int i = 0; i < titleStr.length; i++) {
            news_tabs.addTab(news_tabs.newTab().setText(titleStr[i]));
            titles.add(titleStr[i]);
            NewsListFragment fragment = new NewsListFragment(String.valueOf(i));
            fragments.add(fragment);
        }
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), titles, fragments);
        news_vg.setAdapter(adapter);
        // This links tab selection to the pager so that choosing a tab and changing pages stay in
        // step.
        news_tabs.setupWithViewPager(news_vg);
        news_tabs.setTabsFromPagerAdapter(adapter);
    }
}
