/*
 * Feeds a list in which every item, whatever its class, is bound by NoticeGrxxHolder; no view type
 * override is given, so every row is created the same way.
 */
package com.zalnolia.anchuang.invest.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalnolia.anchuang.invest.viewholder.NoticeGrxxHolder;

/**
 * 消息中心个人消息界面列表适配器
 */

public class NoticeUserMessageAdapter extends RecyclerArrayAdapter<Object> {

    public NoticeUserMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeGrxxHolder(parent);
    }
}
