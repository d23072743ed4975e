/*
 * Adapts a mixed list of String and non-String items. String items get view type 0 and are drawn
 * by noticemonthViewHolder. Every other item gets view type 1 and is drawn by NoticePtdtHolder.
 */
package com.zalnolia.anchuang.invest.adapter;

import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.viewholder.NoticePtdtHolder;
import com.zalnolia.anchuang.invest.viewholder.noticemonthViewHolder;

import java.security.InvalidParameterException;

public class ComplexRecyclerAdapterPtdt extends RecyclerArrayAdapter<Object> {

    public ComplexRecyclerAdapterPtdt() {
        super(AppUtil.getContext());
    }

    @Override
    public int getViewType(int position) {
        // Any non-String item, including null, maps to type 1, so the default branch below cannot
        // be reached through getViewType.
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
                holder = new NoticePtdtHolder(parent);
                break;
            default:
                // Rejects any view type other than 0 and 1.
                throw new InvalidParameterException();
        }
        return holder;
    }
}
