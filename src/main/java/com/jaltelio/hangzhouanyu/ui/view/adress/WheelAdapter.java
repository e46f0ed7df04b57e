/*
 * Contract for text wheel data: an item count, the string at each index, and a maximum length
 * value.
 */
package com.jaltelio.hangzhouanyu.ui.view.adress;

public interface WheelAdapter {
	String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
    
}
