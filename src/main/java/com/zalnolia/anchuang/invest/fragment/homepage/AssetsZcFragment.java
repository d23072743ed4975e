/*
 * Shows the account's asset split: total, available balance and frozen funds, read from the "bean"
 * argument and displayed in yuan. initViews first calls loadUserInfo, which copies the amounts
 * into string fields and draws the pie chart. It then writes the three labels from those fields.
 * Without the argument the fields stay "0", the labels read 0.00 and no chart data is set.
 */
package com.zalnolia.anchuang.invest.fragment.homepage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.bean.IndexLoginBean;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;
import com.zalnolia.anchuang.invest.view.autofittextview.AutofitTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class AssetsZcFragment extends BaseFragment {

  private PieChartView pieChart;
  private PieChartData chartData;
  private AutofitTextView allText;
  private AutofitTextView cashText;
  private AutofitTextView investText;

  View rootView;

  private IndexLoginBean.UsersInfoBean usersInfo;

  private BigDecimal hundred = new BigDecimal(100); // 单位为分

  /**
   * These defaults let the label conversion in initViews still work when no account data is
   * passed.
   */
  private String totalMoney = "0";
  private String freezeMoney = "0";
  private String freezeWant = "0";
  private String leftMoney = "0"; //可用余额
  private String freezeTotal = "0";

  private void loadUserInfo() {
    usersInfo = getArguments().getParcelable("bean");
    if (usersInfo != null) {
      totalMoney = String.valueOf(usersInfo.getTotalMoney());
      freezeMoney = String.valueOf(usersInfo.getFreezeMoney());
      freezeWant = String.valueOf(usersInfo.getFreezeMoneyWant());
      leftMoney = String.valueOf(usersInfo.getLeftMoney());
      // The frozen total adds both frozen amounts: 3000 + 2000 cents gives 5000, shown as 50.00.
      freezeTotal = String.valueOf(usersInfo.getFreezeMoneyWant() + usersInfo.getFreezeMoney());
      drawPieChart();
    }
  }

  private void drawPieChart() {

    // The chart is display only, with no touch, zoom or scroll handling of its own.
    pieChart.setInteractive(false);
    pieChart.setZoomType(null);//不可缩放
    pieChart.setContainerScrollEnabled(false, null);//不可滚动

    List<SliceValue> values = new ArrayList<SliceValue>();
    // When frozen and available are both zero, a single grey slice of value 1 is drawn so the ring
    // still appears.
    if (Long.valueOf(freezeTotal) == 0 && Long.valueOf(leftMoney) == 0) {
      values.add(new SliceValue(1, Color.parseColor("#e4e4e4")));
    } else {
      // Slices are sized by their share of the sum: frozen 5000 and available 15000 cents give 25%
      // and 75%, frozen first.
      values.add(new SliceValue(Long.valueOf(freezeTotal), Color.parseColor("#fb7650")));
      values.add(new SliceValue(Long.valueOf(leftMoney), Color.parseColor("#fba62e")));
    }

    chartData = new PieChartData(values);
    chartData.setCenterCircleScale(0.85f);//设置中间的大小
    chartData.setSlicesSpacing(0);
    chartData.setHasLabelsOutside(true);//标签放在外侧
    chartData.setHasCenterCircle(true);//设置是否中间拿掉一块出来
    chartData.setCenterCircleColor(Color.parseColor("#4dffffff"));//设置中间圆的颜色
    pieChart.setPieChartData(chartData);
  }

  @Override
  public View createContentView(LayoutInflater inflater, final ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.assets_v2_zc_layout, null);
    pieChart = (PieChartView) rootView.findViewById(R.id.pcv_chart);
    allText = (AutofitTextView) rootView.findViewById(R.id.tv_zc_all);
    cashText = (AutofitTextView) rootView.findViewById(R.id.tv_zc_cash);
    investText = (AutofitTextView) rootView.findViewById(R.id.tv_zc_invs);
    return rootView;
  }

  @Override public void initViews(View rootView, Bundle savedInstanceState) {

    loadUserInfo();

    // Each label is cents divided by 100 and truncated to two decimals, so 12345 shows as 123.45.
    allText.setText(
        new BigDecimal(totalMoney).divide(hundred).setScale(2, BigDecimal.ROUND_DOWN) + "");
    cashText.setText(
        new BigDecimal(leftMoney).divide(hundred).setScale(2, BigDecimal.ROUND_DOWN) + "");
    investText.setText(
        new BigDecimal(freezeTotal).divide(hundred).setScale(2, BigDecimal.ROUND_DOWN) + "");
  }
}
