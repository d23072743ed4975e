/*
 * Binds a month label string to the single text view of a notice-list header row. The constructor
 * inflates the layout and caches the view, and setData writes the string unchanged on each bind.
 */
package com.zalnolia.anchuang.invest.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.zalnolia.anchuang.invest.R;
import com.zhy.autolayout.utils.AutoUtils;

public class noticemonthViewHolder extends BaseViewHolder<String> {

    TextView timeMonthView;

    public noticemonthViewHolder(ViewGroup parent) {
        super(parent, R.layout.homepage_notice_month);
        AutoUtils.autoSize(itemView);
        timeMonthView = (TextView) $(R.id.timemonth);

    }


    @Override
    public void setData(String data) {
        timeMonthView.setText(data);
    }
}
