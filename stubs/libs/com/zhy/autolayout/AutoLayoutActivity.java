/*
 * Replaces com.zhy.autolayout.AutoLayoutActivity (library not served by any registry).
 * Working replacement: the app's activities need an AppCompatActivity (support fragments, AppCompat
 * dialogs). The layouts name the Auto* views themselves, so no tag substitution is needed.
 */
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
