package com.zalnolia.anchuang.invest.fragment.homepage;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.adapter.ComplexCardAdapter;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.bean.CardBean;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the user's cards for type "2". Pull-down reloads page 1 and replaces the list; reaching
 * the end appends the next page of 10.
 */
public class MyCardUsedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {


    private ComplexCardAdapter adapter;
    private EasyRecyclerView recyclerView;
    private int page;
    private HashMap params = new HashMap();


    @Override
    public void initViews(View view, Bundle savedInstanceState) {
    }

    /**
     * The one shared map is cleared and refilled on every request. currentPage is read from page
     * at call time, so page must be set before loadCoupons runs.
     */
    private HashMap buildParams() {
        params.clear();
        params.put("username", PrefsUtil.getString("anc", "username"));
        params.put("authorization", PrefsUtil.getString("anc", "authorization"));
        params.put("pageSize", "10");
        params.put("currentPage", page + "");
        params.put("type", "2");
        return params;
    }

    @Override
    public View createContentView(LayoutInflater inflater,
                                  ViewGroup parent, Bundle savedInstanceState) {

        Bundle arguments = getArguments();
        arguments.getString("key");
        recyclerView = (EasyRecyclerView) View.inflate(AppUtil.getContext(), R.layout.earn_rcv_layout, null);


        arguments.getString("key");
        recyclerView.setLayoutManager(new LinearLayoutManager(AppUtil.getContext()));
        // The 2 here and type "2" in buildParams go together; MyCardExpiredFragment uses 3 for both.
        adapter = new ComplexCardAdapter(2, getActivity());
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        View view = AppUtil.inflate(R.layout.homepage_mycard_unused_null);
        TextView hintText = (TextView) view.findViewById(R.id.keke);
        hintText.setText("仅显示最近三个月的卡券哦~");
        // This view appears only through the showEmpty() call after a refresh, not after a
        // load-more.
        recyclerView.setEmptyView(view);

        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColorResources(R.color.main_color);
        recyclerView.setAdapterWithProgress(adapter);
        return recyclerView;
    }

    @Override
    public void onRefresh() {
        // Reset before loading because buildParams reads page when the request is built.
        page = 1;
        loadCoupons(1);
    }

    @Override
    public void onLoadMore() {
        //这里加载更多
        page++;
        // page is raised before the request, so the first load-more asks for page 2. 0 means
        // append without clearing.
        loadCoupons(0);
    }

    /**
     * isRefresh == 1 clears the adapter and may add the leading 0 row; any other value only appends.
     */
    private void loadCoupons(final int isRefresh) {
        ApiClient.getInstance().postJson("/User/getCoupons", AppUtil.toJson(buildParams()), new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {

                LogUtils.debug("zhangsan", "result固收记录" + result);
                CardBean cardBean = JsonUtil.fromJson(result, CardBean.class);
                LogUtils.debug("zhangsan", "2：" + cardBean.getBuy_freshman_product());
                ArrayList cards = new ArrayList<>();
                if (isRefresh == 1) {
                    adapter.clear();

                    // Emptiness is judged on the freshman flag, interests and coupons;
                    // coupon_capital is not part of this test.
                    if (cardBean.getBuy_freshman_product() == 0 && cardBean.getCouponInterests().size() == 0 && cardBean.getCoupon().size() == 0) {
                        recyclerView.showEmpty();
                    }

                    if (cardBean.getBuy_freshman_product() == 1) {
                        // The Integer 0 goes in ahead of every coupon, and only on a refresh, so
                        // it can appear once, at the top.
                        cards.add(0);
                    }

                }

                // Rows are added as coupons, then interest coupons, then capital coupons. For
                // example, 2 coupons and 1 interest coupon give coupon, coupon, interest.
                if (cardBean.getCoupon().size() > 0) {
                    for (int i = 0; i < cardBean.getCoupon().size(); i++) {
                        cards.add(cardBean.getCoupon().get(i));
                    }
                }

                if (cardBean.getCouponInterests().size() > 0) {
                    for (int i = 0; i < cardBean.getCouponInterests().size(); i++) {
                        cards.add(cardBean.getCouponInterests().get(i));
                    }
                }



                if (cardBean.getCoupon_capital().size()>0){
                    for (int i=0;i<cardBean.getCoupon_capital().size();i++){
                            cards.add(cardBean.getCoupon_capital().get(i));
                        }
                    }
                adapter.addAll(cards);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure() {
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    public void onStart() {
        LogUtils.info("zhangsan", "已使用的start了哦");
        // Every onStart reloads page 1 and replaces the list. This runs before super.onStart().
        onRefresh();
        super.onStart();

    }

}
