/*
 * Shows one product's details from the Parcelable "bean" in the fragment arguments.
 * createContentView finds the views, reads the bean and sets the sold-percentage label; initViews,
 * run afterwards by BaseFragment.onViewCreated, fills the remaining fields, picks which
 * fresh-product row to show, and makes both guarantee areas open the product's getZjbz() URL in
 * StaticWebPageActivity. Money values are divided by 100 for display: allCopies 40000 with
 * leftCopies 10000 shows a total of "400元" and a remaining "100", and the progress bar, which uses
 * the raw counts, stands at 30000 of 40000.
 */
package com.zalnolia.anchuang.invest.fragment.earn;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.StaticWebPageActivity;
import com.zalnolia.anchuang.invest.bean.Earnbean;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description: 产品详情
 */
public class EarnVertical1_Fragment
        extends BaseFragment {

    private View rootView;                                    //获取布局配置文件
    private TextView titleText;                               //产品名称
    private TextView percentText;                             //预期年收益率
    private TextView beginText;                               //起投金额
    private TextView totalAmountText;                         //总额度
    private ProgressBar progressBar;                          //进度条
    private TextView leftAmountText;                          //剩余可投额度
    private TextView typeText;                                //计息方式
    private TextView timeText;                                //结算时间

    private AutoRelativeLayout safeLayout;                    //保障计划
    private AutoLinearLayout guaranteeLayout;                 //安全保障

    private TextView payWayText;                              //付息还本方式
    private LinearLayout totalInvsLayout;                     //已售额度项
    private RelativeLayout freshProLayout;                    //新手标项
    private TextView freshMaxText;                            //新手标单笔限额

    /**
     * Read from the arguments in createContentView; initViews and both click listeners use it
     * afterwards.
     */
    private  Earnbean.ProductBean productBean;
    private TextView soldText;                               //已售百分比




    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取布局配置文件
        rootView = inflater.inflate(R.layout.earn_detail_vertical1, null);
        //起投金额
        beginText = (TextView) rootView.findViewById(R.id.beagin);
        //结算时间
        timeText = (TextView) rootView.findViewById(R.id.time);
        //总额度
        totalAmountText = (TextView) rootView.findViewById(R.id.text4);
        //剩余可投额度
        leftAmountText = (TextView) rootView.findViewById(R.id.left);
        //计息方式
        typeText = (TextView) rootView.findViewById(R.id.type);
        //年收益率
        percentText = (TextView) rootView.findViewById(R.id.percent);
        //产品名称
        titleText = (TextView) rootView.findViewById(R.id.ti);
        /// 已售百分比
        soldText = (TextView) rootView.findViewById(R.id.tv_total_invs);
        //支付方式
        payWayText = (TextView) rootView.findViewById(R.id.payway);

        //进度条
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        //保障计划
        safeLayout = (AutoRelativeLayout) rootView.findViewById(R.id.safe);
        //安全保障
        guaranteeLayout = (AutoLinearLayout) rootView.findViewById(R.id.heh);

        //已售额度项
        totalInvsLayout = (LinearLayout) rootView.findViewById(R.id.rl_total_invs);
        //新手标项
        freshProLayout = (RelativeLayout) rootView.findViewById(R.id.ll_fresh_pro);
        //新手标单笔限额
        freshMaxText = (TextView) rootView.findViewById(R.id.tv_fresh_max);
        //设置进度条不可拖动
        progressBar.setEnabled(false);
        //获取传递的详情数据
        productBean = getArguments().getParcelable("bean");

        // The float cast makes this a floating-point division, so the fraction is not cut to zero:
        // 3 sold of 400 gives 0.75.
        double soldPercent= (float)productBean.getHasCopies()/productBean.getAllCopies()*100;

         LogUtils.debug("DEV3","数字"+productBean.toString()+soldPercent);

        // At 1 or more the value is truncated, not rounded: 37.9 shows "已售37%".
        if (soldPercent >= 1) {
            int soldWhole =(int) soldPercent;
            soldText.setText("已售"+soldWhole+"%");
        } else if (soldPercent <=0.1) {
            soldText.setText("已售0%");
        }else {
            // Values between 0.1 and 1 are cut to one decimal in their string form: 0.75 becomes
            // "0.7", shown as "已售0.7%", again without rounding.
            String soldPercentStr = ""+soldPercent;
            int i = soldPercentStr.indexOf(".", 0);
            soldPercentStr = soldPercentStr.substring(0, i + 2);
            soldText.setText("已售"+soldPercentStr+"%");
        }

        return rootView;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {

        // An isFreshPro value other than "1" or "0" leaves both rows as the layout declares them.
        // For "1" the limit is maxBuyNum divided by 100, e.g. 500000 shows "单笔限额5000元".
        if (productBean != null) {

            //是否显示新手标
            if (productBean.getIsFreshPro().equals("1")) {
                //已售额度项显示
                totalInvsLayout.setVisibility(View.VISIBLE);
                //新手标项不显示
                freshProLayout.setVisibility(View.GONE);
                //设置新手标单笔限额
                freshMaxText.setText(
                        "仅限首次投资使用,单笔限额"
                                + new BigDecimal(productBean.getMaxBuyNum() / 100).setScale(0) + "元");
                LogUtils.debug("dev3",productBean.toString()+"1111111");
            }
            else if (productBean.getIsFreshPro().equals("0")) {
                //已售额度项不显示
                totalInvsLayout.setVisibility(View.GONE);
                //新手标项显示
                freshProLayout.setVisibility(View.VISIBLE);
            }

            // Both areas open the same page, passing getZjbz() as the "url" extra.
            safeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),StaticWebPageActivity.class);
                    intent.putExtra("url",productBean.getZjbz());
                    startActivity(intent);
                }
            });
            guaranteeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),StaticWebPageActivity.class);
                    intent.putExtra("url",productBean.getZjbz());
                    LogUtils.debug("DEV3",productBean.getZjbz());
                    startActivity(intent);
                }
            });
            //设置付息还本方式
            int payWay;
            // Maps the payment code to a number; an unmatched code becomes -1, which has no case
            // below, so payWayText keeps its layout text.
            switch (productBean.getPayInterestWay()) {
                case "0":
                    payWay = 0;
                    break;
                case "1":
                    payWay = 1;
                    break;
                case "2":
                    payWay = 2;
                    break;
                case "3":
                    payWay = 3;
                    break;
                case "4":
                    payWay = 4;
                    break;
                default:
                    payWay = -1;
                    break;
            }
            switch (payWay) {
                case 0:
                    payWayText.setText("按月付息到期还本");
                    break;
                case 1:
                    payWayText.setText("到期还本付息");
                    break;
                case 2:
                    payWayText.setText("按季付息到期还本");
                    break;
                case 3:
                    payWayText.setText("按年付息到期还本");
                    break;
                case 4:
                    // Code "4" shows a transferred status instead of a payment schedule.
                    payWayText.setText("已转让");
                    break;
            }
            //设置产品名称
            titleText.setText(productBean.getLcqx() + "");
            //设置年收益率
            percentText.setText(new BigDecimal(productBean.getAnnualEarnings()).setScale(2, BigDecimal.ROUND_HALF_UP) + "");
            //设置起投金额
            beginText.setText(new BigDecimal(productBean.getAtleastMoney()).divide(new BigDecimal(100)) + "");
            //设置总额度
            totalAmountText.setText(new BigDecimal(productBean.getAllCopies()).divide(new BigDecimal(100)) + "元");
            //设置进度条最大值
            progressBar.setMax((int) productBean.getAllCopies());
            //设置进度条进度
            progressBar.setProgress((int) (productBean.getAllCopies() - productBean.getLeftCopies()));
            //设置剩余可投额度
            leftAmountText.setText("剩余金额(元):" + new BigDecimal(productBean.getLeftCopies()).divide(new BigDecimal(100)));
            //设置计息方式
            typeText.setText("T (购买日期)" + "+" + productBean.getCalcInterestWay());
            //设置结算时间
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            // endTime is taken as milliseconds and shown as year, month and day with Chinese unit
            // characters.
            String timeStr = simpleDateFormat.format(new Date(productBean.getEndTime()));
            timeText.setText(timeStr);
        }
    }

}
