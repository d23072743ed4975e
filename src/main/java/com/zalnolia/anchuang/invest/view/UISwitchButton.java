/*
 * SwitchCompat subclass that only forwards its XML constructor, so it behaves exactly like
 * SwitchCompat.
 */
package com.zalnolia.anchuang.invest.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 开关按钮（手势密码开关），一个 CompoundButton。
 */
public class UISwitchButton extends SwitchCompat {

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
