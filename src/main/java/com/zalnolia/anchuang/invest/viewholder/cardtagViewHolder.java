package com.zalnolia.anchuang.invest.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.zalnolia.anchuang.invest.R;
import com.zhy.autolayout.utils.AutoUtils;

public class cardtagViewHolder extends BaseViewHolder<String> {


    TextView t1;


    public cardtagViewHolder(ViewGroup parent) {
        super(parent, R.layout.homepage_notice_month);
        AutoUtils.autoSize(this.itemView);

        t1 = $(R.id.timemonth);

    }


    @Override
    public void setData(String data) {


    t1.setText(data);


    }
}
