/*
 * Binds one repayment-calendar entry and opens its detail screen on tap. The click listener is
 * installed once in the constructor and reads the bean field, which setData refreshes on every
 * bind. setData converts the stored amounts by dividing by 100 and truncating to two decimals. It
 * shows the principal and the earnings, computed as clear amount minus invested amount. It also
 * splits the clear date into a "MM.dd" label and a year label.
 */
package com.zalnolia.anchuang.invest.viewholder;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.trade.EarnDetailActivity;
import com.zalnolia.anchuang.invest.bean.CalendarBean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class calendargsViewHolder extends BaseViewHolder<CalendarBean.InvestorsFixBean.InvestorsOpensBean> {




    /**
     * The latest bound item is stored here; it is null until setData first runs.
     */
    private CalendarBean.InvestorsFixBean.InvestorsOpensBean bean;

    private BigDecimal hundred = new BigDecimal(100);





    TextView year, month, detail,title;




    public calendargsViewHolder(ViewGroup parent) {
        super(parent, R.layout.homepage_calendar_item);
        AutoUtils.autoSize(this.itemView);



        year = $(R.id.year);
        month = $(R.id.month);
        detail = $(R.id.detail);
        title=$(R.id.tit);



        // A tap passes whatever bean is current, so a recycled holder opens its newest item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i=new Intent();
                i.putExtra("bean",bean);
                i.setClass(AppUtil.getContext(), EarnDetailActivity.class);
                // Android requires NEW_TASK when an activity is started from a context that is not
                // itself an activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtil.getContext().startActivity(i);


            }
        });


    }

    @Override
    public void setData(CalendarBean.InvestorsFixBean.InvestorsOpensBean bean) {




        this.bean = bean;

        // For example, an inMoney of 123456 gives 1234.56 and a clearMoney of 130000 gives
        // 1300.00.
        BigDecimal start = new BigDecimal(bean.getInMoney()).divide(hundred).setScale(2, BigDecimal.ROUND_DOWN);
        BigDecimal end = new BigDecimal(bean.getClearMoney()).divide(hundred).setScale(2, BigDecimal.ROUND_DOWN);

        // end now holds the earnings; with the numbers above, 1300.00 minus 1234.56 gives 65.44.
        end = end.subtract(start);


        final SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        final SimpleDateFormat sdfyear = new SimpleDateFormat("yyyy年");


        // Date(long) reads the clear time as epoch milliseconds.
        Date date = new Date(bean.getClearTime());


        month.setText(sdf.format(date));
        year.setText(sdfyear.format(date));


        // Both amounts are wrapped in font tags so they render in the highlight colour.
        detail.setText(Html.fromHtml("本金<font color='#ff5b45'>" + start + "</font>元+收益<font color='#ff5b45'>" + end + "</font>元"));

        title.setText(AppUtil.formatTitle(bean.getFixedProductOpen().getTitle()));


    }
}
