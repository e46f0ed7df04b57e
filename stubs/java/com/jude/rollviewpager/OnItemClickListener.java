// Stand-in for the RollViewPager library: a tap on the carousel's current page.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
