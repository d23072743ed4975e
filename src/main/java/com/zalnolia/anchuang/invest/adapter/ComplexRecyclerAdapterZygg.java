/*
 * Picks a row layout for each item of a mixed list: String items get view type 0 and a
 * noticemonthViewHolder, all other items get type 1 and a NoticeZyggHolder. getViewType and
 * OnCreateViewHolder must agree on these two numbers.
 */
package com.zalnolia.anchuang.invest.adapter;

import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.viewholder.NoticeZyggHolder;
import com.zalnolia.anchuang.invest.viewholder.noticemonthViewHolder;

import java.security.InvalidParameterException;

public class ComplexRecyclerAdapterZygg extends RecyclerArrayAdapter<Object> {

    /**
     * Takes its context from AppUtil, so callers pass none.
     */
    public ComplexRecyclerAdapterZygg() {
        super(AppUtil.getContext());
    }

    /**
     * For a list of one String followed by two other objects, this yields the types 0, 1, 1.
     */
    @Override
    public int getViewType(int position) {
        if (getItem(position) instanceof String) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new noticemonthViewHolder(parent);
                break;
            case 1:
                holder = new NoticeZyggHolder(parent);
                break;
            // getViewType only returns 0 or 1, so this branch is hit only if a new type is added
            // there but not here.
            default:
                throw new InvalidParameterException();
        }
        return holder;
    }
}
