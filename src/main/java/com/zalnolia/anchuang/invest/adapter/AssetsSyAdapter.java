/*
 * Feeds a list in which every item is bound by AssetsSyViewHolder, built on the application
 * context rather than an activity.
 */
package com.zalnolia.anchuang.invest.adapter;

import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.viewholder.AssetsSyViewHolder;

/**
 * 资产首页收益适配器
 */
public class AssetsSyAdapter extends RecyclerArrayAdapter<Object> {

    public AssetsSyAdapter() {
        super(AppUtil.getContext());
    }

    /**
     * Returns the same type for every position, so the viewType passed to OnCreateViewHolder is
     * always 0 and is not read.
     */
    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new AssetsSyViewHolder(parent);
    }
}
