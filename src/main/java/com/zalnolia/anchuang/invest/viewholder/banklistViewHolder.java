/*
 * Binds one bank row: the bank name, a one-line limit summary and the logo. Each of the single,
 * daily and monthly limits that is non-null is formatted the same way and concatenated in that
 * order, each piece ending in a space. A value strictly above 10000 is divided by 10000 and given
 * a "W" suffix. Smaller values are shown as they are, and trailing zeros are stripped in both
 * cases.
 */
package com.zalnolia.anchuang.invest.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.bean.BankBean;
import com.zalnolia.anchuang.invest.util.ImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.math.BigDecimal;

public class banklistViewHolder extends BaseViewHolder<BankBean> {

    TextView bankNameView, limitView;
    ImageView logo;

    /**
     * This value is both the threshold and the divisor for the "W" form.
     */
    private BigDecimal tenThousand = new BigDecimal(10000);

    public banklistViewHolder(ViewGroup parent) {
        super(parent, R.layout.bank_item);
        AutoUtils.autoSize(this.itemView);


        bankNameView = $(R.id.bank_tv1);
        limitView = $(R.id.bank_tv2);
        logo = $(R.id.bank_img);

    }

    @Override
    public void setData(BankBean bean) {


        //1 设置名字

        bankNameView.setText(bean.getBankName());


        //2 拼装单笔限额 等等所乱七八糟的

        String singleLimit = "";
        if (bean.getLimitSingle() != null) {

            // A result of -1 means 10000 is less than the limit, so exactly 10000 stays "10000".
            // For example, "50000" becomes "5W" and "25000" becomes "2.5W". Division by 10000
            // always has an exact decimal result, so divide without a scale cannot throw.
            if (tenThousand.compareTo(new BigDecimal(bean.getLimitSingle())) == -1) {
                singleLimit = "单笔限额" + new BigDecimal(bean.getLimitSingle()).divide(tenThousand).stripTrailingZeros().toPlainString() + "W" + " ";
            } else {
                // For example, "5000.00" becomes "5000" here.
                singleLimit = "单笔限额" + new BigDecimal(bean.getLimitSingle()).stripTrailingZeros().toPlainString() + " " ;
            }


        }


        String oneDay = "";
        if (bean.getLimitDay() != null) {

            // This uses the same rule as the single limit, labelled for the day.
            if (tenThousand.compareTo(new BigDecimal(bean.getLimitDay())) == -1) {

                oneDay = "当日" + new BigDecimal(bean.getLimitDay()).divide(tenThousand).stripTrailingZeros().toPlainString() + "W" + " ";

            } else {
                oneDay = "当日" + new BigDecimal(bean.getLimitDay()).stripTrailingZeros().toPlainString() + " ";
            }


        }


        String oneMonth = "";
        if (bean.getLimitMonth() != null) {

            // This uses the same rule again, labelled for the month.
            if (tenThousand.compareTo(new BigDecimal(bean.getLimitMonth())) == -1) {
                oneMonth = "当月" + new BigDecimal(bean.getLimitMonth()).divide(tenThousand).stripTrailingZeros().toPlainString() + "W" + " ";
            } else {
                oneMonth = "当月" + new BigDecimal(bean.getLimitMonth()).stripTrailingZeros().toPlainString() + " ";
            }

        }

        // A null limit adds an empty string, so the text is empty when all three are null.
        limitView.setText(singleLimit + oneDay + oneMonth);

        //3 变logo
        ImageLoader.load(bean.getBankUri(), logo);


    }
}
