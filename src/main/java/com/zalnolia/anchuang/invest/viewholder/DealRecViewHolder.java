/*
 * Binds one account transaction row: a type label, a signed amount, the flow id, a colored
 * operation status, and the insert date split into month-day and year. setData converts the stored
 * amount with BigDecimal and formats both date labels with SimpleDateFormat in the device's
 * default time zone and locale.
 */
package com.zalnolia.anchuang.invest.viewholder;

import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.bean.DealDetailBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DealRecViewHolder extends BaseViewHolder<DealDetailBean.InfoBean> {

    /**
     * Prefix placed before the amount: "+" for status "0" and "-" for status "1".
     */
    String sign="";
    TextView stateView, flowIdView,statusView,monthView, yearView,moneyView;
    public DealRecViewHolder(ViewGroup parent) {
        super(parent, R.layout.homepage_deal_listview_item);

        stateView = (TextView) $(R.id.record_item_state);
        flowIdView = (TextView) $(R.id.text);
        statusView = (TextView) $(R.id.record_item_tixian_state);

        monthView = (TextView) $(R.id.record_item_month);
        yearView = (TextView) $(R.id.record_item_year);
        moneyView = $(R.id.record_item_money);

    }

    /**
     * @param model .类型(cz充值,back返款,tx提现,tz投资) .状态(0加(金额增加)1减(金额减少)) .流水号 .金额 .金额返还 .操作状态 .插入时间
     */
    @Override
    public void setData(final DealDetailBean.InfoBean model) {
        // Each type code maps to one label. The checks are separate ifs, and a type holds a single
        // code, so at most one of them matches.
        if ("cz".equals(model.getType())) {
            stateView.setText("充值");
        }
        if ("back".equals(model.getType())) {
            stateView.setText("返款");
        }
        if ("tx".equals(model.getType())) {
            stateView.setText("提现");
        }
        if ("tz".equals(model.getType())) {
            stateView.setText("投资");
        }
        //金钱
        if ("0".equals(model.getStatus())) {
            sign = "+";
        } else if ("1".equals(model.getStatus())) {
            sign = "-";
        }
        // The amount string is taken as hundredths, divided by 100 and cut (not rounded) to two
        // places. For example, "123456" gives 1234.56 and "5" gives 0.05. Dividing by 100 always
        // ends, so divide needs no rounding mode. A non-numeric string makes the BigDecimal
        // constructor throw NumberFormatException.
        BigDecimal money = new BigDecimal(model.getMoney());
        BigDecimal hundred = new BigDecimal(100);
        BigDecimal result = money.divide(hundred).setScale(2, BigDecimal.ROUND_DOWN);
        moneyView.setText(sign + result);
        flowIdView.setText("流水号：  " + model.getFlowId());
        //状态
        if (model.getOperateStatus().contains("金额返还")) {
            statusView.setText(model.getOperateStatus());
        } else if (model.getOperateStatus().contains("失败")) {
            statusView.setText(Html.fromHtml("<font color='#ff5b45'>" + model.getOperateStatus() + "</font>"));
        } else if (model.getOperateStatus().contains("中") || model.getOperateStatus().contains("已提交")) {
            statusView.setText(Html.fromHtml("<font color='#ff5a5a'>" + model.getOperateStatus() + "</font>"));
        } else {
            statusView.setText(model.getOperateStatus());
        }

        //月份
        SimpleDateFormat format1 = new SimpleDateFormat("MM.dd");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy年");
        // Both labels are formatted from this one Date, so month-day and year always come from the
        // same instant.
        Date date = new Date(model.getInsertTime());
        monthView.setText(format1.format(date));
        yearView.setText(format2.format(date));

    }
}
