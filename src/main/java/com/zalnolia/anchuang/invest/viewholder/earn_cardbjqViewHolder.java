/*
 * Binds a principal-coupon bean to a card row and marks the card whose id matches the one saved in
 * preferences under "tempcardid". setData runs on each bind and resets the go label and the mark
 * icon before deciding, because rows are reused. The amount is shown in yuan, converted from
 * cents, with an expiry line below it.
 */
package com.zalnolia.anchuang.invest.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.bean.user;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.view.autofittextview.AutofitTextView;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class earn_cardbjqViewHolder extends BaseViewHolder<user.CouponCapitalBean> {

    AutoRelativeLayout maskLayout;
    TextView noteView;
    AutofitTextView  moneyView;
    TextView unitView;
    TextView timeView;
    TextView goView;
    ImageView iconView;

    public earn_cardbjqViewHolder(ViewGroup parent) {
        super(parent, R.layout.homepage_mycard_listview_item);
        AutoUtils.autoSize(itemView);
        maskLayout = (AutoRelativeLayout) $(R.id.opq);
        noteView = (TextView) $(R.id.note);
        moneyView = (AutofitTextView ) $(R.id.money);
        unitView = (TextView) $(R.id.danwei);
        timeView = (TextView) $(R.id.time);
        goView = (TextView) $(R.id.go);
        iconView = (ImageView) $(R.id.icon);
    }


    @Override
    public void setData(user.CouponCapitalBean data) {
        // Both are reset on every bind. INVISIBLE keeps the icon's layout space, so the row does
        // not shift when the mark appears.
        goView.setVisibility(View.GONE);
        iconView.setVisibility(View.INVISIBLE);
        // The empty default means no card is marked when nothing is saved, and a null bean id also
        // never matches.
        String tempcardid= PrefsUtil.getString("anc", "tempcardid", "");
        if(tempcardid.equals(data.getId())){
            iconView.setVisibility(View.VISIBLE);
        }
        maskLayout.setBackgroundResource(R.drawable.bjq_icon);
        noteView.setText( data.getNote());
        // Dividing by 100 is exact: 20000 shows "200" and 1250 shows "12.5".
        moneyView.setText(""+new BigDecimal(data.getMoney()).divide(new BigDecimal(100)));
        unitView.setText("本金券(元)");

        // isAlways is compared here as the text "1". overTime goes through Long.valueOf and is
        // read as epoch milliseconds, formatted as year.month.day.
        if ("1".equals(data.getIsAlways())) {
            timeView.setText("有效期至： " + "永久有效");
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            Date date = new Date(Long.valueOf(data.getOverTime()));
            timeView.setText("有效期至： " + sdf.format(date));
        }


    }
}
