/*
 * Replaces com.zhy.autolayout.AutoRelativeLayout (library not served by any registry).
 * Working replacement: a RelativeLayout that the layouts name and the code casts to. The layouts
 * are sized in dp, so there is nothing to scale.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
