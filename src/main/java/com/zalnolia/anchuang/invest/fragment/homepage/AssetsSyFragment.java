/*
 * Shows the account's total profit from the "bean" argument and pages in profit rows from
 * /User/getInvestorProfits. createContentView builds the views and ProfitAdapter. initViews then
 * fills the summary, resets the row list and page counter, and requests page 1. Each successful
 * response goes through handleProfitResponse, which appends the rows and rebuilds the adapter,
 * while onLoadMore moves pageIndex on. Amounts arrive in cents and are shown in yuan, truncated to
 * two decimals.
 */
package com.zalnolia.anchuang.invest.fragment.homepage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.bean.IndexLoginBean;
import com.zalnolia.anchuang.invest.bean.InvestorBean;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the user's accumulated profit and a paged list of profit records, 20 per request, with onLoadMore()
 * as the load-more callback.
 */
public class AssetsSyFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener {

  // 加载下一页
  @Override public void onLoadMore() {
    // The counter is raised before the request, so loadProfits asks for the next page; after page
    // 1 the first load-more requests page 2.
    pageIndex++;
    loadProfits(pageIndex);
  }

  ProfitAdapter adapter;

  class ProfitAdapter extends RecyclerArrayAdapter<Object> {

    public ProfitAdapter() {
      super(AppUtil.getContext());
    }

    @Override public int getViewType(int position) {
      return super.getViewType(position);
    }

    @Override public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
      return new ProfitViewHolder(parent);
    }

    class ProfitViewHolder extends BaseViewHolder<InvestorBean.InvestorOpenBean> {

      TextView dateView;
      TextView profitView;

      public ProfitViewHolder(ViewGroup parent) {
        super(parent, R.layout.assets_v2_sy_item);
        dateView = (TextView) $(R.id.tv_zc_item_date);
        profitView = (TextView) $(R.id.tv_zc_item_sy);
      }

      @Override public void setData(InvestorBean.InvestorOpenBean data) {
        super.setData(data);
        dateView.setText(formatDate(data.getClearTime()));
        // Profit for one record is clearMoney minus inMoney in cents, shown in yuan and truncated
        // toward zero: 105050 - 100000 = 5050 cents becomes 50.50.
        profitView.setText(
            new BigDecimal(data.getClearMoney() - data.getInMoney()).divide(yuanDivisor)
                .setScale(2, BigDecimal.ROUND_DOWN) + "");
      }
    }
  }

  View rootView;

  private TextView profitText;
  private TextView dateText;
  private EasyRecyclerView recyclerView;

  private IndexLoginBean.UsersInfoBean usersInfo;

  /**
   * Static, so the page number is shared by every instance of this fragment rather than held per
   * instance.
   */
  public static int pageIndex = 1;

  private InvestorBean investorBean;
  /**
   * Holds every row received since the last reset in initViews; the adapter is rebuilt from it
   * after each page.
   */
  private ArrayList<InvestorBean.InvestorOpenBean> investorOpens = new
      ArrayList<InvestorBean.InvestorOpenBean>();

  private BigDecimal yuanDivisor = new BigDecimal(100);

  /**
   * A null millis throws NullPointerException when it is unboxed. The output uses the device's default
   * time zone.
   */
  private String formatDate(Long millis) {
    // A new formatter is built on each call, and its pattern writes year, month and day followed
    // by Chinese unit characters.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
    Date curDate = new Date(millis);
    return formatter.format(curDate);
  }

  private void showSummary() {
    usersInfo = getArguments().getParcelable("bean");
    if (usersInfo != null) {
      // Total profit in cents becomes yuan with two decimals, cut rather than rounded: 123456
      // gives 1234.56.
      profitText.setText(
          new BigDecimal(usersInfo.getTotalProfit()).divide(yuanDivisor) //分转元
              .setScale(2, BigDecimal.ROUND_DOWN) + "");
      // The date beside the total is the current device time, not a value taken from the account
      // data.
      dateText.setText(formatDate(System.currentTimeMillis()));
    } else {
      profitText.setText("--");
      dateText.setText("--");
    }
  }

  /**
   * Credentials come from the "anc" preferences; pageSize and currentPage are sent as strings, so
   * page 3 sends "3".
   */
  private void loadProfits(int page) {
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("username", PrefsUtil.getString("anc", "username"));
    map.put("authorization", PrefsUtil.getString("anc", "authorization"));
    map.put("pageSize", "20");
    map.put("currentPage", String.valueOf(page));

    ApiClient.getInstance()
        .postJson("/User/getInvestorProfits", AppUtil.toJson(map),
            new ApiClient.ResultCallback() {
              @Override public void onSuccess(String result) {
                handleProfitResponse(result);
              }

              // A failed request changes nothing: the list stays as it was and pageIndex keeps any
              // value onLoadMore already set.
              @Override public void onFailure() {

              }
            });
  }

  @Override
  public View createContentView(LayoutInflater inflater, final ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.assets_v2_sy_layout, null);
    profitText = (TextView) rootView.findViewById(R.id.tv_assets_leijiEarn);
    dateText = (TextView) rootView.findViewById(R.id.tv_assets_datatime);
    recyclerView = (EasyRecyclerView) rootView.findViewById(R.id.rcv_assets_sy);
    adapter = new ProfitAdapter();
    // Registers this fragment as the load-more listener, with view_more as the footer while the
    // next page is requested.
    adapter.setMore(R.layout.view_more, this);

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setRefreshingColorResources(R.color.main_color);
    recyclerView.setAdapterWithProgress(adapter);

    return rootView;
  }

  @Override public void initViews(View rootView, Bundle savedInstanceState) {

    // The summary depends only on the arguments, so it can be drawn before the list request goes
    // out.
    showSummary();

    // Emptying the accumulated list and going back to page 1 keeps rows from an earlier load from
    // being shown twice or skipped.
    investorOpens.clear();
    pageIndex = 1;

    loadProfits(1);
  }

  /**
   * New rows are appended to investorOpens, then the adapter is cleared and refilled with the
   * whole list, so it always holds every page loaded so far. An empty page ends the paging.
   */
  public void handleProfitResponse(String result) {

    investorBean = JsonUtil.fromJson(result, InvestorBean.class);

    // The cast needs the parsed list to be an ArrayList; a null list throws at the size check
    // below.
    ArrayList<InvestorBean.InvestorOpenBean> inbean =
        (ArrayList<InvestorBean.InvestorOpenBean>) investorBean.getInvestorsOpens();
    if (inbean.size() > 0) {
      for (int i = 0; i < inbean.size(); i++) {
        investorOpens.add(inbean.get(i));
      }
    }
    // Rebuilding from the full list means that after pages of 20 and 5 rows the adapter holds 25,
    // in arrival order.
    adapter.clear();
    adapter.addAll(investorOpens);
    if (inbean.isEmpty()) {
      // adding nothing takes the "more" footer away
      adapter.addAll(inbean);
    }
  }
}
