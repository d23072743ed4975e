/*
 * Replaces com.zhy.autolayout.config.AutoLayoutConifg (library not served by any registry; the
 * misspelled name is the one the app uses).
 * Working replacement: the app's one setting, that sizes follow the device itself, is the only
 * behaviour AutoUtils has, so there is nothing to store.
 */
package com.zhy.autolayout.config;

public class AutoLayoutConifg {

    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private AutoLayoutConifg() {
    }

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    public AutoLayoutConifg useDeviceSize() {
        return this;
    }
}
