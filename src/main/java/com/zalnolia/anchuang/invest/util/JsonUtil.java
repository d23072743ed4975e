/*
 * Wraps one shared Gson so that parsing never returns null.
 */
package com.zalnolia.anchuang.invest.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON 转对象（Gson）。内容不是该类型的 JSON 时抛出 JsonSyntaxException，调用方据此改用别的 bean 解析。
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        T t = gson.fromJson(json, clazz);
        // Gson yields null for empty input. Turning that into an exception lets callers handle all
        // bad input in one catch.
        if (t == null) {
            throw new JsonSyntaxException("empty json: " + json);
        }
        return t;
    }
}
