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
 * Shows the user's cards for type "3", with the same paging as MyCardUsedFragment. The first page
 * loads from initViews, and no leading 0 row is ever added.
 */
public class MyCardExpiredFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private ComplexCardAdapter adapter;
    private EasyRecyclerView recyclerView;
    private int page;


    private HashMap params = new HashMap();

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Loads page 1 as soon as the views exist. Later reloads come from pull-down.
        onRefresh();

    }

    /**
     * The shared map is rebuilt on each call, and currentPage takes whatever page holds at that
     * moment.
     */
    private HashMap buildParams() {
        params.clear();
        params.put("username", PrefsUtil.getString("anc","username"));
        params.put("authorization", PrefsUtil.getString("anc","authorization"));
        params.put("pageSize", "10");
        params.put("currentPage", page + "");
        params.put("type", "3");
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
        // The 3 here matches type "3" in buildParams.
        adapter = new ComplexCardAdapter(3, getActivity());
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        View view = AppUtil.inflate(R.layout.homepage_mycard_unused_null);
        TextView hintText = (TextView)view.findViewById(R.id.keke);
        hintText.setText("仅显示最近三个月的卡券哦~");
        recyclerView.setEmptyView(view);

        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColorResources(R.color.main_color);
        recyclerView.setAdapterWithProgress(adapter);


        return recyclerView;
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Page is reset first so the request asks for currentPage 1.
        loadCoupons(1);
    }

    @Override
    public void onLoadMore() {
        //这里加载更多
        page++;
        // After page++, the request asks for the next page. 0 makes the callback append instead of
        // clear.
        loadCoupons(0);
    }





    /**
     * isRefresh == 1 replaces the list; any other value appends to what is already shown.
     */
    private void loadCoupons(final int isRefresh){
        ApiClient.getInstance().postJson("/User/getCoupons", AppUtil.toJson(buildParams()), new ApiClient.ResultCallback() {


            @Override
            public void onSuccess(String result) {

                LogUtils.debug("zhangsan", "result:固收记录"+result);
                CardBean cardBean = JsonUtil.fromJson(result, CardBean.class);
                LogUtils.debug("zhangsan", "3：" + cardBean.getBuy_freshman_product());
                ArrayList cards = new ArrayList<>();
                if (isRefresh==1) {
                    adapter.clear();

                    // Only on refresh: with no coupons and no interest coupons, the empty view is
                    // shown. Capital coupons are still added below.
                    if ( cardBean.getCouponInterests().size()==0 && cardBean.getCoupon().size()==0){
                        recyclerView.showEmpty();
                    }
                }


                // Rows keep the order coupons, interest coupons, capital coupons within each page.
                if (cardBean.getCoupon().size()>0) {
                    for (int i=0;i<cardBean.getCoupon().size();i++){
                            cards.add(cardBean.getCoupon().get(i));
                    }
                }

                if (cardBean.getCouponInterests().size() > 0) {
                    for (int i=0;i<cardBean.getCouponInterests().size();i++){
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


}
