/*
 * Binds one coupon bean to a greyed card row and picks a stamp icon from the bean's status. The
 * constructor inflates the icon-item layout and caches its views once. The adapter then calls
 * setData on each bind to fill in the note, the amount converted from cents to yuan, and an expiry
 * line.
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

public class cardxjqViewHolderUsedOrExpired extends BaseViewHolder<CardBean.CouponBean> {

    ImageView iconView;

    AutoRelativeLayout  maskLayout;
    TextView noteView;
    AutofitTextView moneyView;
    TextView unitView;
    TextView timeView;

    /**
     * Divisor that turns the amount in cents into yuan; one instance is shared by all binds of
     * this holder.
     */
    private BigDecimal centFactor = new BigDecimal(100);


    public cardxjqViewHolderUsedOrExpired(ViewGroup parent) {
        super(parent, R.layout.homepage_mycard_listview_iconitem);
        AutoUtils.autoSize(itemView);
        maskLayout = (AutoRelativeLayout) $(R.id.mask);
        iconView = (ImageView) $(R.id.icon);
        noteView = (TextView) $(R.id.note);
        moneyView = (AutofitTextView) $(R.id.money);
        unitView = (TextView) $(R.id.danwei);
        timeView = (TextView) $(R.id.time);

    }


    @Override
    public void setData(CardBean.CouponBean data) {
        // Status "2" picks the ysy stamp and "3" the ygq stamp. For any other status the image
        // stays as an earlier bind left it.
        if ("2".equals(data.getStatus())) {
            iconView.setImageResource(R.drawable.ysy_yz_icon);

        } else if ("3".equals(data.getStatus())) {
            iconView.setImageResource(R.drawable.ygq_yz_icon);
        }
        maskLayout.setBackgroundResource(R.drawable.xjq_ygq_icon);
        noteView.setText(data.getNote());
        // Dividing by 100 always terminates, so the exact quotient is printed: 1500 shows "15" and
        // 1550 shows "15.5".
        moneyView.setText(new BigDecimal(data.getMoney()).divide(centFactor)+"");
        unitView.setText("现金券(元)");

        // An isAlways of 1 shows permanent validity. Otherwise overTime is read as epoch
        // milliseconds and printed as year.month.day in the device time zone.
        if (data.getIsAlways() == 1) {
            timeView.setText("有效期至： " + "永久有效");
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            Date date = new Date(data.getOverTime());
            timeView.setText("有效期至： " + sdf.format(date));
        }

    }
}
