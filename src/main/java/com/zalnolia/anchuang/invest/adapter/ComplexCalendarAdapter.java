/*
 * Maps calendar list items to calendargsViewHolder rows: getViewType tags each item by its class,
 * and OnCreateViewHolder turns that tag back into a holder, so the two must agree on the code 1.
 */
package com.zalnolia.anchuang.invest.adapter;

import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalnolia.anchuang.invest.bean.CalendarBean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.viewholder.calendargsViewHolder;

import java.security.InvalidParameterException;

/**
 * 定期项目日历视图
 */
public class ComplexCalendarAdapter extends RecyclerArrayAdapter<Object> {

    public ComplexCalendarAdapter() {
        super(AppUtil.getContext());
    }

    /**
     * Only CalendarBean.InvestorsFixBean.InvestorsOpensBean items get type 1, and any other item
     * gets -1.
     */
    @Override
    public int getViewType(int position) {
          if (getItem(position) instanceof CalendarBean.InvestorsFixBean.InvestorsOpensBean){
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType){
            case 1:
                holder =  new calendargsViewHolder(parent);
                break;
            // Type -1 lands here, so putting an item of any other class into the list throws
            // InvalidParameterException when its row is created.
            default: throw new InvalidParameterException();
        }
        return holder;
    }

}
