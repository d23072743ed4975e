/*
 * Lists the user's type "0" cards from /User/getCoupons in pages of 10. Each time the fragment
 * starts it reloads page 1, and reaching the end of the list appends the next page. currentPage is
 * shared between onRefresh, onLoadMore and buildCouponParams, so it must be set before loadCoupons
 * builds the request. The empty view holds an underlined link that opens a dialog on how to get
 * cards. That dialog and its content view are built once, on the first tap, and reused after that.
 */
package com.zalnolia.anchuang.invest.fragment.homepage;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class MyCardUnusedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private EasyRecyclerView recyclerView;
    private ComplexCardAdapter adapter;
    private int currentPage;
    private HashMap params = new HashMap();
    private View ruleView;
    private AlertDialog ruleDialog;

    //加载数据
    private void loadCoupons(final int isRefresh) {
        // buildCouponParams runs here, when the request is built, so the request carries the value
        // currentPage holds at this moment.
        ApiClient.getInstance().postJson("/User/getCoupons", AppUtil.toJson(buildCouponParams()), new ApiClient.ResultCallback() {
            @Override
            public void onFailure() {
                // On failure only the refresh spinner stops; the shown list and currentPage are
                // left as they are.
                recyclerView.setRefreshing(false);
            }

            @Override
            public void onSuccess(final String result) {
                LogUtils.info("wby", "result记录" + result);
                CardBean cardBean = JsonUtil.fromJson(result, CardBean.class);
                LogUtils.info("wby", "1：" + cardBean.getBuy_freshman_product());
                ArrayList list = new ArrayList();
                if (isRefresh == 1) {
                    adapter.clear();
                    // The empty view is shown only on a refresh with flag 1 and no coupons or
                    // interest coupons; capital coupons can still be added below it.
                    if (cardBean.getBuy_freshman_product() == 1 && cardBean.getCouponInterests().size() == 0 && cardBean.getCoupon().size() == 0) {
                        recyclerView.showEmpty();
                    }
                    // The reverse of the used-cards page: here flag 0 adds the leading Integer 0
                    // row. It happens only on a refresh, so it can appear once, at the top.
                    if (cardBean.getBuy_freshman_product() == 0) {
                        list.add(0);
                    }
                }
                // Rows keep the order coupons, interest coupons, capital coupons; for example, 1
                // coupon and 2 capital coupons give coupon, capital, capital.
                if (cardBean.getCoupon().size() > 0) {
                    for (int i = 0; i < cardBean.getCoupon().size(); i++) {
                        list.add(cardBean.getCoupon().get(i));
                    }
                }
                if (cardBean.getCouponInterests().size() > 0) {
                    for (int i = 0; i < cardBean.getCouponInterests().size(); i++) {
                        list.add(cardBean.getCouponInterests().get(i));
                    }
                }
                if (cardBean.getCoupon_capital().size() > 0) {
                    for (int i = 0; i < cardBean.getCoupon_capital().size(); i++) {
                        list.add(cardBean.getCoupon_capital().get(i));
                    }
                }
                // The whole page is gathered first and then added in one call, followed by one
                // redraw.
                adapter.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getArguments().getString("key");
        recyclerView = (EasyRecyclerView) View.inflate(AppUtil.getContext(), R.layout.earn_rcv_layout, null);
        getArguments().getString("key");
        recyclerView.setLayoutManager(new LinearLayoutManager(AppUtil.getContext()));
        adapter = new ComplexCardAdapter(1, getActivity());
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);

        View emptyView = AppUtil.inflate(R.layout.homepage_mycard_unused_null);
        TextView ruleLink = (TextView) emptyView.findViewById(R.id.dialog);
        // The HTML u tag underlines the link text so it reads as tappable.
        ruleLink.setText(Html.fromHtml("<font><u>" + "戳这里了解卡券获取方式" + "</u></font>"));
        ruleLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built only on the first tap; later taps reuse the same dialog and
                // ruleView.
                if (ruleDialog == null) {
                    showRuleDialog();
                }
                // The same ruleView is set again before each show.
                ruleDialog.setView(ruleView);
                ruleDialog.show();
                // After show, the window is set to 280 dp wide, with its height wrapping the
                // content.
                ruleDialog.getWindow().setLayout(AppUtil.dp(280), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        recyclerView.setEmptyView(emptyView);
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColorResources(R.color.main_color);
        recyclerView.setAdapterWithProgress(adapter);
        return recyclerView;
    }

    @Override
    public void onRefresh() {
        // Reset before loading, because the params read currentPage when the request is built.
        currentPage = 1;
        loadCoupons(1);
    }

    /**
     * Left empty because the first load comes from onStart.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so the first load-more after a refresh asks for page 2.
        currentPage++;
        loadCoupons(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start, including a return from another screen, reloads page 1 and replaces the
        // list.
        onRefresh();
    }

    private HashMap buildCouponParams() {
        // Clearing the shared map keeps no key from an earlier request. currentPage is sent as a
        // String, so 2 becomes "2".
        params.clear();
        params.put("username", PrefsUtil.getString("anc", "username"));
        params.put("authorization", PrefsUtil.getString("anc", "authorization"));
        params.put("pageSize", "10");
        params.put("currentPage", "" + currentPage);
        params.put("type", "0");
        return params;
    }

    private void showRuleDialog() {
        ruleDialog = new AlertDialog.Builder(getActivity()).create();
        // A transparent window background, and a tap outside does not close the dialog; the OK
        // button below dismisses it.
        ruleDialog.getWindow().setBackgroundDrawableResource(R.color.trans);
        ruleDialog.setCanceledOnTouchOutside(false);
        ruleView = AppUtil.inflate(R.layout.waytogetcard_dialog);
        TextView tv1 = (TextView) ruleView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) ruleView.findViewById(R.id.tv2);
        TextView tv3 = (TextView) ruleView.findViewById(R.id.tv3);
        // Html.fromHtml colors only the figures and phrases inside the font tags.
        tv1.setText(Html.fromHtml("1、注册即送<font color='#ff5b45'>7999</font>元体验金"));
        tv2.setText(Html.fromHtml("2、首投最高可得<font color='#ff5b45'>6800</font>元本金券"));
        tv3.setText(Html.fromHtml("3、各类平台活动将<font color='#ff5b45'>不定期赠送</font>本金券、加息券等虚拟卡券"));
        Button ok = (Button) ruleView.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleDialog.dismiss();
            }
        });
    }
}
