/*
 * Shows short or long toasts from any thread, running directly on the main looper or posting to
 * the app's main handler.
 */
package com.zalnolia.anchuang.invest.util;

import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司工具。可在任意线程调用，总在主线程显示。
 */
public class ToastUtil {

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
     */
    public static void show(final String msg, final int duration) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtil.getContext(), msg, duration).show();
            }
        };
        // On the main thread the toast is shown at once instead of waiting behind queued work;
        // other threads hand it to the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            AppUtil.getHandler().post(r);
        }
    }
}
