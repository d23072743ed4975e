/*
 * Builds a static help screen that explains four kinds of investment vouchers. Each voucher's
 * title, description, rule heading and list of rule strings go through its own
 * ExplainCardView.build. The resulting root views are appended to the container R.id.kk with a
 * divider between each pair, giving card, divider, card, divider, card, divider, card. The back
 * icon and the back key both just finish the screen.
 */
package com.zalnolia.anchuang.invest.activity.function;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.view.ExplainCardView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

/**
 * 用于显示优惠卡与奖励说明的界面。
 */
public class CardExplainActivity extends BaseActivity {

    /**
     * Back only finishes this activity.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.homepage_explain);

        AutoLinearLayout cardList = (AutoLinearLayout) findViewById(R.id.kk);
        ImageView imageView = (ImageView) this.findViewById(R.id.explain_back);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the back icon through onBackPressed so that both ways out behave the
                // same.
                CardExplainActivity.this.onBackPressed();
            }
        });

        // Three separate dividers are inflated because a View can have only one parent; adding the
        // same divider twice would throw IllegalStateException.
        View v1 = AppUtil.inflate(R.layout.include_horizontal_partingline);
        View v2 = AppUtil.inflate(R.layout.include_horizontal_partingline);
        View v3 = AppUtil.inflate(R.layout.include_horizontal_partingline);

        // Dividers span the container's width and keep their own height; cards are added without
        // params, so the container's default layout params apply.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // One builder per card, and each build call returns an object whose root view is what gets
        // added.
        ExplainCardView cashCoupon = new ExplainCardView();    //本金券Viewbuilder
        ExplainCardView cashVoucher = new ExplainCardView();   //现金券ViewBuilder
        ExplainCardView interestCoupons = new ExplainCardView();   //加息券ViewBuilder
        ExplainCardView experienceMoney = new ExplainCardView();   //体验金ViewBuilder

        // Rule lists keep insertion order, so the order of the add calls is the order passed to
        // build.
        ArrayList<String> usageRule1 = new ArrayList<>();
        ArrayList<String> usageRule2 = new ArrayList<>();
        ArrayList<String> usageRule3 = new ArrayList<>();
        ArrayList<String> usageRule4 = new ArrayList<>();

        usageRule1.add("本金券在投资中可抵部分虚拟本金，满足使用条件时即可在支付时充当本金使用，每笔投资只能使用一张本金券，不可叠加使用。");
        usageRule1.add("每张本金券只能使用一次，不拆分不找零，使用过后或者超过有效期自动作废。");
        usageRule1.add("本金券需按平台规则使用，如：本金券的使用条件为投资满***元可用且投资限期≥**天，则实投本金和期限满足投资要求，方可使用。");
        usageRule1.add("部分本金券无使用限制，即投资总额（实投本金+虚拟本金）达到起投额即可使用。");
        usageRule1.add("本金券为虚拟本金，属于示例金服赠送给用户的特别福利之一，只可领取利息，不可提现；");
        usageRule1.add("部分产品不可使用本金券。");

        usageRule2.add("现金券适用于新手体验标以外的固收产品，每次仅可使用一张，不可叠加使用。");
        usageRule2.add("现金券需在有效期内使用，过期作废。");
        usageRule2.add("现金券需按平台规则使用，如：现金券的使用条件为投资满***元可用且投资期限≥**天，则实投本金和期限需满足投资要求，方可使用。");
        usageRule2.add("现金券不可与加息券同时使用。");
        usageRule2.add("每张现金券限一次性使用，使用后由系统回收。");
        usageRule2.add("部分产品不可使用现金券。");

        usageRule3.add("加息券每次仅可使用一张，不可叠加使用。");
        usageRule3.add("加息券需在有效期内使用，过期作废。");
        usageRule3.add("每张加息券为一次性使用，使用后系统回收。");
        usageRule3.add("加息券不可与现金券同时使用。");
        usageRule3.add("部分产品不可使用加息券。");

        usageRule4.add("体验金仅用于投资示例金服体验标产品，其他产品不可用。");
        usageRule4.add("体验金仅限一次性使用，不可拆分。");
        usageRule4.add("体验金不可提现，所产生的收益可用于首次投资后进行提现。");

        cardList.addView(cashCoupon.build("本金券",
                "本金券是示例金服平台给用户发放的一种投资抵用券。持有本金券的用户可在示例金服投资项目时，以1元本金券抵作1元虚拟本金进行投资，本金券投资后可领取利息，不可提现。",
                "·本金券使用规则", usageRule1).getRootView());
        // Dividers go only between cards, so four cards need three dividers.
        cardList.addView(v1.getRootView(), params);
        cardList.addView(cashVoucher.build("现金券",
                "现金券是一种可在投资过程中抵扣现金的虚拟现金，仅限在示例金服平台内满足条件时使用，投资到期后可按现金券数量返现（1元现金券=1元人民币）。用户可在“我的账户—我的卡券”中进行查看。",
                "·现金券使用规则", usageRule2).getRootView());
        cardList.addView(v2.getRootView(), params);
        cardList.addView(interestCoupons.build("加息券",
                "加息券是一种可在投资过程中增加投资人所投项目的年化收益率的虚拟卡券，根据所使用的加息券额度，可获得相应的额外加息奖励。用户可在“我的账户—我的卡券”中进行查看。",
                "·加息券使用规则", usageRule3).getRootView());
        cardList.addView(v3.getRootView(), params);
        cardList.addView(experienceMoney.build("体验金",
                "体验金是指平台给新注册用户的虚拟投资金额，用户可用于投资新手体验标，体验金是不能提现的，但投资体验标所产生的利息收益可以在首次投资后提现。",
                "·体验金使用规则", usageRule4).getRootView());


    }
}
