/*
 * Message list screen with two tabs, account messages and platform messages. Each tab is a
 * MessagesListFragment inside a NoScrollViewPager. initEvent builds the titles and fragments in
 * matching order and hands both to one TabFragmentAdapter. The TabLayout is then tied to that
 * pager.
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
import com.jaltelio.hangzhouanyu.ui.fragment.MessagesListFragment;
import com.jaltelio.hangzhouanyu.ui.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

//消息列表 Activity  包含两个fragment 分别为账户消息 平台消息
public class MessageActivity extends FragmentActivity {
    @BindView(R.id.back_img)
    private ImageView back_img;
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.messages_tabs)
    private TabLayout messages_tabs;
    @BindView(com.jaltelio.hangzhouanyu.R.id.messages_vg)
    private NoScrollViewPager messages_vg;

    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The array length sets the number of tabs, and each index becomes that tab's fragment
     * argument.
     */
    private String[] titleStr = new String[]{"账户消息", "平台消息"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activity_message_view);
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
        title_center_tv.setText("消息列表");
        // titles and fragments are filled in the same pass, so index j of each list describes the
        // same page.
        for (int j = 0; j < titleStr.length; j++) {
            messages_tabs.addTab(messages_tabs.newTab().setText(titleStr[j]));
            titles.add(titleStr[j]);
            // The index is passed as a string: "0" for account messages and "1" for platform
            // messages.
            MessagesListFragment fragment = new MessagesListFragment(String.valueOf(j));
            fragments.add(fragment);
        }
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), titles, fragments);
        messages_vg.setAdapter(adapter);
        // TabLayout rebuilds its tabs from the adapter here, so the tabs added in the loop are
        // replaced by the adapter's pages.
        messages_tabs.setupWithViewPager(messages_vg);
        messages_tabs.setTabsFromPagerAdapter(adapter);
    }
}
