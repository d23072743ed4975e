/*
 * Shows the outcome of a trade: a header with the paid amount and navigation buttons, then up to
 * two hot-activity entries from /Notice/getHotActivity. On a success code it flags a refresh and
 * chains reward dialogs, with each dialog's dismiss listener opening the next. A first investment
 * of at least 18000 starts at the cash-coupon dialog, and smaller first investments show none;
 * other trades start at the upgrade dialog or the cash-back dialog. Back and the exit button go to
 * a page chosen by the label before finishing, and a non-success code skips the hot-activity
 * request.
 */
package com.zalnolia.anchuang.invest.activity.trade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.user.MyCardActivity;
import com.zalnolia.anchuang.invest.adapter.RecyclerAdapter;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.HotPicBean;
import com.zalnolia.anchuang.invest.bean.TradeResBean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zhy.autolayout.AutoLinearLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class PaySuccessActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener {

    /**
     * Paid amount as a decimal string; stays "0" when the intent has no money extra, as with the
     * novice trial payment, which then shows ¥0.00 and skips the coupon.
     */
    private String money = "0";
    /**
     * Sent as currentPage in every hot-activity request.
     */
    int currentPage = 1;
    View earnView;
    @BindView(R.id.content_view)
    EasyRecyclerView contentView;
    TextView resultText;
    TextView moneyText;
    ImageView picView;
    Button continueButton;
    Button homeButton;
    AutoLinearLayout hotAdvLayout;
    private RecyclerAdapter adapter;
    /**
     * Holds the same entries as the adapter in the same order, so item clicks look up URLs by
     * position and setupEarnView can tell whether any exist.
     */
    ArrayList<HotPicBean.InfoBean> hotPics = new ArrayList<>();
    private AlertDialog cashCouponDialog;
    private AlertDialog upgradeDialog;
    /**
     * Trade outcome from the "result" extra; the dialog dismiss listeners read it later.
     */
    TradeResBean tradeResult;
    /**
     * Picks the back destination in goToLabelPage; null falls to the default MainActivity case.
     */
    private String label = "";
    private int selectedIndex = -1;
    @BindView(R.id.pay_success_exit_btn)
    ImageView paySuccessExitBtn;
    private Boolean loadingFlag = false;

    /**
     * Asks for page currentPage of 20 entries with type 5 and systemType 1, all sent as strings.
     */
    private HashMap buildHotPicParams() {

        HashMap param = new HashMap();

        param.put("pageSize", "20");
        param.put("currentPage", currentPage + "");
        param.put("type", "5");
        param.put("systemType", "1");

        return param;
    }

    /**
     * Builds but does not show the dialog; callers call upgradeDialog.show() right after, and its
     * dismiss listener opens the cash-back dialog when initMoney is positive.
     */
    private void showUpgradeDialog(int level) {
        LogUtils.debug("wby", "展示升级");
        upgradeDialog = new AlertDialog.Builder(this).create();
        upgradeDialog.getWindow().setGravity(Gravity.CENTER);
        upgradeDialog.setCanceledOnTouchOutside(false);
        upgradeDialog.getWindow().setLayout(AppUtil.dp(315), AppUtil.dp(315));
        upgradeDialog.getWindow().setBackgroundDrawableResource(R.color.trans);

        View upgradeView = AppUtil.inflate(R.layout.vip_dialog);
        upgradeDialog.setView(upgradeView);

        TextView middleText = (TextView) upgradeView.findViewById(R.id.middle);

        TextView lookText = (TextView) upgradeView.findViewById(R.id.gotosee);
        ImageView closeButton = (ImageView) upgradeView.findViewById(R.id.close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgradeDialog.dismiss();
            }
        });

        lookText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppUtil.getContext(), MyCardActivity.class);
                startActivity(intent);
            }
        });

        // Levels 1 to 4 pick a message; any other level keeps the layout's own text.
        switch (level) {
            case 1:
                middleText.setText("恭喜您升级成为白银会员");
                break;
            case 2:
                middleText.setText("恭喜您升级成为黄金会员");
                break;
            case 3:
                middleText.setText("恭喜您升级成为铂金会员");
                break;
            case 4:
                middleText.setText("恭喜您升级成为钻石会员");
                break;

        }


        upgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (tradeResult.getInitMoney() > 0)
                    showReturnMoneyDialog(tradeResult.getInitMoney());
            }
        });
    }

    /**
     * The money parameter shadows the amount field; here it is initMoney in cents.
     */
    private void showReturnMoneyDialog(long money) {
        final AlertDialog returnMoneyDialog = new AlertDialog.Builder(this).create();
        returnMoneyDialog.getWindow().setGravity(Gravity.CENTER);
        returnMoneyDialog.getWindow().setBackgroundDrawableResource(R.color.trans);
        returnMoneyDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        returnMoneyDialog.setCanceledOnTouchOutside(false);
        returnMoneyDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View returnMoneyView = AppUtil.inflate(R.layout.returnmonery_dialog);

        returnMoneyDialog.setView(returnMoneyView);
        ImageView closeButton = (ImageView) returnMoneyView.findViewById(R.id.close);
        TextView returnMonery = (TextView) returnMoneyView.findViewById(R.id.return_monery);
        TextView moneyTipText = (TextView) returnMoneyView.findViewById(R.id.tv_money);
        TextView lookView = (TextView) returnMoneyView.findViewById(R.id.dailog_look_text);

        // amounts arrive in cents
        returnMonery.setText("" + money / 100);
        // Both views use long division, so 1550 shows as 15 and anything under 100 as 0.
        moneyTipText.setText("获得明远送出的" + money / 100 + "元现金券");
        LogUtils.debug("YW", "金额" + moneyTipText.getText().toString());
        lookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first means back from the card page does not come here.
                finish();
                Intent intent = new Intent(AppUtil.getContext(), MyCardActivity.class);

                startActivity(intent);

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnMoneyDialog.dismiss();
            }
        });
        returnMoneyDialog.show();
    }

    /**
     * Like showUpgradeDialog, this only builds the dialog; the caller shows it.
     */
    private void showCashCouponDialog(String money) {
        cashCouponDialog = new AlertDialog.Builder(this).create();
        cashCouponDialog.getWindow().setGravity(Gravity.CENTER);
        cashCouponDialog.getWindow().setBackgroundDrawableResource(R.color.trans);
        cashCouponDialog.setCanceledOnTouchOutside(false);
        cashCouponDialog.getWindow().setLayout(AppUtil.dp(333), AppUtil.dp(315));
        View cashCouponView = AppUtil.inflate(R.layout.cash_coupon_dialog);
        TextView cashNumberText = (TextView) cashCouponView.findViewById(R.id.qian);

        if (money != null && money != "") {
            // Tiers: from 18000 up to below 28000 shows 1800, below 68000 shows 2800, and 68000 or
            // more shows 6800; for example "30000" shows 2800. Lower amounts keep the layout's
            // text.
            if (Double.valueOf(money) >= 18000 && Double.valueOf(money) < 28000) {
                cashNumberText.setText("1800");
            } else if (Double.valueOf(money) >= 28000 && Double.valueOf(money) < 68000) {
                cashNumberText.setText("2800");
            } else if (Double.valueOf(money) >= 68000) {
                cashNumberText.setText("6800");
            }
        }
        cashCouponDialog.setView(cashCouponView);
        // Closing the coupon continues the chain: the upgrade dialog when uplevel is "true",
        // otherwise the cash-back dialog when initMoney is positive.
        cashCouponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if ("true".equals(tradeResult.getUplevel())) {
                    showUpgradeDialog(tradeResult.getToLevel());
                    upgradeDialog.show();
                } else {

                    if (tradeResult.getInitMoney() > 0)
                        showReturnMoneyDialog(tradeResult.getInitMoney());
                }
            }
        });
        ImageView closeView = (ImageView) cashCouponView.findViewById(R.id.cash_coupon_close);
        TextView cashCouponButton = (TextView) cashCouponView.findViewById(R.id.cash_coupon_btn);

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cashCouponDialog.dismiss();
            }
        });

        cashCouponButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AppUtil.getContext(), MyCardActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs when a hot-activity request finishes, so hotPics and adapter must already be set.
     */
    private void setupEarnView() {
        earnView = AppUtil.inflate(R.layout.earn_success);
        resultText = (TextView) earnView.findViewById(R.id.result);
        moneyText = (TextView) earnView.findViewById(R.id.money);
        picView = (ImageView) earnView.findViewById(R.id.pic);
        continueButton = (Button) earnView.findViewById(R.id.btn_continue_invs);
        homeButton = (Button) earnView.findViewById(R.id.btn_return_homepage);
        hotAdvLayout = (AutoLinearLayout) earnView.findViewById(R.id.ll_hot_adv);

        // setScale(2) without a rounding mode pads "100" to "100.00" but throws
        // ArithmeticException for more than two fractional digits, so money must carry at most
        // two.
        moneyText.setText("¥" + new BigDecimal(money).setScale(2).toString());
        continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                // Both buttons start MainActivity the same way and differ only in the wby extra,
                // licai here and shouye below.
                intent.putExtra("wby", "licai");

                intent.setClass(AppUtil.getContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                PaySuccessActivity.this.finish();
            }
        });

        homeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();

                intent.putExtra("wby", "shouye");

                intent.setClass(AppUtil.getContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                finish();
            }
        });
        // Hides the hot-activity block when hotPics is empty, as after a failed first request.
        if (hotPics.size() <= 0) {
            hotAdvLayout.setVisibility(View.GONE);
        }

        // The header view is the prebuilt earnView, so onBindView has nothing to refresh.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return earnView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
    }

    private void loadHotPics() {
        // Both outcomes end in setupEarnView, so the amount and buttons show even without network;
        // only success adds entries.
        ApiClient.getInstance().postJson("/Notice/getHotActivity", AppUtil.toJson(buildHotPicParams()), new ApiClient.ResultCallback() {
            @Override
            public void onFailure() {
                // the result with its amount and buttons shows without the hot activities
                setupEarnView();
            }

            @Override
            public void onSuccess(String json) {

                HotPicBean hotPicBean = JsonUtil.fromJson(json, HotPicBean.class);

                ArrayList<HotPicBean.InfoBean> hotArrays = new ArrayList<>();

                // keep at most two hot activities
                if (hotPicBean.getInfo().size() >= 2) {
                    for (int i = 0; i < 2; i++) {
                        hotArrays.add(hotPicBean.getInfo().get(i));
                    }
                } else {
                    for (int i = 0; i < hotPicBean.getInfo().size(); i++) {
                        hotArrays.add(hotPicBean.getInfo().get(i));
                    }
                }

                // hotPics is filled before setupEarnView, so its empty check sees the new entries,
                // and before the adapter gets them, so click positions match.
                hotPics.addAll(hotArrays);
                setupEarnView();

                adapter.addAll(hotArrays);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.paysuccess_activity);

        ButterKnife.bind(this);

        // The code check below dereferences this, so the result extra must be present.
        tradeResult = getIntent().getParcelableExtra("result");

        if (getIntent().getStringExtra("money") != null) {
            money = getIntent().getStringExtra("money");
        }

        label = getIntent().getStringExtra("label");

        contentView = (EasyRecyclerView) findViewById(R.id.content_view);

        contentView.setLayoutManager(new LinearLayoutManager(AppUtil.getContext()));
        adapter = new RecyclerAdapter(8);


        if ("success".equals(tradeResult.getCode())) {

            // Asks for a refresh through BaseApplication unless one is already running.
            if (!BaseApplication.isRefreshing)
                BaseApplication.needRefresh = true;

            if ("true".equals(tradeResult.getIsFresh())) {
                PrefsUtil.put("anc", "stz", "1");

                LogUtils.debug("wby", "首投");

                // Double.valueOf needs money to parse as a number.
                if (Double.valueOf(money) >= 18000) {
                    showCashCouponDialog(money);
                    cashCouponDialog.show();
                }
            } else {

                if ("true".equals(tradeResult.getUplevel())) {
                    showUpgradeDialog(tradeResult.getToLevel());
                    upgradeDialog.show();
                } else {

                    if (tradeResult.getInitMoney() > 0)
                        showReturnMoneyDialog(tradeResult.getInitMoney());
                }
            }

            adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Position -1 or an empty slot is ignored; the URL comes from hotPics at the
                    // same index, and any exception from the lookup or from opening it is
                    // swallowed.
                    if (position != -1 && adapter.getItem(position) != null) {
                        try {

                            if (hotPics.get(position).getHdUrl() != null) {
                                AppUtil.openUrl(hotPics.get(position).getHdUrl());
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }
            });


            // The progress view shows until the adapter receives data.
            contentView.setAdapterWithProgress(adapter);

            loadHotPics();
        }

    }


    @Override
    public void onLoadMore() {

        loadHotPics();
    }

    /**
     * Label "0" starts MainActivity in a new task; "1", any other value and null start it plainly;
     * "2", sent by NoviceExperienceActivity, returns to MyCardActivity.
     */
    private void goToLabelPage() {
        if (label != null && "0".equals(label)) {
            Intent intent = new Intent();

            intent.setClass(AppUtil.getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (label != null && "1".equals(label)) {
            Intent intent = new Intent();

            intent.setClass(AppUtil.getContext(), MainActivity.class);
            startActivity(intent);
        } else if (label != null && "2".equals(label)) {
            Intent intent = new Intent();

            intent.setClass(AppUtil.getContext(), MyCardActivity.class);
            // back to the card page the trial fund was used from, whose tabs selectTab switches
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            MyCardActivity.selectTab("已使用");
        } else {
            Intent intent = new Intent();

            intent.setClass(AppUtil.getContext(), MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Navigates first, then finishes, so back leaves for the label's page instead of the
        // previous screen.
        goToLabelPage();
        finish();
    }


    @OnClick(R.id.pay_success_exit_btn)
    public void onClick() {
        onBackPressed();
    }
}
