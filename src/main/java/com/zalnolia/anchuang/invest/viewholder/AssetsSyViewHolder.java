/*
 * Holds the views of one profit row in an EasyRecyclerView list of GetInvestorProfitBean items.
 * The constructor inflates assets_v2_sy_item and scales it through AutoUtils so its sizes follow
 * the screen. It then looks up the date and profit text views once, so later binds reuse them.
 */
package com.zalnolia.anchuang.invest.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.bean.GetInvestorProfitBean;
import com.zhy.autolayout.utils.AutoUtils;

public class AssetsSyViewHolder extends BaseViewHolder<GetInvestorProfitBean> {

    TextView dateView,profitView;
    public AssetsSyViewHolder(ViewGroup parent) {
        super(parent, R.layout.assets_v2_sy_item);
        AutoUtils.autoSize(itemView);
        dateView = (TextView) $(R.id.tv_zc_item_date);
        profitView = (TextView) $(R.id.tv_zc_item_sy);
    }

    /**
     * @param model 获取收益对象
     */
    @Override
    public void setData(final GetInvestorProfitBean model) {

    }
}
