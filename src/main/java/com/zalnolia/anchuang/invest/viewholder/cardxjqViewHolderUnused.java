/*
 * Binds one CouponBean into the shared card item layout. Status "0" shows the go button and makes
 * the row start MainActivity with wby=licai and finish the host activity; other statuses clear
 * that click and hide the button and icon. The stored cardid check then shows the icon for a
 * selected status "2" coupon, and the note, amount in yuan and expiry are filled for every row.
 */
package com.zalnolia.anchuang.invest.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.bean.CardBean;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.view.autofittextview.AutofitTextView;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class cardxjqViewHolderUnused extends BaseViewHolder<CardBean.CouponBean> {


    AutoRelativeLayout maskLayout;
    TextView noteView, unitView;
    AutofitTextView moneyView;

    CardBean.CouponBean coupon;


    ImageView img;
    TextView go;

    public cardxjqViewHolderUnused(ViewGroup parent, Activity activity) {
        super(parent, R.layout.homepage_mycard_listview_item);
        // Held so the row click can finish this screen once MainActivity is started.
        this.activity = activity;
        AutoUtils.autoSize(this.itemView);

        maskLayout = $(R.id.opq);
        noteView = $(R.id.note);
        moneyView = $(R.id.money);
        unitView = $(R.id.danwei);

        timeView = $(R.id.time);
        go = $(R.id.go);
        img = (ImageView) $(R.id.icon);


    }

    Activity activity;
    TextView timeView;

    @Override
    public void setData(CardBean.CouponBean bean) {



        coupon = bean;

        if (coupon.getStatus().equals("0")) {


            go.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent();
                    i.putExtra("wby", "licai");
                    i.setClass(AppUtil.getContext(), MainActivity.class);


                    // The start goes through AppUtil.getContext(), and this flag lets it work when
                    // that context is not an Activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppUtil.getContext().startActivity(i);
                    activity.finish();

                }
            });

        } else {
            // 复用的条目不留下未使用券的点击和按钮
            itemView.setOnClickListener(null);


            go.setVisibility(View.GONE);
            img.setVisibility(View.INVISIBLE);


        }

        //当前选中的卡券


        if (coupon.getId().equals(PrefsUtil.getString("anc", "cardid", ""))) {


            // Checked after the status branch so it takes precedence: a status "2" coupon has no
            // click from above and now shows only its icon.
            if (coupon.getStatus().equals("2")) {

                go.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);


            }

        }


        //下面是统一显示区域
        maskLayout.setBackgroundResource(R.drawable.xjq_icon);


        noteView.setText(coupon.getNote());


        // Converts cents to yuan with an exact divide that always terminates: 990 shows "9.9" and
        // 20000 shows "200".
        moneyView.setText("" + new BigDecimal(coupon.getMoney()).divide(new BigDecimal(100)));
        unitView.setText("现金券(元)");


        // isAlways is an int here, unlike the string in the capital coupon; a value of 1 means no
        // expiry date is shown.
        if (coupon.getIsAlways() == 1) {
            timeView.setText("有效期至： " + "永久有效");
        } else {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            Date date = new Date(coupon.getOverTime());

            timeView.setText("有效期至： " + sdf.format(date));

        }
    }
}
