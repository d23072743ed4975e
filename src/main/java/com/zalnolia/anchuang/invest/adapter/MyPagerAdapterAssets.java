/*
 * Pages through a caller-supplied list of fragments, one page per entry in list order; the adapter
 * keeps the caller's list, so the page count follows that list's current size.
 */
package com.zalnolia.anchuang.invest.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyPagerAdapterAssets extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments;

    public MyPagerAdapterAssets(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
