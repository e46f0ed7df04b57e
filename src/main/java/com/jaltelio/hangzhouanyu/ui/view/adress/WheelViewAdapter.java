package com.jaltelio.hangzhouanyu.ui.view.adress;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.适配器接口
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 获得wheel的某一个item
     * 
     * @param index 取得item的索引
     * @param cachedView 缓存的item
     * @param parent 
     * @return wheel上的item
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Gets empty item view
     *得到空的Item
     * @param cachedView the old view for reusing if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item view
     */
    View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * 注册数据
     * @param observer the data observer to register
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 不注册数据
     * @param observer the data observer to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
