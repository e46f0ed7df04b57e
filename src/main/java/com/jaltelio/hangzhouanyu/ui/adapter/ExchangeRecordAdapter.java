/*
 * Feeds a ViewPager tab strip from three parallel collections: a fragment, a title and a badge
 * count per position. getTabItemView builds the custom view for one tab, and a BadgeView is added
 * only when that tab's count is non-zero. formatBadgeNumber caps the badge text.
 */
package com.jaltelio.hangzhouanyu.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.tools.BadgeView;

import java.util.List;

public class ExchangeRecordAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private String[] tabTitle;
    private List<Fragment> fragments;
    private List<Integer> mBadgeCountList;

    /**
     * All three collections are indexed by the same position, so tabTitle and badgeCountList need
     * at least as many entries as fragments.
     */
    public ExchangeRecordAdapter(Context context, FragmentManager fm, List<Fragment> fragments, String[] tabTitle, List<Integer> badgeCountList) {
        super(fm);
        mContext = context;
        this.mBadgeCountList = badgeCountList;
        this.fragments = fragments;
        this.tabTitle = tabTitle;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle[position];
    }

    /**
     * Inflates a new view on every call rather than reusing one.
     */
    public View getTabItemView(int position) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tab_layout, null);
        TextView tabBar = (TextView) convertView.findViewById(R.id.textview);
        tabBar.setText(tabTitle[position]);
        int i = mBadgeCountList.get(position);
        // A zero count leaves the badge target's visibility as the layout defines it.
        if (i != 0) {
            View viewTarget = convertView.findViewById(R.id.badgeview_target);
            BadgeView badgeHint = new BadgeView(mContext);
            badgeHint.setTargetView(viewTarget);
            badgeHint.setBadgeMargin(0, 6, 10, 0);
            badgeHint.setTextSize(10);
            viewTarget.setVisibility(View.VISIBLE);
            badgeHint.setVisibility(View.VISIBLE);
            badgeHint.setText(formatBadgeNumber(mBadgeCountList.get(position)));
        }

        return convertView;
    }

    /**
     * Example: 0 or less gives null, 42 gives "42", and 150 gives "99+", so the text never exceeds
     * three characters.
     */
    public static String formatBadgeNumber(int num) {
        String badgeNum = null;
        if (num <= 0) {
            badgeNum = null;
        } else if (num < 100) {
            badgeNum = Integer.toString(num);
        } else {
            badgeNum = "99+";
        }
        return badgeNum;
    }
}
