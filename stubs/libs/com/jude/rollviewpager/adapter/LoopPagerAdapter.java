/*
 * Replaces com.jude.rollviewpager.adapter.LoopPagerAdapter (library not served by any registry).
 * Working replacement: a pager adapter that repeats its n pages without end, so the pager can
 * roll on; getView is asked for the real page 0..n-1.
 */
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

public abstract class LoopPagerAdapter extends PagerAdapter {

    /** The view is taken for the callers' signature; RollPagerView watches the adapter itself. */
    public LoopPagerAdapter(RollPagerView viewPager) {
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    /**
     * Long enough to roll on for hours; RollPagerView goes back to the middle at the end. Not
     * Integer.MAX_VALUE: ViewPager walks every page between the old and the new one on a jump.
     */
    @Override
    public int getCount() {
        return getRealCount() * 10000;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
