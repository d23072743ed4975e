/*
 * Shows coupons with a different holder for each coupon kind and status. getViewType reads each
 * item's class and status into a code, and OnCreateViewHolder turns that code into an Unused
 * holder for status 0 or a UsedOrExpired holder for status 2 or 3. The Activity given to the
 * constructor goes both to the base adapter and to the Unused holders.
 */
package com.zalnolia.anchuang.invest.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalnolia.anchuang.invest.bean.CardBean;
import com.zalnolia.anchuang.invest.viewholder.cardbjqViewHolderUnused;
import com.zalnolia.anchuang.invest.viewholder.cardbjqViewHolderUsedOrExpired;
import com.zalnolia.anchuang.invest.viewholder.cardjxqViewHolderUnused;
import com.zalnolia.anchuang.invest.viewholder.cardjxqViewHolderUsedOrExpired;
import com.zalnolia.anchuang.invest.viewholder.cardxjqViewHolderUnused;
import com.zalnolia.anchuang.invest.viewholder.cardxjqViewHolderUsedOrExpired;

import java.security.InvalidParameterException;

public class GiftCardAdapter extends RecyclerArrayAdapter<Object> {
    private Activity activity;

    public GiftCardAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Codes by class: CouponBean gives 0 or 1, CouponInterestsBean gives 2 or 3, and
     * CouponCapitalBean gives 4 or 5. CouponBean and CouponCapitalBean compare a String status,
     * while CouponInterestsBean compares the int from getCouponstatus. Any other class or status,
     * such as status "1", falls through to -1, which OnCreateViewHolder rejects with
     * InvalidParameterException.
     */
    @Override
    public int getViewType(int position) {
        if (getItem(position) instanceof CardBean.CouponBean){if ((((CardBean.CouponBean) getItem(position)).getStatus()).equals("0")){
            return 0;
        } else if (((CardBean.CouponBean) getItem(position)).getStatus().equals("2")||((CardBean.CouponBean) getItem(position)).getStatus().equals("3")){
            return 1;
        }}
        if (getItem(position) instanceof CardBean.CouponCapitalBean){if ((((CardBean.CouponCapitalBean) getItem(position)).getStatus()).equals("0")){
            return 4;
        } else if (((CardBean.CouponCapitalBean) getItem(position)).getStatus().equals("2")||((CardBean.CouponCapitalBean) getItem(position)).getStatus().equals("3")){
            return 5;
        }}
        if (getItem(position) instanceof CardBean.CouponInterestsBean){ if (((CardBean.CouponInterestsBean) getItem(position)).getCouponstatus() == 0 ){
                return 2;
        } else if (((CardBean.CouponInterestsBean) getItem(position)).getCouponstatus() == 2 || ((CardBean.CouponInterestsBean) getItem(position)).getCouponstatus() == 3){
            return 3;
        }
        }
        return -1;
    }

    /**
     * The code-to-holder pairs here must match getViewType; for example, a CouponCapitalBean with
     * status "3" yields code 5 and a cardbjqViewHolderUsedOrExpired.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == 0){
         holder = new cardxjqViewHolderUnused(parent,activity);
        } else if (viewType == 1){
            holder = new cardxjqViewHolderUsedOrExpired(parent);
        } else if (viewType ==4){
            holder = new cardbjqViewHolderUnused(parent,activity);
        } else if (viewType == 5){
            holder = new cardbjqViewHolderUsedOrExpired(parent);
        } else if (viewType == 2){
         holder = new cardjxqViewHolderUnused(parent,activity);
        } else if (viewType ==3){
            holder = new cardjxqViewHolderUsedOrExpired(parent);
        } else {
            throw new InvalidParameterException();
        }
        return holder;
    }

    /**
     * Only delegates to the base implementation.
     */
    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }
}
