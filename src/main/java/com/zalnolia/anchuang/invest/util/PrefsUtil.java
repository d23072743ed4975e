/*
 * Reads and writes single values in named private SharedPreferences files. Each call looks the
 * file up by name through sp, so a value written under one file name is not visible under another.
 */
package com.zalnolia.anchuang.invest.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，第一个参数是文件名（"anc"、"AncCache"）。
 */
public class PrefsUtil {

    private static SharedPreferences sp(String file) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return AppUtil.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** 没有该键时返回 "" */
    public static String getString(String file, String key) {
        return getString(file, key, "");
    }

    public static String getString(String file, String key, String def) {
        return sp(file).getString(key, def);
    }

    /** 没有该键时返回 false */
    public static boolean getBoolean(String file, String key) {
        return getBoolean(file, key, false);
    }

    public static boolean getBoolean(String file, String key, boolean def) {
        return sp(file).getBoolean(key, def);
    }

    public static void put(String file, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // put sees the new value without blocking the caller.
        sp(file).edit().putString(key, value).apply();
    }

    public static void put(String file, String key, boolean value) {
        sp(file).edit().putBoolean(key, value).apply();
    }

    public static void put(String file, String key, int value) {
        sp(file).edit().putInt(key, value).apply();
    }

    public static void remove(String file, String key) {
        // Removing a key that does not exist has no effect.
        sp(file).edit().remove(key).apply();
    }
}
