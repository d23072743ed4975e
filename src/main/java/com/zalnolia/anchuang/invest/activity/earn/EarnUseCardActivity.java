/*
 * Lets the user pick at most one coupon from a list passed in the intent under "oh", then returns
 * that choice to the caller. The "cardid" preference holds the committed choice, and "tempcardid"
 * holds the working choice while this screen is open. onCreate copies the committed id into the
 * working one, and tapping a coupon toggles the working one. The finish button then either commits
 * it to "cardid" with a result code for each coupon type, or clears both keys. Leaving by back
 * removes only "tempcardid" and sets no result, so "cardid" keeps its earlier value.
 */
package com.zalnolia.anchuang.invest.activity.earn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.activity.function.CardExplainActivity;
import com.zalnolia.anchuang.invest.adapter.ComplexCardAdapter;
import com.zalnolia.anchuang.invest.bean.user;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import java.util.ArrayList;

public class EarnUseCardActivity extends BaseActivity {
    ImageView backImage;
    TextView finishText;
    /**
     * Holds a mix of CouponsBean, CouponInterestsBean and CouponCapitalBean items, checked one by
     * one with instanceof.
     */
    private ArrayList coupons = new ArrayList();
    private EasyRecyclerView recyclerView;
    private ComplexCardAdapter cardAdapter;
    /**
     * 1, 2 and 3 stand for CouponsBean, CouponInterestsBean and CouponCapitalBean; 0 means nothing
     * is selected.
     */
    private int selectedType = 0;
    /**
     * Reused across taps. Each selection overwrites its "kk" extra, and a deselect leaves the old
     * extra in place. For type 0, finishing returns no intent at all.
     */
    private Intent resultIntent = new Intent();
    private String selectedCardId = "";

    @Override
    public void onBackPressed() {
        // Drops the working choice without calling setResult, so the caller receives
        // RESULT_CANCELED and the committed "cardid" is untouched.
        PrefsUtil.remove("anc", "tempcardid");
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coupons = getIntent().getParcelableArrayListExtra("oh");
        setContentView(R.layout.earn_cardcanuse);
        selectedCardId = PrefsUtil.getString("anc", "cardid", "");
        // Seeding the working id with the committed one means the first tap on the coupon already
        // chosen deselects it.
        PrefsUtil.put("anc", "tempcardid", selectedCardId);
        // 原选中的卡券连同类型一起恢复，不点卡券直接完成时照旧带回
        for (Object coupon : coupons) {
            // If several coupons share the stored id, the last match in list order sets the extra
            // and the type. If none matches, selectedType stays 0.
            if (coupon instanceof user.CouponsBean && selectedCardId.equals(((user.CouponsBean) coupon).getId())) {
                resultIntent.putExtra("kk", (user.CouponsBean) coupon);
                selectedType = 1;
            } else if (coupon instanceof user.CouponInterestsBean && selectedCardId.equals(((user.CouponInterestsBean) coupon).getId())) {
                resultIntent.putExtra("kk", (user.CouponInterestsBean) coupon);
                selectedType = 2;
            } else if (coupon instanceof user.CouponCapitalBean && selectedCardId.equals(((user.CouponCapitalBean) coupon).getId())) {
                resultIntent.putExtra("kk", (user.CouponCapitalBean) coupon);
                selectedType = 3;
            }
        }
        finishText = (TextView) findViewById(R.id.finish);
        backImage = (ImageView) findViewById(R.id.back);

        TextView use = (TextView) findViewById(R.id.use);
        use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AppUtil.getContext(), CardExplainActivity.class);
                EarnUseCardActivity.this.startActivity(intent);
            }
        });

        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppUtil.getContext()));
        cardAdapter = new ComplexCardAdapter(4, this);
        recyclerView.setAdapterWithProgress(cardAdapter);
        cardAdapter.addAll(coupons);
        cardAdapter.notifyDataSetChanged();
        cardAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap compares the coupon's id with the working id. If they are equal, the
                // current choice is cleared. Otherwise the tapped coupon replaces any earlier
                // choice. For example, tapping A twice selects and then deselects it, and tapping
                // A then B leaves B selected with B's type.
                if (coupons.get(position) instanceof user.CouponsBean) {
                    if (PrefsUtil.getString("anc", "tempcardid", "").equals((((user.CouponsBean) coupons.get(position)).getId()))) {
                        PrefsUtil.remove("anc", "tempcardid");
                        selectedCardId = "";
                        selectedType = 0;
                    } else {
                        selectedCardId = ((user.CouponsBean) coupons.get(position)).getId();
                        PrefsUtil.put("anc", "tempcardid", selectedCardId);
                        resultIntent.putExtra("kk", ((user.CouponsBean) coupons.get(position)));
                        selectedType = 1;
                    }
                    // The list is redrawn after each change to the selection.
                    cardAdapter.notifyDataSetChanged();
                }
                // The same toggle for CouponInterestsBean items, with type 2. Each branch is a
                // separate if run against the same tapped item.
                if (coupons.get(position) instanceof user.CouponInterestsBean) {
                    if (PrefsUtil.getString("anc", "tempcardid", "").equals((((user.CouponInterestsBean) coupons.get(position)).getId()))) {
                        PrefsUtil.remove("anc", "tempcardid");
                        selectedCardId = "";
                        selectedType = 0;
                    } else {
                        selectedCardId = ((user.CouponInterestsBean) coupons.get(position)).getId();
                        PrefsUtil.put("anc", "tempcardid", selectedCardId);
                        resultIntent.putExtra("kk", ((user.CouponInterestsBean) coupons.get(position)));
                        selectedType = 2;
                    }
                    cardAdapter.notifyDataSetChanged();
                }
                // The same toggle for CouponCapitalBean items, with type 3.
                if (coupons.get(position) instanceof user.CouponCapitalBean) {
                    if (PrefsUtil.getString("anc", "tempcardid", "").equals((((user.CouponCapitalBean) coupons.get(position)).getId()))) {
                        PrefsUtil.remove("anc", "tempcardid");
                        selectedType = 0;
                        selectedCardId = "";
                    } else {
                        selectedCardId = ((user.CouponCapitalBean) coupons.get(position)).getId();
                        PrefsUtil.put("anc", "tempcardid", selectedCardId);
                        resultIntent.putExtra("kk", ((user.CouponCapitalBean) coupons.get(position)));
                        selectedType = 3;
                    }
                    cardAdapter.notifyDataSetChanged();
                }

            }
        });

        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedType is 0 only while no card is selected, so finishing then clears both
                // keys and returns 30 with no data. Each coupon type returns its own code with
                // resultIntent and commits its id as "cardid".
                switch (selectedType) {
                    case 3:
                        // The caller receives 10, 40, 50 or 30 as the resultCode in
                        // onActivityResult, with the chosen bean under "kk" for the first three.
                        setResult(10, resultIntent);
                        PrefsUtil.put("anc", "cardid", selectedCardId);
                        break;
                    case 2:
                        setResult(40, resultIntent);
                        PrefsUtil.put("anc", "cardid", selectedCardId);
                        break;
                    case 1:
                        setResult(50, resultIntent);
                        PrefsUtil.put("anc", "cardid", selectedCardId);
                        break;
                    case 0:
                        setResult(30);
                        PrefsUtil.remove("anc", "cardid");
                        PrefsUtil.remove("anc", "tempcardid");
                        break;
                }

                finish();
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back image goes through onBackPressed, so it discards the working choice in
                // the same way as the back key.
                onBackPressed();
            }
        });
    }
}
