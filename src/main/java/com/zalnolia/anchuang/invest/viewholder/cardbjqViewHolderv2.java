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

public class cardbjqViewHolderv2 extends BaseViewHolder<CardBean.CouponCapitalBean> {


    TextView t1, t2;

    AutofitTextView t4;
    private BigDecimal hundred = new BigDecimal(100);

    AutoRelativeLayout mask;

    ImageView icon;

    public cardbjqViewHolderv2(ViewGroup parent) {
        super(parent, R.layout.homepage_mycard_listview_iconitem);
        AutoUtils.autoSize(this.itemView);

        mask = $(R.id.mask);


        t1 = $(R.id.note);
        t4 = $(R.id.money);
        t2 = $(R.id.danwei);

        t3 = $(R.id.time);
        icon = $(R.id.icon);

    }


    TextView t3;

    @Override
    public void setData(CardBean.CouponCapitalBean coupon) {

        if (coupon.getStatus().equals("2")) {

            icon.setImageResource(R.drawable.ysy_yz_icon);

        } else if ("3".equals(coupon.getStatus())) {

            icon.setImageResource(R.drawable.ygq_yz_icon);
        }


        mask.setBackgroundResource(R.drawable.bjq_ygq_icon);

        t1.setText(coupon.getNote());

        t4.setText("" + new BigDecimal(coupon.getMoney()).divide(hundred));
        t2.setText("本金券(元)");
        if ("1".equals(coupon.getIsAlways())) {
            t3.setText("有效期至： " + "永久有效");
        } else {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            Date d2 = new Date(coupon.getOverTime());
            t3.setText("有效期至： " + sdf.format(d2));

        }


    }
}
