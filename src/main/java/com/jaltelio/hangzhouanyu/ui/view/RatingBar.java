/*
 * Draws five stars as paths, gray underneath with a gold overlay clipped to the rating, which may
 * be fractional. Touches set a whole-star rating. setStar clamps the value to 0..5 and redraws. A
 * touch turns its x position into a star count, stores it through setStar and reports it to the
 * listener only when it differs from the current value. Measuring asks for five 20dp stars with
 * 4dp gaps.
 */
package com.jaltelio.hangzhouanyu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级控件：5 颗星，用 Path 画出；可显示小数星级，点击（isClickable() 时）按整颗选择 0..5。
 */
public class RatingBar extends View {

    private static final int STAR_NUM = 5;

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    /**
     * The rating starts full at 5 until setStar is called.
     */
    private float star = STAR_NUM;
    private OnRatingChangeListener onRatingChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is clickable by default, so touches change the rating until setClickable(false)
        // is called.
        setClickable(true);
    }

    public void setStar(float star) {
        this.star = Math.max(0, Math.min(STAR_NUM, star));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认每颗星 20dp，星间距 4dp
        float density = getResources().getDisplayMetrics().density;
        // Uses 24dp per star minus the trailing gap: 5*24-4 = 116dp, which is five 20dp stars and
        // four 4dp gaps.
        int w = (int) (density * (STAR_NUM * 24 - 4)) + getPaddingLeft() + getPaddingRight();
        int h = (int) (density * 20) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_NUM;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellWidth();
        // The star diameter is 5/6 of a cell, capped by the content height, and the rest of the
        // cell is left as spacing.
        float size = Math.min(cell * 5 / 6, getHeight() - getPaddingTop() - getPaddingBottom());
        float r = size / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < STAR_NUM; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2;
            path.reset();
            // Ten vertices 36 degrees apart, starting straight up and alternating between the
            // outer radius r and the inner radius 0.4r, trace a five-pointed star.
            for (int k = 0; k < 10; k++) {
                double a = Math.PI / 5 * k - Math.PI / 2;
                float rr = k % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (rr * Math.cos(a));
                float y = cy + (float) (rr * Math.sin(a));
                if (k == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            path.close();
            paint.setColor(0xFFDDDDDD);
            canvas.drawPath(path, paint);
            // This is the fraction of star i to fill. With star 3.5, stars 0 to 2 get 1, star 3
            // gets 0.5 and star 4 gets 0.
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                canvas.save();
                // Clips to the left part of the star's bounding square, size*fill wide, so the
                // gold covers that fraction from left to right. save and restore keep the clip
                // from affecting later stars.
                canvas.clipRect(cx - r, cy - r, cx - r + size * fill, cy + r);
                paint.setColor(0xFFFFB400);
                canvas.drawPath(path, paint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Counts the cell under the finger, rounding up. With 40px cells, x at 50px past the
            // padding gives ceil(1.25) = 2 stars. A point left of the padding gives 0 or less,
            // which is clamped to 0.
            int count = (int) Math.ceil((event.getX() - getPaddingLeft()) / cellWidth());
            count = Math.max(0, Math.min(STAR_NUM, count));
            // Comparing the int count to the float rating skips repeats during a drag; any
            // fractional rating differs from every whole count.
            if (count != star) {
                setStar(count);
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(count);
                }
            }
        }
        // Consuming every event while clickable keeps MOVE and UP events coming after DOWN.
        return true;
    }
}
