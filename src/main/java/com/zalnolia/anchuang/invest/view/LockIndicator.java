/*
 * Draws a fixed 3x3 grid of circles inside the largest centred square, filling each circle whose
 * digit appears in the string given to setPath.
 */
package com.zalnolia.anchuang.invest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势密码的小预览：3x3 个圆点，setPath 给出的密码里的点（1-9）实心显示。
 */
public class LockIndicator extends View {

    private String path = "";
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setPath(String code) {
        path = code == null ? "" : code;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 90x120 view the cell is 30, so the grid starts at left 0 and top 15, and each
        // circle's radius is 0.3 of a cell.
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float left = (getWidth() - cell * 3) / 2;
        float top = (getHeight() - cell * 3) / 2;
        for (int i = 0; i < 9; i++) {
            // Index i maps to character '1'+i, so repeated characters or characters outside 1-9
            // change nothing.
            boolean selected = path.indexOf((char) ('1' + i)) >= 0;
            paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(selected ? GestureDrawline.COLOR_SELECTED : GestureDrawline.COLOR_NORMAL);
            canvas.drawCircle(left + cell * (i % 3 + 0.5f), top + cell * (i / 3 + 0.5f), cell * 0.3f, paint);
        }
    }
}
