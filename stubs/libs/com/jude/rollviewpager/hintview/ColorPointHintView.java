/*
 * Replaces com.jude.rollviewpager.hintview.ColorPointHintView (library not served by any registry).
 * Working replacement: a row of dots, centred, the current page's dot in the focus colour.
 */
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.jude.rollviewpager.HintView;

public class ColorPointHintView extends View implements HintView {

    private final int focusColor;
    private final int normalColor;
    private final int dotSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current;
    private int count;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        dotSize = Math.round(6 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setCurrent(int current, int count) {
        this.current = current;
        this.count = count;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                dotSize + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = dotSize / 2f;
        float step = dotSize * 2;
        float x = (getWidth() - step * count + dotSize) / 2f + radius;
        float y = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? focusColor : normalColor);
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }
}
