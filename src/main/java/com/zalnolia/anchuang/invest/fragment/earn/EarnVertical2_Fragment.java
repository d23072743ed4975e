/*
 * Builds the second, rule-listing page of a product's detail. It reads the Parcelable product
 * passed as "bean", joins its fields into one multi-line Chinese text and puts it into a single
 * TextView.
 */
package com.zalnolia.anchuang.invest.fragment.earn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.bean.Earnbean;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;
import com.zalnolia.anchuang.invest.util.AppUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description: 产品详情第二页（上拉后显示），列出参数 "bean" 的产品的投资规则
 */
public class EarnVertical2_Fragment extends BaseFragment {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.earn_detail_vertical2, container, false);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Both the arguments and the "bean" entry must be present; otherwise the calls below fail
        // on a null reference.
        Earnbean.ProductBean product = getArguments().getParcelable("bean");
        BigDecimal hundred = new BigDecimal(100);
        StringBuilder detail = new StringBuilder();
        detail.append("项目名称：").append(AppUtil.formatTitle(product.getTitle()));
        detail.append("\n投资期限：").append(product.getLcqx()).append("天");
        // Amounts are divided by 100 for display in 元. For example 150000 becomes 1500 and 150050
        // becomes 1500.5. Dividing by 100 always gives an exact decimal, so divide() without a
        // scale does not throw here.
        detail.append("\n起投金额：").append(new BigDecimal(product.getAtleastMoney()).divide(hundred)).append("元");
        // When getMaxBuyNum is null, the whole 单笔限额 line is left out rather than showing a value.
        if (product.getMaxBuyNum() != null) {
            detail.append("\n单笔限额：").append(new BigDecimal(product.getMaxBuyNum()).divide(hundred)).append("元");
        }
        detail.append("\n项目总额：").append(new BigDecimal(product.getAllCopies()).divide(hundred)).append("元");
        // Only the exact string "1" shows 不可使用卡券; any other value, null included, shows 可使用卡券,
        // since "1".equals tolerates null.
        detail.append("\n卡券使用：").append("1".equals(product.getIsUseTicket()) ? "不可使用卡券" : "可使用卡券");
        // getEndTime is used as epoch milliseconds. It is formatted in the device's default time
        // zone with a new SimpleDateFormat on each call.
        detail.append("\n募集截止：").append(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(product.getEndTime())));
        ((TextView) rootView.findViewById(R.id.ev2_detail)).setText(detail);
    }
}
