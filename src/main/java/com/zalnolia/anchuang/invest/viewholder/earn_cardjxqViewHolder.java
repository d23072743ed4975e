/*
 * Binds an interest-rate coupon bean to a card row and marks the card whose id matches the one
 * saved in preferences under "tempcardid". On each bind setData resets the go label and the mark
 * icon before comparing ids, because rows are reused. It then shows the rate in percent with two
 * decimals and an expiry line.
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

public class earn_cardjxqViewHolder extends BaseViewHolder<user.CouponInterestsBean> {

    AutoRelativeLayout maskLayout;
    TextView noteView;
    AutofitTextView  moneyView;
    TextView unitView;
    TextView timeView;
    TextView goView;
    ImageView iconView;

    public earn_cardjxqViewHolder(ViewGroup parent) {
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
    public void setData(user.CouponInterestsBean data) {
        goView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the icon's space, so marking a card never moves the
        // row's other views.
        iconView.setVisibility(View.INVISIBLE);
        // Returns an empty string when nothing is saved, so no card is marked.
        String tempcardid= PrefsUtil.getString("anc", "tempcardid", "");
        if(tempcardid.equals(data.getId())){
            iconView.setVisibility(View.VISIBLE);
        }
        maskLayout.setBackgroundResource(R.drawable.jxq_icon);
        noteView.setText( data.getNote());
        // Mode 4 is BigDecimal.ROUND_HALF_UP, so the rate always shows two decimals: 8 becomes
        // "8.00" and 1.125 becomes "1.13".
        moneyView.setText(""+new BigDecimal(data.getInterestrate()).setScale(2,4));
        unitView.setText("加息券(%)");

       // isAlways is compared here as an int, unlike the string check in the principal-coupon
       // holder. Any value other than 1 formats overTime, taken as epoch milliseconds, as
       // year.month.day.
       if(data.getIsAlways() == 1) {
            timeView.setText("有效期至： " + "永久有效");
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            Date date = new Date(Long.valueOf(data.getOverTime()));
            timeView.setText("有效期至： " + sdf.format(date));
        }




    }
}
