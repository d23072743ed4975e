/*
 * Shows a fixed experience-fund card whose content never depends on the bound value, and opens the
 * novice experience screen when the row is tapped. The constructor caches the row's views and
 * registers the click handler once, so a recycled row keeps the handler. setData only writes
 * constant text and the background.
 */
package com.zalnolia.anchuang.invest.viewholder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.trade.NoviceExperienceActivity;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

public class cardxstyqViewHolderUnused extends BaseViewHolder<Integer> {

    AutoRelativeLayout maskLayout;
    TextView noteView;
    TextView moneyView;
    TextView unitView;
    TextView timeView;

    public cardxstyqViewHolderUnused(ViewGroup parent) {
        super(parent, R.layout.homepage_mycard_listview_item);
        AutoUtils.autoSize(itemView);
        maskLayout = (AutoRelativeLayout) $(R.id.opq);
        noteView = (TextView) $(R.id.note);
        moneyView = (TextView) $(R.id.money);
        unitView = (TextView) $(R.id.danwei);
        timeView = (TextView) $(R.id.time);
        // One listener serves the holder for its whole life. Each tap starts
        // NoviceExperienceActivity through the context returned by AppUtil.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AppUtil.getContext(), NoviceExperienceActivity.class);
                // Android requires NEW_TASK when an activity is started from a context that is not
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtil.getContext().startActivity(intent);
            }
        });
    }


    @Override
    public void setData(Integer data) {
        maskLayout.setBackgroundResource(R.drawable.tyj_icon);
        noteView.setText("可用于投资新手体验标，投资到期后收益可提现");
        moneyView.setText("7999");
        unitView.setText("体验金(元)");
        timeView.setText("有效期至： " + "永久有效");
    }
}
