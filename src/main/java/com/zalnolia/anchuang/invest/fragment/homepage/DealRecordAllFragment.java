/*
 * Shows the logged-in user's fund records of every type as a paged list of ten rows a page, loaded
 * with a POST to /pay/getFundRecord. The first display and each pull-to-refresh reset to page 1
 * and replace the list. Reaching the list's end loads the following page and appends it. pageIndex
 * is shared by the three loaders and buildParams, so each loader sets it before calling
 * requestRecords. Tapping a row opens DealRecordDetailActivity with that row's record.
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

public class DealRecordAllFragment extends BaseFragment
    implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

  private EasyRecyclerView recyclerView;
  private ApiClient apiClient;
  private String argKey;
  private RecyclerAdapter adapter;
  private int pageIndex;
  /**
   * Reused for every request; buildParams clears it first so no key from an earlier call is left
   * behind.
   */
  private HashMap params = new HashMap();

  @Override public View createContentView(LayoutInflater inflater, final ViewGroup container,
      Bundle savedInstanceState) {
    getArguments().getString("page");
    recyclerView = (EasyRecyclerView) View.inflate(AppUtil.getContext(), R.layout.earn_rcv_layout, null);
    apiClient = ApiClient.getInstance();
    argKey = getArguments().getString("key");
    recyclerView.setLayoutManager(new LinearLayoutManager(AppUtil.getContext()));
    adapter = new RecyclerAdapter(7);
    recyclerView.setRefreshListener(this);
    recyclerView.setRefreshingColorResources(R.color.main_color);
    adapter.setMore(R.layout.view_more, this);
    adapter.setNoMore(R.layout.view_nomore);
    adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
      @Override public void onItemClick(int position) {
        // Rows without an item are passed over, so a tap on one starts nothing.
        if (adapter.getItem(position) != null) {
          DealDetailBean.InfoBean info = (DealDetailBean.InfoBean) adapter.getItem(position);
          Intent intent = new Intent();
          intent.putExtra("bean", info);
          intent.setClass(AppUtil.getContext(), DealRecordDetailActivity.class);
          startActivity(intent);
        }
      }
    });
    recyclerView.setAdapterWithProgress(adapter);

    return recyclerView;
  }

  @Override public void onRefresh() {
    pageIndex = 1;
    requestRecords(1);
  }

  @Override public void initViews(View rootView, Bundle savedInstanceState) {
    pageIndex = 1;
    requestRecords(1);
  }

  // 加载下一页
  @Override public void onLoadMore() {
    // Raised before the request because buildParams reads it; after page 1 has loaded, the next
    // load sends currentPage 2.
    pageIndex++;
    // 0 keeps the rows already shown and appends the new page below them.
    requestRecords(0);
  }

  private void requestRecords(final int isRefresh) {
    ApiClient.getInstance()
        .postJson("/pay/getFundRecord", AppUtil.toJson(buildParams()),
            new ApiClient.ResultCallback() {
              @Override public void onSuccess(String result) {
                LogUtils.debug("yinqm", "全部result：" + result);
                DealDetailBean bean = JsonUtil.fromJson(result, DealDetailBean.class);
                // Only a refresh clears first, so page 1 replaces the old rows instead of being
                // added after them.
                if (isRefresh == 1) {
                  adapter.clear();
                }
                adapter.addAll(bean.getInfo());
                adapter.notifyDataSetChanged();
              }

              @Override public void onFailure() {
                // On failure the spinner stops and the rows already shown stay.
                recyclerView.setRefreshing(false);
              }
            });
  }

  private HashMap buildParams() {
    params.clear();
    params.put("username",
        PrefsUtil.getString("anc", "username"));
    params.put("authorization",
        PrefsUtil.getString("anc", "authorization"));
    params.put("pageSize", "10");
    // Sent as a number, while pageSize goes as the string "10".
    params.put("currentPage", pageIndex);
    params.put("type",
        "all");
    return params;
  }
}
