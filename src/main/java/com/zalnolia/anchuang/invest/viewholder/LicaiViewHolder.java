/*
 * Binds one product card in the product list: base and bonus rates, title, term in days, minimum
 * amount, and a style that depends on whether the product is on sale. setData first fills the
 * texts through formatRate and formatAmount. Then the productStatus switch sets colors,
 * backgrounds, the sold-out mark and the buy button. Last, the cgcpType switch sets the tag text
 * and visibility. Because the tag switch runs after the status switch, its background and text
 * color win for a product on sale.
 */
package com.zalnolia.anchuang.invest.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.bean.Earnbean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.math.BigDecimal;

public class LicaiViewHolder extends BaseViewHolder<Earnbean.ProductBean> {

    TextView titleView, baseRateView, addRateView, investDaysView, minMoneyView, lcqxView, hotView, buyView;
    ImageView soldOutView;

    private BigDecimal HUNDRED = new BigDecimal(100);// 除以100

    public LicaiViewHolder(ViewGroup parent) {
        super(parent, R.layout.licai_v2_item_layout);
        AutoUtils.autoSize(itemView);

        baseRateView = (TextView) $(R.id.tv_syl_base);
        addRateView = (TextView) $(R.id.tv_syl_add);
        titleView = (TextView) $(R.id.tv_licai_item_title);
        hotView = (TextView) $(R.id.tv_licai_item_hotsign);

        investDaysView = (TextView) $(R.id.tv_licai_item_invsdays);
        minMoneyView = (TextView) $(R.id.tv_licai_item_leastMoney);
        soldOutView = (ImageView) $(R.id.iv_licai_item_saleout);
        lcqxView = (TextView) $(R.id.tv_lcqx_title);

        buyView = (TextView) $(R.id.tv_licai_item_buy);
    }

    /**
     * Rounds half up to two decimals and appends %, so 7.5 gives "7.50%". new BigDecimal(Double)
     * takes the exact binary value, so a value that is exact in binary, such as 7.125, rounds up
     * to 7.13.
     */
    private String formatRate(Double rate) {
        BigDecimal decimal = new BigDecimal(rate);
        return decimal.setScale(2, BigDecimal.ROUND_HALF_UP) + "%";
    }

    /**
     * Treats the amount as hundredths and drops the fraction, so "150099" gives "1500". The result
     * has no decimal point because the scale is 0.
     */
    private String formatAmount(String amount) {
        BigDecimal decimal = new BigDecimal(amount);
        return "" + decimal.divide(HUNDRED).setScale(0, BigDecimal.ROUND_DOWN);
    }

    /**
     * @param model 产品对象
     */
    @Override
    public void setData(final Earnbean.ProductBean model) {
        LogUtils.debug("ItemLog", model.toString());

        baseRateView.setText(formatRate(model.getBaseEarnings()));
        // A zero bonus rate leaves the bonus text empty. Otherwise the rate is printed as is with
        // a leading +, so 1.5 gives "+1.5%".
        addRateView.setText(model.getJiangLiEarnings() == 0 ? "" : ("+" + model.getJiangLiEarnings() + "%"));
        String title = "";
        if (model.getTitle() == null) {
            title = "";
        } else {
            // Every space in the title is replaced by the escaped character; a null title shows as
            // empty.
            if (model.getTitle().contains(" ")) {
                title = model.getTitle().replace(" ", "\u4e28");
            } else {
                title = model.getTitle();
            }
        }

        titleView.setText(title);
        // lcqx is shown as a count of days followed by 天.
        investDaysView.setText(model.getLcqx() + "天");

        minMoneyView.setText(formatAmount(String.valueOf(model.getAtleastMoney())) + "元");
        // 0正在卖，1已售罄

        switch (model.getProductStatus()) {
            // On sale: the title uses the text color, and the term and rates use the main color.
            // The tag gets the hot background. The sold-out image is hidden with INVISIBLE, so it
            // still takes its space, and the button reads 立即投资 on the buy background.
            case "0":
                LogUtils.debug("ItemLog", model.getProductStatus() + model.getTitle());
                titleView.setTextColor(AppUtil.getColor(R.color.text));
                minMoneyView.setTextColor(AppUtil.getColor(R.color.word));
                lcqxView.setTextColor(AppUtil.getColor(R.color.word));

                investDaysView.setTextColor(AppUtil.getColor(R.color.main_color));
                baseRateView.setTextColor(AppUtil.getColor(R.color.main_color));
                addRateView.setTextColor(AppUtil.getColor(R.color.main_color));

                hotView.setBackgroundResource(R.drawable.licai_item_hot_bg);
                hotView.setTextColor(AppUtil.getColor(R.color.orange_2));

                soldOutView.setVisibility(View.INVISIBLE);
                buyView.setText("立即投资");

                buyView.setBackgroundResource(R.drawable.index_pro_item_bug_bg);
                break;
            // Sold out: every text is greyed with the word color and the tag gets the no-hot
            // background. The sold-out image shows, and the button reads 已售罄 on the no-buy
            // background.
            case "1":
                LogUtils.debug("ItemLog", model.getProductStatus() + model.getTitle());
                buyView.setBackgroundResource(R.drawable.index_pro_item_nobug_bg);
                titleView.setTextColor(AppUtil.getColor(R.color.word));
                minMoneyView.setTextColor(AppUtil.getColor(R.color.word));
                lcqxView.setTextColor(AppUtil.getColor(R.color.word));

                investDaysView.setTextColor(AppUtil.getColor(R.color.word));
                baseRateView.setTextColor(AppUtil.getColor(R.color.word));

                addRateView.setTextColor(AppUtil.getColor(R.color.word));

                hotView.setBackgroundResource(R.drawable.licai_item_nohot_bg);
                hotView.setTextColor(AppUtil.getColor(R.color.word));

                soldOutView.setVisibility(View.VISIBLE);
                buyView.setText("已售罄");

                break;
            // Any other status is only logged, so no color, background or button text is set for
            // it.
            default:
                LogUtils.debug("StatusLog","未知状态："+model.getProductStatus());
        }

        // cgcpType: 0不显示，1爆款，2活动
        switch (model.getCgcpType()) {
            // Type 0, and any value not listed, hides the tag with INVISIBLE, which keeps its
            // space in the layout.
            case "0":
                hotView.setVisibility(View.INVISIBLE);
                break;
            case "1":
                hotView.setVisibility(View.VISIBLE);
                hotView.setText("爆款");
                // Only a product on sale gets the hot background and main-color text here. For any
                // other status, the styling from the status switch stays and the status is logged.
                if ("0".equals(model.getProductStatus())) {
                    hotView.setBackgroundResource(R.drawable.licai_item_hot_bg);
                    hotView.setTextColor(getContext().getResources().getColor(R.color.main_color));
                } else {
                    LogUtils.debug("StatusLog", "未知状态:" + model.getProductStatus());
                }
                break;
            case "2":
                hotView.setVisibility(View.VISIBLE);
                hotView.setText("活动");
                // Same rule as the 爆款 case, but with the activity background and yellow text.
                if ("0".equals(model.getProductStatus())) {
                    hotView.setBackgroundResource(R.drawable.licai_item_act_bg);
                    hotView.setTextColor(getContext().getResources().getColor(R.color.yellow_1));
                } else {
                    LogUtils.debug("StatusLog", "未知状态" + model.getProductStatus());
                }
                break;

            default:
                hotView.setVisibility(View.INVISIBLE);

                break;
        }





    }
}
