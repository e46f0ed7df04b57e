package com.jaltelio.hangzhouanyu.ui.view.adress;

/**
 * Wheel click listener interface.
 * The onItemClicked() method is called whenever a wheel item is clicked
 * 
 */
public interface OnWheelClickedListener {
    /**
     * wheel被点击时候的回掉函數
     * @param wheel
     * @param itemIndex
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
