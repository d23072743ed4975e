/*
 * Shows the user's repayment calendar. Each refresh posts the stored username and authorization to
 * /User/getRepayCalendar and replaces the whole list with the investorsOpens list from the reply.
 * There is no paging, so onRefresh is the only loader: it runs once from onCreate and again on
 * each pull-to-refresh.
 */
package com.zalnolia.anchuang.invest.activity.trade;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.adapter.ComplexCalendarAdapter;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.bean.CalendarBean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import java.util.HashMap;

/**
 * 还款日历：用户待回款的投资，按回款日期排列；点一条打开 EarnDetailActivity（calendargsViewHolder 处理）。
 */
public class EarnCalendarActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private EasyRecyclerView recyclerView;
    private ComplexCalendarAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_list_activity);
        ((TextView) findViewById(R.id.list_title)).setText("还款日历");
        findViewById(R.id.list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (EasyRecyclerView) findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColorResources(R.color.main_color);
        // No load-more footer is set because the reply arrives as a single list.
        adapter = new ComplexCalendarAdapter();
        recyclerView.setAdapterWithProgress(adapter);
        // Starts the first load, since the screen opens empty behind the adapter's progress view.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", PrefsUtil.getString("anc", "username"));
        params.put("authorization", PrefsUtil.getString("anc", "authorization"));
        ApiClient.getInstance().postJson("/User/getRepayCalendar", AppUtil.toJson(params), new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("wby", "还款日历：" + result);
                CalendarBean bean = JsonUtil.fromJson(result, CalendarBean.class);
                // Clearing first means repeated refreshes replace rows instead of duplicating
                // them.
                adapter.clear();
                // The rows come from a nested path in the reply: investorsFix, then
                // investorsOpens.
                adapter.addAll(bean.getInvestorsFix().getInvestorsOpens());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                // On failure the existing rows stay and only the refresh spinner is stopped.
                recyclerView.setRefreshing(false);
            }
        });
    }
}
