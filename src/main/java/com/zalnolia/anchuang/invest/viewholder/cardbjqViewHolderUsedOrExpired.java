/*
 * Binds one CouponCapitalBean into the icon item layout for used or expired coupons. The status
 * chooses the stamp image, the mask background is fixed, and the note, amount and expiry are shown
 * as in the unused list.
 */
package com.zalnolia.anchuang.invest.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.bean.CardBean;
import com.zalnolia.anchuang.invest.view.autofittextview.AutofitTextView;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class cardbjqViewHolderUsedOrExpired extends BaseViewHolder<CardBean.CouponCapitalBean> {


    TextView noteView, unitView;

    AutofitTextView moneyView;
    /**
     * Shared divisor for converting the amount from cents; 2580 shows "25.8".
     */
    private BigDecimal hundred = new BigDecimal(100);

    AutoRelativeLayout mask;

    ImageView icon;

    public cardbjqViewHolderUsedOrExpired(ViewGroup parent) {
        super(parent, R.layout.homepage_mycard_listview_iconitem);
        AutoUtils.autoSize(this.itemView);

        mask = $(R.id.mask);


        noteView = $(R.id.note);
        moneyView = $(R.id.money);
        unitView = $(R.id.danwei);

        timeView = $(R.id.time);
        icon = $(R.id.icon);

    }


    TextView timeView;

    @Override
    public void setData(CardBean.CouponCapitalBean coupon) {

        // Only status "2" and "3" set an image; any other status leaves whatever image the layout
        // or a previous binding gave the recycled row.
        if (coupon.getStatus().equals("2")) {

            icon.setImageResource(R.drawable.ysy_yz_icon);

        } else if ("3".equals(coupon.getStatus())) {

            icon.setImageResource(R.drawable.ygq_yz_icon);
        }


        mask.setBackgroundResource(R.drawable.bjq_ygq_icon);

        noteView.setText(coupon.getNote());

        moneyView.setText("" + new BigDecimal(coupon.getMoney()).divide(hundred));
        unitView.setText("本金券(元)");
        // Comparing with "1".equals also treats a null isAlways as not permanent.
        if ("1".equals(coupon.getIsAlways())) {
            timeView.setText("有效期至： " + "永久有效");
        } else {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            // overTime is read as epoch milliseconds in the default time zone.
            Date date = new Date(coupon.getOverTime());
            timeView.setText("有效期至： " + sdf.format(date));

        }


    }
}
