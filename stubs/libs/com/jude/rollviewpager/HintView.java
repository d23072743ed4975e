/*
 * Replaces com.jude.rollviewpager.HintView (library not served by any registry).
 * Working replacement: the page indicator that RollPagerView keeps up to date.
 */
package com.jude.rollviewpager;

public interface HintView {

    /** Shows that page {@code current} of {@code count} pages is on screen. */
    void setCurrent(int current, int count);
}
