package com.jaltelio.hangzhouanyu.ui.view.adress;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组数据的 wheel 适配器，每一项是代码生成的 TextView。
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private Context context;
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView textView = (TextView) getEmptyItem(cachedView, parent);
        // index must lie in 0..length-1. WheelView.rebuild calls getItem only for such indexes and
        // asks for empty items otherwise.
        textView.setText(items[index].toString());
        return textView;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        TextView textView = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
        // Clearing first keeps a reused view from showing the previous row's text when it becomes
        // a padding row.
        textView.setText("");
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setSingleLine();
        return textView;
    }

    // 数组内容不会改变，没有需要通知的观察者
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
