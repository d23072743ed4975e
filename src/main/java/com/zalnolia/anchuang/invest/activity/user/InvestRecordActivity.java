/*
 * Pages the user's investment records ten at a time from /User/getInvestRecords into an
 * EasyRecyclerView. onRefresh resets pageIndex to 1 and onLoadMore increments it. Both then call
 * loadRecords, which sends the stored username and authorization with the page number. On success,
 * page 1 replaces the list and later pages are appended.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.adapter.RecyclerAdapter;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.bean.EarnRecDetBean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import java.util.HashMap;

/**
 * 我的投资：用户的投资记录，每页 10 条，下拉刷新、上拉加载更多。
 */
public class InvestRecordActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private EasyRecyclerView recyclerView;
    private RecyclerAdapter adapter;
    /**
     * Current page; after a refresh and two load-mores it is 3.
     */
    private int pageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_list_activity);
        ((TextView) findViewById(R.id.list_title)).setText("我的投资");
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
        adapter = new RecyclerAdapter(6);
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        recyclerView.setAdapterWithProgress(adapter);
        // Runs the first load as soon as the screen opens.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadRecords();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadRecords();
    }

    private void loadRecords() {
        // Captured as a final local so the reply is matched to the page it was requested for, even
        // if another load changes pageIndex in the meantime.
        final int page = pageIndex;
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", PrefsUtil.getString("anc", "username"));
        params.put("authorization", PrefsUtil.getString("anc", "authorization"));
        params.put("pageSize", "10");
        params.put("currentPage", "" + page);
        ApiClient.getInstance().postJson("/User/getInvestRecords", AppUtil.toJson(params), new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("wby", "我的投资：" + result);
                EarnRecDetBean bean = JsonUtil.fromJson(result, EarnRecDetBean.class);
                // A refresh clears the old rows before adding, while pages after the first keep
                // them.
                if (page == 1) {
                    adapter.clear();
                }
                // The rows come from the investors list of the reply.
                adapter.addAll(bean.getInvestors());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                // A failed load adds nothing and only ends the refresh spinner.
                recyclerView.setRefreshing(false);
            }
        });
    }
}
