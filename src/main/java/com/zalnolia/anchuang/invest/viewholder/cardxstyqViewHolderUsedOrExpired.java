/*
 * Shows the same fixed experience-fund card as the unused variant, but greyed and with a stamp
 * icon chosen by the coupon type given to the constructor. The type is fixed for the holder's
 * lifetime, so the adapter must build each holder with the type of the rows it will bind. setData
 * ignores its argument.
 */
package com.zalnolia.anchuang.invest.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.view.autofittextview.AutofitTextView;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

public class cardxstyqViewHolderUsedOrExpired extends BaseViewHolder<Integer> {

    ImageView iconView;
    /**
     * A value of 2 selects the ysy stamp; every other value selects the ygq stamp.
     */
    int couponType;
    AutoRelativeLayout maskLayout;
    TextView noteView;
    AutofitTextView moneyView;
    TextView unitView;
    TextView timeView;

    public cardxstyqViewHolderUsedOrExpired(ViewGroup parent,int couponType) {
        super(parent, R.layout.homepage_mycard_listview_iconitem);
        AutoUtils.autoSize(itemView);
        this.couponType=couponType;
        maskLayout = (AutoRelativeLayout) $(R.id.mask);
        iconView = (ImageView) $(R.id.icon);
        noteView = (TextView) $(R.id.note);
        moneyView = (AutofitTextView) $(R.id.money);
        unitView = (TextView) $(R.id.danwei);
        timeView = (TextView) $(R.id.time);

    }


    @Override
    public void setData(Integer data) {
        // Both branches set the image, so a recycled holder never keeps an earlier stamp.
        if(couponType==2){
            iconView.setImageResource(R.drawable.ysy_yz_icon);
        }else{
            iconView.setImageResource(R.drawable.ygq_yz_icon);
        }
        maskLayout.setBackgroundResource(R.drawable.tyj_ygq_icon);
        noteView.setText("可用于投资新手体验标，投资到期后收益可提现");
        moneyView.setText("7999");
        unitView.setText("体验金(元)");
        timeView.setText("有效期至： " + "永久有效");

    }
}
