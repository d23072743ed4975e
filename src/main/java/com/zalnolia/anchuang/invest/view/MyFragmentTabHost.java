/*
 * FragmentTabHost subclass that only passes its XML constructor arguments through, adding no
 * behaviour of its own.
 */
package com.zalnolia.anchuang.invest.view;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 卡券页的 FragmentTabHost。
 */
public class MyFragmentTabHost extends FragmentTabHost {

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
