/*
 * Declares a listener that reports a view together with two string values.
 */
package com.zalnolia.anchuang.invest.listener;

import android.view.View;

public class ViewCallbacks {
    public interface ViewActionListener {
        void onViewAction(View view, String type, String qishu);
    }

}
