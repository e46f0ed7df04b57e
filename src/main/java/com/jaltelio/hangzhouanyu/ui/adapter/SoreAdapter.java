package com.jaltelio.hangzhouanyu.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 积分收支明细的 Tab 页适配器：fragments 与 titles 下标一一对应，参数顺序与 TabFragmentAdapter 相反。
 */
public class SoreAdapter extends TabFragmentAdapter {

    public SoreAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, titles, fragments);
    }
}
