/*
 * Loads the news list ten items per page from /Views/getNews into an EasyRecyclerView.
 * Pull-to-refresh calls onRefresh, which resets pageIndex to 1, and the adapter's load-more footer
 * calls onLoadMore, which advances it. Both then call loadNews, which posts the page number and,
 * on success, either replaces the list (page 1) or appends to it. pageIndex is the only state
 * these callbacks share.
 */
package com.zalnolia.anchuang.invest.activity.discover;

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
import com.zalnolia.anchuang.invest.bean.NewsBean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;

import java.util.HashMap;

/**
 * 投资简报：新闻列表，每页 10 条，点一条打开消息详情（NewsViewHolder 处理）。
 */
public class FinancingNewsActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private EasyRecyclerView recyclerView;
    private RecyclerAdapter adapter;
    /**
     * Page last requested. It is 1 after a refresh and grows by one with each load-more, so the
     * third load-more after a refresh asks for page 4.
     */
    private int pageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_list_activity);
        ((TextView) findViewById(R.id.list_title)).setText("投资简报");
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
        adapter = new RecyclerAdapter(3);
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        recyclerView.setAdapterWithProgress(adapter);
        // Starts the first load directly, since no pull gesture has happened yet when the screen
        // opens.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadNews();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadNews();
    }

    private void loadNews() {
        // Copies pageIndex into a final local so the callback checks the page this request asked
        // for, even if pageIndex changes before the reply arrives.
        final int page = pageIndex;
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageSize", "10");
        params.put("currentPage", "" + page);
        params.put("systemType", "1");
        ApiClient.getInstance().postJson("/Views/getNews", AppUtil.toJson(params), new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("dev1", "投资简报：" + result);
                NewsBean bean = JsonUtil.fromJson(result, NewsBean.class);
                // Only the first page clears the adapter, so a refresh replaces the old items
                // while later pages are appended after them.
                if (page == 1) {
                    adapter.clear();
                }
                adapter.addAll(bean.getInfo());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                // On failure nothing is added; the only effect is stopping the pull-to-refresh
                // spinner.
                recyclerView.setRefreshing(false);
            }
        });
    }
}
