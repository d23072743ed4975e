/*
 * Displays one repayment from the calendar, passed as extra "bean". Amounts arrive in fen and are
 * converted to yuan with two decimals. The expected profit is the principal subtracted from the
 * total repayment.
 */
package com.zalnolia.anchuang.invest.activity.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.bean.CalendarBean;
import com.zalnolia.anchuang.invest.util.AppUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 回款详情：还款日历里的一条（extra "bean"）的产品、回款日期、本金、收益和本息合计。金额单位是分。
 */
public class EarnDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earn_repay_detail_activity);
        findViewById(R.id.repay_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Read without a null check, so this screen requires the extra to be present.
        CalendarBean.InvestorsFixBean.InvestorsOpensBean bean = getIntent().getParcelableExtra("bean");
        BigDecimal hundred = new BigDecimal(100);
        // Dividing by 100 always terminates, so the exact divide cannot throw, and ROUND_DOWN then
        // fixes two decimal places. For example, inMoney 1000050 becomes 10000.50 and clearMoney
        // 1045075 becomes 10450.75, giving a profit of 450.25.
        BigDecimal in = new BigDecimal(bean.getInMoney()).divide(hundred).setScale(2, BigDecimal.ROUND_DOWN);
        BigDecimal clear = new BigDecimal(bean.getClearMoney()).divide(hundred).setScale(2, BigDecimal.ROUND_DOWN);
        ((TextView) findViewById(R.id.repay_title)).setText(AppUtil.formatTitle(bean.getFixedProductOpen().getTitle()));
        ((TextView) findViewById(R.id.repay_detail)).setText(
                "回款日期：" + new SimpleDateFormat("yyyy年MM月dd日").format(new Date(bean.getClearTime()))
                        + "\n投资本金：" + in + "元"
                        + "\n预期收益：" + clear.subtract(in) + "元"
                        + "\n本息合计：" + clear + "元");
    }
}
