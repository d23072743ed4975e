/*
 * Builds coupon list rows whose holder depends on both the item's class and the style fixed at
 * construction. getViewType maps each item class to a code (String 0, the three CardBean coupon
 * classes 1, 2 and 6, Integer 3, the three user coupon classes 4, 5 and 7). OnCreateViewHolder
 * then picks a holder for that code inside the branch for the current style. Styles 1, 2 and 3
 * accept only codes 0, 1, 2, 3 and 6, while any other style accepts only 4, 5 and 7. The list
 * contents must therefore match the style, or row creation throws InvalidParameterException.
 */
package com.zalnolia.anchuang.invest.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalnolia.anchuang.invest.bean.CardBean;
import com.zalnolia.anchuang.invest.bean.user;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.viewholder.cardbjqViewHolderUnused;
import com.zalnolia.anchuang.invest.viewholder.cardbjqViewHolderUsedOrExpired;
import com.zalnolia.anchuang.invest.viewholder.cardjxqViewHolderUnused;
import com.zalnolia.anchuang.invest.viewholder.cardjxqViewHolderUsedOrExpired;
import com.zalnolia.anchuang.invest.viewholder.cardtagViewHolder;
import com.zalnolia.anchuang.invest.viewholder.cardxjqViewHolderUnused;
import com.zalnolia.anchuang.invest.viewholder.cardxjqViewHolderUsedOrExpired;
import com.zalnolia.anchuang.invest.viewholder.cardxstyqViewHolderUnused;
import com.zalnolia.anchuang.invest.viewholder.cardxstyqViewHolderUsedOrExpired;
import com.zalnolia.anchuang.invest.viewholder.earn_cardbjqViewHolder;
import com.zalnolia.anchuang.invest.viewholder.earn_cardjxqViewHolder;
import com.zalnolia.anchuang.invest.viewholder.earn_cardxjqViewHolder;

import java.security.InvalidParameterException;

public class ComplexCardAdapter extends RecyclerArrayAdapter<Object> {

    /**
     * Set once in the constructor; 1, 2 and 3 each have their own branch, and any other value
     * selects the earn_card holders for user coupons.
     */
    private int style;
    /**
     * Handed only to the Unused holders built in style 1.
     */
    private Activity activity;

    //我的优惠券
    public ComplexCardAdapter(int style, Activity activity) {
        super(AppUtil.getContext());
        this.style = style;
        this.activity = activity;
    }

    /**
     * Checks run in order and the first matching class wins; an item of none of these classes gets
     * -1, which every style branch rejects.
     */
    @Override
    public int getViewType(int position) {
        // String items become tag rows built by cardtagViewHolder in styles 1 to 3.
        if (getItem(position) instanceof String) {
            return 0;
        } else if (getItem(position) instanceof CardBean.CouponBean) {
            return 1;
        } else if (getItem(position) instanceof CardBean.CouponInterestsBean) {
            return 2;
        } else if (getItem(position) instanceof CardBean.CouponCapitalBean) {
            return 6;
        } else if (getItem(position) instanceof Integer) {
            return 3;
        } else if (getItem(position) instanceof user.CouponsBean) { //赚钱专区
            return 4;
        } else if (getItem(position) instanceof user.CouponInterestsBean) {
            return 5;
        } else if (getItem(position) instanceof user.CouponCapitalBean) {
            return 7;
        } else {
            return -1;
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Style 1 uses the Unused holders, and all of them except cardxstyqViewHolderUnused also
        // receive the activity.
        if (style == 1) {
            switch (viewType) {
                case 0:
                    holder = new cardtagViewHolder(parent);
                    break;
                case 1:
                    holder = new cardxjqViewHolderUnused(parent, activity);
                    break;
                case 2:
                    holder = new cardjxqViewHolderUnused(parent, activity);
                    break;
                case 6:
                    holder = new cardbjqViewHolderUnused(parent, activity);
                    break;
                case 3:
                    holder = new cardxstyqViewHolderUnused(parent);
                    break;
                default:
                    throw new InvalidParameterException();
            }
        } else if (style == 2) {
            switch (viewType) {
                case 0:
                    holder = new cardtagViewHolder(parent);
                    break;
                case 1:
                    holder = new cardxjqViewHolderUsedOrExpired(parent);
                    break;
                case 2:
                    holder = new cardjxqViewHolderUsedOrExpired(parent);
                    break;
                case 6:
                    holder = new cardbjqViewHolderUsedOrExpired(parent);
                    break;
                case 3:
                    holder = new cardxstyqViewHolderUsedOrExpired(parent, 2);
                    break;
                default:
                    throw new InvalidParameterException();
            }
        } else if (style == 3) {
            switch (viewType) {
                case 0:
                    holder = new cardtagViewHolder(parent);
                    break;
                case 1:
                    holder = new cardxjqViewHolderUsedOrExpired(parent);
                    break;
                case 2:
                    holder = new cardjxqViewHolderUsedOrExpired(parent);
                    break;
                case 6:
                    holder = new cardbjqViewHolderUsedOrExpired(parent);
                    break;
                case 3:
                    holder = new cardxstyqViewHolderUsedOrExpired(parent, 3);
                    break;
                default:
                    throw new InvalidParameterException();
            }
        } else {
            switch (viewType) {
                case 4:
                    holder = new earn_cardxjqViewHolder(parent);
                    break;
                case 5:
                    holder = new earn_cardjxqViewHolder(parent);
                    break;
                case 7:
                    holder = new earn_cardbjqViewHolder(parent);
                    break;
                default:
                    throw new InvalidParameterException();
            }
        }
        return holder;
    }
}
