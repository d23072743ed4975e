/*
 * Lists fund records of type "cz" from /pay/getFundRecord, ten at a time, with pull-to-refresh and
 * load-more. Tapping a row opens DealRecordDetailActivity. First display and refresh both set
 * pageIndex to 1 and request a replacing load, while scrolling to the end raises pageIndex and
 * requests an appending one. Because buildParams reads pageIndex, the counter always has to be
 * updated before requestRecords runs.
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

public class DealRecordTopUpFragment extends BaseFragment
    implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

  private EasyRecyclerView recyclerView;
  private ApiClient apiClient;
  private String argKey;

  private RecyclerAdapter adapter;

  private int pageIndex;
  private HashMap params = new HashMap();

  @Override public View createContentView(LayoutInflater inflater, final ViewGroup container,
      Bundle savedInstanceState) {

    getArguments().getString("page");

    recyclerView = (EasyRecyclerView) View.inflate(AppUtil.getContext(), R.layout.earn_rcv_layout, null);
    apiClient = ApiClient.getInstance();
    recyclerView.setRefreshListener(this);
    recyclerView.setRefreshingColorResources(R.color.main_color);
    argKey = getArguments().getString("key");
    recyclerView.setLayoutManager(new LinearLayoutManager(AppUtil.getContext()));
    adapter = new RecyclerAdapter(7);
    // view_more is shown while more pages may come, and view_nomore once the list has no further
    // pages.
    adapter.setMore(R.layout.view_more, this);
    adapter.setNoMore(R.layout.view_nomore);
    adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
      @Override public void onItemClick(int position) {
        // The tapped row is cast to DealDetailBean.InfoBean and passed to the detail screen as the
        // "bean" extra.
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
    // Pull-to-refresh restarts from page 1, so the reloaded list matches a fresh first display.
    pageIndex = 1;
    requestRecords(1);
  }

  @Override public void initViews(View rootView, Bundle savedInstanceState) {
    pageIndex = 1;
    requestRecords(1);
  }

  // 加载下一页
  @Override public void onLoadMore() {
    // The counter moves first, so with pages 1 and 2 already shown this requests page 3 and
    // appends it.
    pageIndex++;
    requestRecords(0);
  }

  /**
   * isRefresh only controls clearing of the adapter, while buildParams supplies currentPage from
   * pageIndex.
   */
  private void requestRecords(final int isRefresh) {
    ApiClient.getInstance()
        .postJson("/pay/getFundRecord", AppUtil.toJson(buildParams()),
            new ApiClient.ResultCallback() {
              @Override public void onSuccess(String result) {
                LogUtils.debug("wby", "全部result：" + result);
                DealDetailBean bean = JsonUtil.fromJson(result, DealDetailBean.class);
                // The adapter is emptied only after the response arrives, so a failed refresh
                // keeps the old rows visible.
                if (isRefresh == 1) {
                  adapter.clear();
                }
                adapter.addAll(bean.getInfo());
                // Rows from the response are added after any clearing, which keeps pages in
                // request order on screen.
                adapter.notifyDataSetChanged();
              }

              @Override public void onFailure() {
                // A failure only stops the refresh spinner; pageIndex keeps its current value.
                recyclerView.setRefreshing(false);
              }
            });
  }

  private HashMap buildParams() {
    // params is shared between calls, so it is cleared before the new values go in.
    params.clear();
    params.put("username",
        PrefsUtil.getString("anc", "username"));
    params.put("authorization",
        PrefsUtil.getString("anc", "authorization"));
    params.put("pageSize", "10");
    // currentPage is put as an Integer, while pageSize is put as the string "10".
    params.put("currentPage", pageIndex);
    // type decides which kind of fund record the server returns; this fragment asks for "cz".
    params.put("type",
        "cz");
    return params;
  }
}
