package com.jaltelio.hangzhouanyu.ui.view.adress;

/**
 * wheel滚动的监听函数
 */
public interface OnWheelScrollListener {
    /**
     * 滚动完毕之后
     * @param wheel
     */
    void onScrollingFinished(WheelView wheel);
    /**
     * 滚动开始
     * @param wheel
     */
    void onScrollingStarted(WheelView wheel);
}
