/*
 * Binds a cash-coupon bean to a card row and marks the card whose id matches the one saved in
 * preferences under "tempcardid". On each bind setData resets the go label and the mark icon
 * before comparing ids, because a reused row may still show a previous item's state. It shows the
 * amount in yuan, converted from cents, logs the displayed amount, and adds an expiry line.
 */
package com.zalnolia.anchuang.invest.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.bean.user;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.view.autofittextview.AutofitTextView;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class earn_cardxjqViewHolder extends BaseViewHolder<user.CouponsBean> {

    AutoRelativeLayout maskLayout;
    TextView noteView;
    AutofitTextView  moneyView;
    TextView unitView;
    TextView timeView;
    TextView goView;
    ImageView iconView;

    public earn_cardxjqViewHolder(ViewGroup parent) {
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
    public void setData(user.CouponsBean data) {
        goView.setVisibility(View.GONE);
        // Hidden by default. The icon turns visible below only when the saved id equals this
        // bean's id; a null bean id never matches.
        iconView.setVisibility(View.INVISIBLE);
        String tempcardid= PrefsUtil.getString("anc", "tempcardid", "");
        if(tempcardid.equals(data.getId())){
            iconView.setVisibility(View.VISIBLE);
        }
        maskLayout.setBackgroundResource(R.drawable.xjq_icon);
        noteView.setText( data.getNote());
        // Dividing by 100 always terminates, so the printed value is exact: 5000 shows "50" and
        // 599 shows "5.99".
        moneyView.setText(""+new BigDecimal(data.getMoney()).divide(new BigDecimal(100)) );
        // Logs the exact text just placed in the amount view under the tag "YW".
        LogUtils.debug("YW",moneyView.getText().toString());
        unitView.setText("现金券(元)");

        // An isAlways of 1 shows permanent validity. Otherwise overTime is converted with
        // Long.valueOf and read as epoch milliseconds in the device time zone.
        if (data.getIsAlways() == 1) {
            timeView.setText("有效期至： " + "永久有效");
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            Date date = new Date(Long.valueOf(data.getOverTime()));
            timeView.setText("有效期至： " + sdf.format(date));
        }


    }
}
