/*
 * Paging is driven by the fragment list alone; the title list passed up is empty and immutable, so
 * no page has a title.
 */
package com.jaltelio.hangzhouanyu.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Collections;
import java.util.List;

/**
 * 引导页适配器：pages without titles.
 */
public class GuideFragmentAdapter extends TabFragmentAdapter {

    public GuideFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, Collections.<String>emptyList(), fragments);
    }
}
