/*
 * The style passed at construction fixes the row holder for the whole list instead of choosing it
 * per item. OnCreateViewHolder ignores viewType and returns the holder that style names.
 */
package com.zalnolia.anchuang.invest.adapter;

import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.viewholder.DealRecViewHolder;
import com.zalnolia.anchuang.invest.viewholder.EarnRecViewHolder;
import com.zalnolia.anchuang.invest.viewholder.LicaiViewHolder;
import com.zalnolia.anchuang.invest.viewholder.NewsViewHolder;
import com.zalnolia.anchuang.invest.viewholder.ResultViewHolder;
import com.zalnolia.anchuang.invest.viewholder.banklistViewHolder;

/**
 * 共用的适配器
 */

public class RecyclerAdapter extends RecyclerArrayAdapter {

    /**
     * Recognised values are 1, 3, 6, 7, 8 and 12; for example, style 7 makes every row a
     * DealRecViewHolder.
     */
    int style;

    /**
     * The base adapter is built on the application context, not on an activity.
     */
    public RecyclerAdapter(int style) {
        super(AppUtil.getContext());
        this.style = style;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (style) {
            case 1:
                holder = new LicaiViewHolder(parent);
                break;
            case 3:
                holder = new NewsViewHolder(parent);
                break;
            case 6:
                holder = new EarnRecViewHolder(parent);
                break;
            case 7:
                holder = new DealRecViewHolder(parent);
                break;
            case 8:
                holder = new ResultViewHolder(parent);
                break;
            case 12:
                holder = new banklistViewHolder(parent);
                break;
        }
        return holder;
    }
}
