/*
 * A vertical wheel made of visibleItems equal-height rows, with the middle row holding the current
 * item. rebuild refills the rows from the adapter around currentItem and hands existing children
 * back to the adapter as cached views. setCurrentItem clamps the index, rebuilds the rows and then
 * notifies listeners with the old and new index. The wheel takes all touches itself: a drag moves
 * the selection one item per row height, a tap selects the tapped row, and dispatchDraw outlines
 * the middle row after the children are drawn.
 */
package com.jaltelio.hangzhouanyu.ui.view.adress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：显示当前项上下各 visibleItems/2 项，当前项居中并用两条线标出。
 * 上下拖动每过一行换一项，点击上面或下面的行则选中那一项；当前项改变时通知 OnWheelChangedListener。
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    /**
     * This is an index into the adapter and changes only through setCurrentItem.
     */
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint linePaint = new Paint();
    /**
     * lastY is the finger position from which the next drag step is measured; dragged records
     * whether the current gesture has moved at least one row.
     */
    private float lastY;
    private boolean dragged;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        linePaint.setColor(0xFFCCCCCC);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        rebuild();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items the call is ignored, so currentItem stays the same and no
        // listener runs.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Out-of-range requests stop at the ends; for example, asking for -3 gives 0.
        index = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Rows are rebuilt before listeners run, so a listener already sees the new rows.
            rebuild();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    /** 按当前项重新生成可见的各行，越界的行用空项占位。 */
    private void rebuild() {
        if (viewAdapter == null) {
            return;
        }
        // half is the number of rows above the middle. With 5 visible rows, currentItem sits in
        // row 2. With currentItem 0, rows 0 and 1 map to indexes -2 and -1 and become empty items.
        int half = visibleItems / 2;
        for (int row = 0; row < visibleItems; row++) {
            int index = currentItem - half + row;
            View cached = row < getChildCount() ? getChildAt(row) : null;
            View item = index >= 0 && index < viewAdapter.getItemsCount()
                    ? viewAdapter.getItem(index, cached, this) : viewAdapter.getEmptyItem(cached, this);
            item.setAlpha(row == half ? 1f : 0.5f);
            // A child is replaced only when the adapter returned a different view. The
            // zero-height, weight-1 params split the wheel's height evenly among the rows.
            if (item != cached) {
                if (cached != null) {
                    removeViewAt(row);
                }
                addView(item, row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
        }
        // Removes leftover rows after visibleItems shrinks.
        while (getChildCount() > visibleItems) {
            removeViewAt(visibleItems);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never see touches; the wheel handles every gesture itself.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = getHeight() / (float) visibleItems;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Upward movement gives positive steps, which move to later items, and truncation
                // counts only whole rows. With 40px rows, moving from 200 to 110 gives 2 steps and
                // sets lastY to 120, carrying over the 10px remainder.
                int steps = (int) ((lastY - event.getY()) / itemHeight);
                if (steps != 0) {
                    dragged = true;
                    lastY -= steps * itemHeight;
                    setCurrentItem(currentItem + steps);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // A tap without a drag selects relative to the middle row. With 5 rows of
                    // 40px, y 170 is row 4, two rows below the middle, so the index rises by 2.
                    setCurrentItem(currentItem + (int) (event.getY() / itemHeight) - visibleItems / 2);
                }
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float itemHeight = getHeight() / (float) visibleItems;
        // Going visibleItems/2 rows down reaches the top of the middle row, the same half that
        // rebuild uses.
        float top = itemHeight * (visibleItems / 2);
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
