/*
 * Lays children out in a grid of columNum columns, filling each row from left to right. Measuring
 * sizes every child against the parent's specs, uses the widest child as the column width and adds
 * up each row's tallest child for the height. Layout instead splits the actual content width
 * evenly into cells and puts each child, at its measured size, in the top-left corner of its cell.
 */
package com.jaltelio.hangzhouanyu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按 N 列排列子 View 的网格；每个子 View 保持自己 LayoutParams 的大小，放在所在格子的左上角。
 */
public class PicGridView extends ViewGroup {

    private int columNum = 1;

    public PicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColumNum(int columNum) {
        this.columNum = columNum;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int maxW = 0;
        int height = getPaddingTop() + getPaddingBottom();
        int rowH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            maxW = Math.max(maxW, child.getMeasuredWidth());
            rowH = Math.max(rowH, child.getMeasuredHeight());
            // A row closes after its last column or at the last child, so a partly filled final
            // row still adds its height. For example, 5 children in 2 columns close rows at
            // children 1, 3 and 4.
            if (i % columNum == columNum - 1 || i == getChildCount() - 1) {
                height += rowH;
                rowH = 0;
            }
        }
        // The width assumes every column is as wide as the widest child, plus padding; resolveSize
        // then fits it to the parent's spec.
        int width = maxW * columNum + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The cell width comes from the laid-out width, not from the widest child, so columns
        // spread out when the view is wider than it asked to be.
        int cellW = (r - l - getPaddingLeft() - getPaddingRight()) / columNum;
        int top = getPaddingTop();
        int rowH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % columNum) * cellW;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowH = Math.max(rowH, child.getMeasuredHeight());
            // No last-child check is needed here because nothing is placed after the final row.
            if (i % columNum == columNum - 1) {
                top += rowH;
                rowH = 0;
            }
        }
    }
}
