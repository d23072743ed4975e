/*
 * Shows one string per row in an AutoUtils-scaled layout; setData writes the bound text into its
 * only TextView.
 */
package com.zalnolia.anchuang.invest.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.zalnolia.anchuang.invest.R;
import com.zhy.autolayout.utils.AutoUtils;

public class cardtagViewHolder extends BaseViewHolder<String> {


    TextView tagView;


    public cardtagViewHolder(ViewGroup parent) {
        super(parent, R.layout.homepage_notice_month);
        // autoSize rescales the inflated view for the screen before its child view is looked up.
        AutoUtils.autoSize(this.itemView);

        tagView = $(R.id.timemonth);

    }


    @Override
    public void setData(String data) {


    tagView.setText(data);


    }
}
