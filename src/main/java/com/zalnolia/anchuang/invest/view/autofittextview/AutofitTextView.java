/*
 * Keeps the text on one line by stepping the font size down from the size captured at construction
 * until the text fits the content width or the size reaches the minimum. It refits whenever the
 * text or the width changes.
 */
package com.zalnolia.anchuang.invest.view.autofittextview;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 文字放不下一行时缩小字号的 TextView（最小到 8sp），字号上限是布局里给的字号。
 */
public class AutofitTextView extends TextView {

    private float maxTextSize;
    private float minTextSize;

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        setMaxLines(1);
        // The width is still 0 before layout, so this returns early; the first real fit comes from
        // onSizeChanged.
        refit(getWidth());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Height-only changes leave the available width as it was, so they skip the refit.
        if (w != oldw) {
            refit(w);
        }
    }

    private void refit(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // maxTextSize is still 0 while the TextView constructor sets the first text
        if (maxTextSize == 0 || available <= 0) {
            return;
        }
        String text = getText().toString();
        TextPaint paint = new TextPaint(getPaint());
        // Starting from the maximum each time lets the text grow back when it becomes shorter.
        float size = maxTextSize;
        paint.setTextSize(size);
        while (size > minTextSize && paint.measureText(text) > available) {
            // Steps down one pixel at a time, clamped so the final step never goes below
            // minTextSize.
            size = Math.max(minTextSize, size - 1);
            paint.setTextSize(size);
        }
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
