/*
 * Hosts the recycling-order screen: four tabs over a NoScrollViewPager, with one list fragment per
 * tab, built with status codes "0" to "3" in the same order as the titles. initView finds the
 * views and sets setNoScroll(true). intEvent then fills the title and fragment lists, binds the
 * adapter to the pager and the pager to the tab layout.
 */
package com.jaltelio.hangzhouanyu.ui.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.ui.adapter.TabFragmentAdapter;
import com.jaltelio.hangzhouanyu.ui.fragment.recycling.OrderFragment;
import com.jaltelio.hangzhouanyu.ui.fragment.recycling.ProcessedOrderFragment;
import com.jaltelio.hangzhouanyu.ui.fragment.recycling.ProcessedSuccessFragment;
import com.jaltelio.hangzhouanyu.ui.fragment.recycling.ProcessingOrderFragment;
import com.jaltelio.hangzhouanyu.ui.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class RecoveryOrderFragment extends Fragment {
    private View view;
    private TabLayout message_tabs;
    private NoScrollViewPager message_vg;
    /**
     * Index i here pairs with fragments index i and with the status code string "i" passed to that
     * fragment.
     */
    private String[] titleStr = {"待处理", "处理中", "已处理", "已完成"};
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public RecoveryOrderFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recovery_order, container, false);
        initView();
        intEvent();
        return view;
    }

    private void initView() {
        message_tabs = view.findViewById(R.id.message_tabs);
        message_vg = view.findViewById(R.id.message_vg);
        message_vg.setNoScroll(true);
    }

    private void intEvent() {
        //视图重建时重新填写标题和页面
        titles.clear();
        fragments.clear();
        for (int i = 0; i < titleStr.length; i++) {
            // setupWithViewPager later clears these tabs and rebuilds them from the adapter, so
            // the titles list given to the adapter decides the final tabs.
            message_tabs.addTab(message_tabs.newTab().setText(titleStr[i]));
            titles.add(titleStr[i]);
        }
        OrderFragment orderFragment = new OrderFragment("0");
        ProcessingOrderFragment processingOrderFragment = new ProcessingOrderFragment("1");
        ProcessedOrderFragment processedOrderFragment = new ProcessedOrderFragment("2");
        ProcessedSuccessFragment processedSuccessFragment = new ProcessedSuccessFragment("3");
        fragments.add(orderFragment);
        fragments.add(processingOrderFragment);
        fragments.add(processedOrderFragment);
        fragments.add(processedSuccessFragment);

        // Uses the child fragment manager because the pages are nested inside this fragment and
        // must follow its lifecycle, not the activity's.
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getChildFragmentManager(), titles, fragments);
        message_vg.setAdapter(tabFragmentAdapter);
        message_tabs.setupWithViewPager(message_vg);
        message_tabs.setTabsFromPagerAdapter(tabFragmentAdapter);
    }
}
