package com.jaltelio.hangzhouanyu.ui.view.adress;

/**
 * wheel滚动监听接口
 */
public  interface OnWheelChangedListener {
		/**
		 * 滚动的时候刷新
		 * @param wheel
		 * @param oldValue
		 * @param newValue
		 */
		void onChanged(WheelView wheel, int oldValue, int newValue);
}
