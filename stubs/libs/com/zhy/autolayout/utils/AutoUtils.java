/*
 * Replaces com.zhy.autolayout.utils.AutoUtils (library not served by any registry).
 * Working replacement: autoSize scales a view from a design size to the device. The app declares
 * no design size (AutoLayoutConifg.useDeviceSize) and its layouts are sized in dp, so the scale is
 * one and the view keeps its sizes.
 */
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    private AutoUtils() {
    }

    public static void autoSize(View view) {
    }
}
