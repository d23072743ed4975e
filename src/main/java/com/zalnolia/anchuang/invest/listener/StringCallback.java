/*
 * Passes a single string result back to the caller through onResult.
 */
package com.zalnolia.anchuang.invest.listener;

/**
 * 传值callback
 */
public interface StringCallback {
    void onResult(String text);
}
