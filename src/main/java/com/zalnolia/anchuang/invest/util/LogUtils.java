/*
 * Forwards debug, info and error messages to android.util.Log under the given tag.
 */
package com.zalnolia.anchuang.invest.util;

import android.util.Log;

/**
 * 日志工具，输出到 android.util.Log。消息可以为 null。
 */
public class LogUtils {

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
