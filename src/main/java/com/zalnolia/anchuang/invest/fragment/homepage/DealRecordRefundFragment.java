/*
 * Shows a paged list of fund records. pageIndex is the only state the refresh and load-more paths
 * share. Pull-to-refresh and the first initViews reset it to 1 and replace the rows, while
 * load-more advances it and appends the next page. Each request posts the stored username and
 * authorization to /pay/getFundRecord. The callback parses the answer as DealDetailBean and adds
 * its info list to the adapter. Tapping a row opens DealRecordDetailActivity with that row.
 */
package com.zalnolia.anchuang.invest.fragment.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.trade.DealRecordDetailActivity;
import com.zalnolia.anchuang.invest.adapter.RecyclerAdapter;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.bean.DealDetailBean;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import java.util.HashMap;

/**
 * Paged fund records of type "back" (返款), 10 per page, with pull-to-refresh and load-more; the
 * same as DealRecordInvestFragment with another type.
 */
public class DealRecordRefundFragment extends BaseFragment
    implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

  private EasyRecyclerView recyclerView;
  private RecyclerAdapter adapter;
  /**
   * Starts at 0 but is set to 1 by onRefresh before the first request is sent.
   */
  private int pageIndex;

  @Override public View createContentView(LayoutInflater inflater, final ViewGroup container,
      Bundle savedInstanceState) {
    recyclerView = (EasyRecyclerView) View.inflate(AppUtil.getContext(), R.layout.earn_rcv_layout, null);
    recyclerView.setLayoutManager(new LinearLayoutManager(AppUtil.getContext()));
    adapter = new RecyclerAdapter(7);
    recyclerView.setRefreshListener(this);
    recyclerView.setRefreshingColorResources(R.color.main_color);
    // Registers this fragment as the load-more listener with view_more as the footer; view_nomore
    // is the footer shown once the adapter is told there is no more data.
    adapter.setMore(R.layout.view_more, this);
    adapter.setNoMore(R.layout.view_nomore);
    adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
      @Override public void onItemClick(int position) {
        // Rows that are null are ignored; others are cast to DealDetailBean.InfoBean and sent as
        // the "bean" extra.
        if (adapter.getItem(position) != null) {
          Intent intent = new Intent();
          intent.putExtra("bean", (DealDetailBean.InfoBean) adapter.getItem(position));
          intent.setClass(AppUtil.getContext(), DealRecordDetailActivity.class);
          startActivity(intent);
        }
      }
    });
    // The progress view shows until the adapter first receives data.
    recyclerView.setAdapterWithProgress(adapter);
    return recyclerView;
  }

  @Override public void onRefresh() {
    pageIndex = 1;
    requestRecords(1);
  }

  @Override public void initViews(View rootView, Bundle savedInstanceState) {
    // The first load goes through the same path as pull-to-refresh, so it starts at page 1 and
    // clears the adapter.
    onRefresh();
  }

  // 加载下一页
  @Override public void onLoadMore() {
    // Incremented before the request, so after the first page the first load-more asks for page 2.
    pageIndex++;
    requestRecords(0);
  }

  /** 1 replaces the rows, 0 appends the page pageIndex. */
  private void requestRecords(final int isRefresh) {
    // A fresh map per request, so values from an earlier call cannot leak in. pageSize goes in as
    // the String "10" and currentPage as an int.
    HashMap<String, Object> params = new HashMap<>();
    params.put("username", PrefsUtil.getString("anc", "username"));
    params.put("authorization", PrefsUtil.getString("anc", "authorization"));
    params.put("pageSize", "10");
    params.put("currentPage", pageIndex);
    params.put("type", "back");
    ApiClient.getInstance().postJson("/pay/getFundRecord", AppUtil.toJson(params),
        new ApiClient.ResultCallback() {
          @Override public void onSuccess(String result) {
            LogUtils.debug("wby", "返款result：" + result);
            DealDetailBean bean = JsonUtil.fromJson(result, DealDetailBean.class);
            // Only a refresh clears the adapter; otherwise the new page is appended after the rows
            // already shown.
            if (isRefresh == 1) {
              adapter.clear();
            }
            adapter.addAll(bean.getInfo());
            adapter.notifyDataSetChanged();
          }

          @Override public void onFailure() {
            // Only the spinner is stopped. pageIndex keeps any increment from onLoadMore, so the
            // next load-more asks for the page after it.
            recyclerView.setRefreshing(false);
          }
        });
  }
}
