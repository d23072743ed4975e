/*
 * RadioGroup subclass that adds only the XML constructor, so it behaves exactly like RadioGroup.
 */
package com.zalnolia.anchuang.invest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 资产明细页的标签组。
 */
public class AutoRadioGroup extends RadioGroup {

    public AutoRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
