/*
 * Binds one repayment row of an investment: expected earnings, product title, annual rate, due
 * date and an optional VIP rate badge. setData derives the earnings and the shown base rate with
 * BigDecimal, so money and percentages are not distorted by binary floating point. It hides or
 * shows the VIP badge layout according to the VIP rate.
 */
package com.zalnolia.anchuang.invest.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.bean.EarnRecDetBean;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EarnRecViewHolder extends BaseViewHolder<EarnRecDetBean.InvestorsBean> {

    TextView expectView,titleView, rateView,timeView,vipRateView;
    AutoLinearLayout alinear;
    public EarnRecViewHolder(ViewGroup parent) {
        super(parent, R.layout.homepage_invest_earn_item);

        AutoUtils.autoSize(itemView);

        expectView = (TextView) $(R.id.expect);
        titleView = (TextView) $(R.id.tit);
        rateView = (TextView) $(R.id.percent);
        timeView = (TextView) $(R.id.time);

        alinear = (AutoLinearLayout) $(R.id.ll_viprate);
        vipRateView = (TextView) $(R.id.tv_earn_item_viprate);


    }

    /**
     * @param model 回款对象
     */
    @Override
    public void setData(final EarnRecDetBean.InvestorsBean model) {

        BigDecimal clearMoney = new BigDecimal(model.getClearMoney());
        BigDecimal inMoney = new BigDecimal(model.getInMoney());
        BigDecimal hundred = new BigDecimal(100);
        // Earnings are clearMoney minus inMoney, in hundredths, divided by 100 and truncated to
        // two places. For example, clearMoney "105099" and inMoney "100000" give 50.99.
        BigDecimal result = clearMoney.subtract(inMoney).divide(hundred).setScale(2, BigDecimal.ROUND_DOWN);
        expectView.setText(result+"");

        LogUtils.debug("ItemLog",model.toString());
        String title = "";
        // A null title shows as empty. Otherwise every space is replaced by the escaped character,
        // so "A B" shows its two parts joined by that character.
        if (model.getFixedProductOpen().getTitle()==null){
            title="";
        }else{
            if (model.getFixedProductOpen().getTitle().contains(" ")) {
                title = model.getFixedProductOpen().getTitle().replace(" ", "\u4e28");
            }else{
                title = model.getFixedProductOpen().getTitle();
            }
        }

        titleView.setText(title);

        // With a positive VIP rate, the row shows the annual rate minus the VIP rate, and the VIP
        // part appears in the badge. Going through String.valueOf keeps the printed decimal
        // digits: 0.3 − 0.1 gives 0.2 here, where plain double subtraction gives
        // 0.19999999999999998. doubleValue prints a whole result as, for example, 8.0.
        if (model.getVipRate()>0){
            BigDecimal annualRate = new BigDecimal(String.valueOf(model.getAnnualEarnings()));
            BigDecimal vipRate = new BigDecimal(String.valueOf(model.getVipRate()));
            BigDecimal rate = annualRate.subtract(vipRate);
            rateView.setText("年化收益率： " + rate.doubleValue() + "%");
        }else{
            rateView.setText("年化收益率： " + model.getAnnualEarnings()+ "%");
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        // finishTime becomes the due date in yyyy.MM.dd, in the default time zone, followed by 到期.
        Date date = new Date(model.getFinishTime());
        timeView.setText(format.format(date)+" 到期");

        // vipRate不为0时显示+%
        if (model.getVipRate()==0) {
            alinear.setVisibility(View.GONE);
        }else{
            alinear.setVisibility(View.VISIBLE);
            vipRateView.setText("+"+model.getVipRate()+"%");

        }


    }
}
