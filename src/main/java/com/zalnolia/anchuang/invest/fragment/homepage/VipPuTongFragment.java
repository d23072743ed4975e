/*
 * Inflates a fixed layout for the base membership page; initViews does nothing, so no argument is
 * read.
 */
package com.zalnolia.anchuang.invest.fragment.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;

/**
 * 会员等级第 0 页：普通会员，没有特权数据。
 */
public class VipPuTongFragment extends BaseFragment {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the returned view is not yet added to the container.
        return inflater.inflate(R.layout.vip_putong_fragment, container, false);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
    }
}
