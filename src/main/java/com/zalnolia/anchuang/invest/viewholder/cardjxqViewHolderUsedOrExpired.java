/*
 * Binds one CouponInterestsBean into the icon item layout. couponstatus 2 or 3 picks the stamp
 * image, the mask background is fixed, and the note, rate and expiry follow the same format as the
 * unused list.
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

public class cardjxqViewHolderUsedOrExpired extends BaseViewHolder<CardBean.CouponInterestsBean> {


    TextView noteView, unitView;
    AutofitTextView moneyView;



    AutoRelativeLayout mask;

    ImageView icon;

    public cardjxqViewHolderUsedOrExpired(ViewGroup parent) {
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
    public void setData(CardBean.CouponInterestsBean coupon) {
        // Other status values set no image, so a recycled row keeps the one from its previous
        // binding.
        if (coupon.getCouponstatus() == 2) {

            icon.setImageResource(R.drawable.ysy_yz_icon);

        } else if (coupon.getCouponstatus() == 3) {

            icon.setImageResource(R.drawable.ygq_yz_icon);
        }


        // Both statuses get the same mask; only the stamp image tells them apart.
        mask.setBackgroundResource(R.drawable.jxq_ygq_icon);

        noteView.setText(coupon.getNote());


        // Two decimals, rounded half up: 6.5 shows "6.50".
        moneyView.setText("" + new BigDecimal(coupon.getInterestrate()).setScale(2, BigDecimal.ROUND_HALF_UP));
        unitView.setText("加息券(%)");


        // Any isAlways other than 1 falls to the dated branch, which reads overTime as epoch
        // milliseconds.
        if (coupon.getIsAlways() == 1) {
            timeView.setText("有效期至： " + "永久有效");
        } else {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            Date date = new Date(coupon.getOverTime());

            timeView.setText("有效期至： " + sdf.format(date));

        }


    }
}
