/*
 * Shows a paged product list in an EasyRecyclerView. reload fetches page 1 and replaces the
 * adapter's contents, while onLoadMore advances currentPage and appends the next page. The view,
 * adapter, page counter and request map are static, so the static reload can be called without an
 * instance but needs createContentView to have set recyclerView and adapter. fetchProducts
 * remembers the page it asked for, so a late load-more answer is dropped and a failed one steps
 * the counter back. initViews, every onResume and every hidden change each trigger a reload from
 * page 1.
 */
package com.zalnolia.anchuang.invest.fragment.earn;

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
import com.zalnolia.anchuang.invest.activity.earn.EarnProductDetailActivity;
import com.zalnolia.anchuang.invest.activity.user.LoginActivity;
import com.zalnolia.anchuang.invest.adapter.RecyclerAdapter;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.Earnbean;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.ToastUtil;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;

import java.util.HashMap;

public class EarnProductFragment
        extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {

    /**
     * Static so the static fetch callbacks can reach them; they point at the most recently created
     * view and adapter.
     */
    static EasyRecyclerView recyclerView;
    static RecyclerAdapter adapter;
    /**
     * Pages start at 1. reload resets the page to 1, and onLoadMore() advances it by one before each
     * request; a failed load-more steps it back.
     */
    private static int currentPage = 1; //初始化当前页码
    /**
     * One map reused by every request; buildRequestParams clears and refills it each time.
     */
    private static HashMap<String, Object> requestParams = new HashMap<>();
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.earn_product_layout, container, false);
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppUtil.getContext()));
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColorResources(R.color.main_color);
        adapter = new RecyclerAdapter(1);
        // Reaching the view_more footer calls onLoadMore.
        adapter.setMore(R.layout.view_more, this);
        LogUtils.debug("DEV3", "111111111111");

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Both a non-null item and a login are required; a logged-out tap on any item, or
                // a null item, opens the login screen instead.
                if (adapter.getItem(i) != null && BaseApplication.isLoggedIn) {
                    Earnbean.ProductBean productBean = (Earnbean.ProductBean) adapter.getItem(i);
                    // Status "1" only shows the sold-out toast; the detail screen is not opened.
                    if ("1".equals(productBean.getProductStatus())){
                        ToastUtil.show("该产品已售罄");
                    } else {
                        Intent intent = new Intent();
                        // The tapped product is passed whole as the "bean" extra.
                        intent.putExtra("bean", productBean);
                        intent.setClass(AppUtil.getContext(), EarnProductDetailActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent loginIntent = new Intent(AppUtil.getContext(), LoginActivity.class);
                    startActivity(loginIntent);
                }
            }
        });

        recyclerView.setAdapterWithProgress(adapter);

        return view;
    }



    @Override
    public void onRefresh() {
        EarnProductFragment.reload();
    }

    private static void fetchProducts(final int mode) {
        // The page is captured when the request is issued, so the callbacks can compare it with
        // currentPage after other requests have run.
        final int page = currentPage;
        ApiClient.getInstance().postJson(
                "/Views/fixedProducts",
                AppUtil.toJson(buildRequestParams()),
                new ApiClient.ResultCallback() {
                    @Override
                    public void onFailure() {
                        // The spinner is stopped on failure and on success alike.
                        recyclerView.setRefreshing(false);
                        // Only a load-more whose page is still current steps back. Example:
                        // load-more for page 3 fails, currentPage returns to 2, and the next
                        // onLoadMore asks for 3 again; if a reload reset the counter to 1
                        // meanwhile, 3 differs from 1 and nothing changes.
                        if (mode == 0 && page == currentPage) {
                            currentPage -= 1;
                        }
                    }

                    @Override
                    public void onSuccess(String data) {
                        // A load-more answer that arrives after a reload reset the page is dropped.
                        if (mode == 0 && page != currentPage) {
                            return;
                        }
                        Earnbean earnbean= JsonUtil.fromJson(data,Earnbean.class);
                        // mode is 1 from reload and 0 from onLoadMore(). Only mode 1 calls adapter.clear()
                        // before the response's products are passed to adapter.addAll().
                        if(mode ==1) {
                            adapter.clear();
                        }
                        // addAll appends, so load-more keeps the pages already shown.
                        adapter.addAll(earnbean.getProduct());
                        adapter.notifyDataSetChanged();
                        recyclerView.setRefreshing(false);
                    }
                });
    }
    /**
     * currentPage is reset before fetching, so buildRequestParams sends "1".
     */
    public static void reload() {
        currentPage = 1;
        fetchProducts(1);
    }
    /**
     * Returns the shared map itself, filled with the current page number.
     */
    private static HashMap buildRequestParams() {
        requestParams.clear();
        requestParams.put("pageSize", "8");
        // Sent as a string. After reload followed by two calls to onLoadMore(), this is "3", still with
        // pageSize "8".
        requestParams.put("currentPage", currentPage + "");
        requestParams.put("type", "0");
        requestParams.put("systemType", "1");
        return requestParams;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the fetch so the request asks for the next page, e.g. after page 1
        // the request carries "2".
        currentPage += 1;
        fetchProducts(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, so each switch reloads page 1.
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display both initViews and onResume run, so page 1 is requested twice; each
        // successful reload clears before adding, so the list still holds one copy.
        onRefresh();
    }
}
