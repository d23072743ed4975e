/*
 * Shows the user's VIP membership screen. It reads the stored level, avatar URL and two investment
 * totals from preferences, shows their sum, then requests the privilege list from the server. When
 * that request succeeds, the parsed bean feeds one pager page per level. The pager then jumps to
 * the page whose index equals the level, and the header texts and progress bar are filled for that
 * level. The level string from preferences drives every branch: "4" uses layout C, while "0" to
 * "3" use layouts A and B. Tapping the upgrade text opens VipUpdateActivity.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.bean.VipDesBean;
import com.zalnolia.anchuang.invest.fragment.homepage.VipBaiYinFragment;
import com.zalnolia.anchuang.invest.fragment.homepage.VipBoJinFragment;
import com.zalnolia.anchuang.invest.fragment.homepage.VipHuangJinFragment;
import com.zalnolia.anchuang.invest.fragment.homepage.VipPuTongFragment;
import com.zalnolia.anchuang.invest.fragment.homepage.VipZuanShiFragment;
import com.zalnolia.anchuang.invest.util.ImageLoader;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.view.NoScrollViewPager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * View fields are filled in onCreate, while the fragment fields and their list are built in
 * initFragments only after a successful load.
 */
public class VipLevelActivity extends BaseActivity implements View.OnClickListener {

    private TextView tequanText;
    private ImageView exitButton;
    private NoScrollViewPager gradePager;
    private TextView gradeText;
    private ImageView userImage;
    private LinearLayout vipLayoutA;
    private LinearLayout vipLayoutB;
    private LinearLayout vipLayoutC;
    private List<Fragment> fragments;
    private TextView privilegeText;
    private VipPuTongFragment puTongFragment;
    private VipBaiYinFragment baiYinFragment;
    private VipHuangJinFragment huangJinFragment;
    private VipBoJinFragment boJinFragment;
    private VipZuanShiFragment zuanShiFragment;
    /**
     * Compared as the strings "0" to "4", and also used as the pager index of the page to show, so
     * it must stay in step with the fragment order.
     */
    private String level;
    private String imageUrl;
    private ProgressBar progressBar;
    private TextView infoText;
    private TextView upgradeText;
    private ProgressBar loadingProgressBar;
    private TextView currLevelText;
    private TextView nextLevelText;
    private TextView currInvsText;
    private TextView nextInvsText;
    /**
     * Both totals are treated as hundredths of a yuan: the display code divides their sum by 100
     * for 元 and by 1,000,000 for 万元.
     */
    private long totalInvest;
    private long totalInvestWant;
    private TextView totalInvsText;
    private VipDesBean vipDesBean;
    private TextView topInvestText;
    /**
     * Gets a layout weight equal to the progress percentage in updateProgress, so its share of its
     * LinearLayout tracks the bar.
     */
    private View weightView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_grade_activity);

        loadingProgressBar = (ProgressBar) findViewById(R.id.pb);
        infoText = (TextView) findViewById(R.id.text);
        privilegeText = (TextView) findViewById(R.id.vip_privilege);
        tequanText = (TextView) findViewById(R.id.vip_tequan);
        upgradeText = (TextView) findViewById(R.id.vip_upgrade);
        currLevelText = (TextView) findViewById(R.id.tv_curr_level);
        currInvsText = (TextView) findViewById(R.id.tv_curr_invs);
        nextLevelText = (TextView) findViewById(R.id.tv_next_level);
        nextInvsText = (TextView) findViewById(R.id.tv_next_invs);
        totalInvsText = (TextView) findViewById(R.id.tv_total_invs);
        weightView = findViewById(R.id.view_weight);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        exitButton = (ImageView) findViewById(R.id.vip_exit_btn);
        userImage = (ImageView) findViewById(R.id.vip_user_img);
        gradeText = (TextView) findViewById(R.id.vip_grade_text);
        vipLayoutA = (LinearLayout) findViewById(R.id.ll_vip_a);
        vipLayoutB = (LinearLayout) findViewById(R.id.ll_vip_b);
        vipLayoutC = (LinearLayout) findViewById(R.id.ll_vip_c);
        topInvestText = (TextView) findViewById(R.id.tv_top_invs);
        gradePager = (NoScrollViewPager) findViewById(R.id.vp_grade_page);
        level = PrefsUtil.getString("anc", "level");
        imageUrl = PrefsUtil.getString("anc", "img");
        // Missing keys default to "0". A stored value that is not a whole number makes parseLong
        // throw NumberFormatException, and onCreate does not complete.
        totalInvest = Long.parseLong(PrefsUtil.getString("anc", "totalinvest", "0"));
        totalInvestWant = Long.parseLong(PrefsUtil.getString("anc", "totalinvestwant", "0"));

        // 1,000,000 hundredths equals 1万 元, so from there up the sum is shown in 万元. For example,
        // 2,345,678 becomes 2.345678 and rounds down to 2.34万元. Both divisors are powers of ten,
        // so the exact divide never hits a non-terminating quotient.
        if (totalInvest + totalInvestWant >= 1000000) {
            totalInvsText.setText(new BigDecimal(totalInvest + totalInvestWant)
                    .divide(new BigDecimal(1000000)).setScale(2, BigDecimal.ROUND_DOWN) + "万元");
            LogUtils.debug("yw", "金额" + totalInvsText.getText());
        } else {
            totalInvsText.setText(new BigDecimal(totalInvest + totalInvestWant)
                    .divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN) + "元");
        }
        ImageLoader.load(imageUrl, userImage);
        exitButton.setOnClickListener(this);
        upgradeText.setOnClickListener(this);
        gradePager.setNoScroll(true);
        // Called after every view and stored value is set, because its success callback reads
        // them.
        loadPrivileges();
    }

    private void loadPrivileges() {
        String params = "";
        // Posts an empty body. The rest of the screen is built only in onSuccess and onFailure
        // does nothing, so on failure the loading bar stays visible and the pager gets no adapter.
        ApiClient.getInstance().postJson("/privilege/list.do", params,
                new ApiClient.ResultCallback() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.debug("yw", "金额" + result);
                        loadingProgressBar.setVisibility(View.GONE);
                        // Must be set before initFragments, which reads its info list.
                        vipDesBean = JsonUtil.fromJson(result, VipDesBean.class);

                        initFragments();

                        // The adapter has to be in place before setCurrentItem below, since a
                        // ViewPager ignores setCurrentItem while it has no adapter.
                        gradePager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                            @Override
                            public Fragment getItem(int position) {
                                return fragments.get(position);
                            }

                            @Override
                            public int getCount() {
                                return fragments.size();
                            }
                        });
                        // Level "4" has no next tier, so layouts A and B are hidden. The total is
                        // always shown in 万元 here, even below 1万; for example, 500,000 gives
                        // 0.50万元.
                        if ("4".equals(level)) {
                            topInvestText.setText(
                                    "累计投资" + ": " + new BigDecimal(totalInvest + totalInvestWant)
                                            .divide(new BigDecimal(1000000))
                                            .setScale(2, BigDecimal.ROUND_DOWN)
                                            + "万元");
                            vipLayoutA.setVisibility(View.GONE);
                            vipLayoutB.setVisibility(View.GONE);
                            vipLayoutC.setVisibility(View.VISIBLE);
                            gradeText.setText("钻石会员");
                            tequanText.setText("(当前为钻石会员)");
                            // Index 4 is the last page added by initFragments.
                            gradePager.setCurrentItem(4, false);
                        } else {
                            vipLayoutA.setVisibility(View.VISIBLE);
                            vipLayoutB.setVisibility(View.VISIBLE);
                            vipLayoutC.setVisibility(View.GONE);

                            // The level checks are separate ifs, but at most one can match. A
                            // level outside "0" to "4" leaves the header texts unset and the pager
                            // on its first page.
                            if ("0".equals(level)) {
                                infoText.setVisibility(View.INVISIBLE);
                                privilegeText.setVisibility(View.INVISIBLE);
                                tequanText.setVisibility(View.INVISIBLE);
                                // Passes the current level name, the next level name, and the
                                // amount thresholds of both levels as display text.
                                setLevelInfo("普通会员", "白银会员", "0元", "5万");
                                gradePager.setCurrentItem(0, false);
                            }

                            if ("1".equals(level)) {
                                setLevelInfo("白银会员", "黄金会员", "5万", "20万");
                                gradePager.setCurrentItem(1, false);
                            }
                            if ("2".equals(level)) {
                                setLevelInfo("黄金会员", "铂金会员", "20万", "50万");
                                gradePager.setCurrentItem(2, false);
                            }
                            if ("3".equals(level)) {
                                setLevelInfo("铂金会员", "钻石会员", "50万", "100万");
                                gradePager.setCurrentItem(3, false);
                            }
                            // Called for every level except "4"; updateProgress itself only acts
                            // on "0" to "3".
                            updateProgress(level);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * 更新进度条
     */
    private void updateProgress(String level) {
        // Each level's start and end are its amount range in whole 元, matching the tiers listed by
        // VipUpdateActivity: 0–5万, 5万–20万, 20万–50万 and 50万–100万.
        long start = 0;
        long end = 0;
        switch (level) {
            case "0":
                start = 0;
                end = 50000;
                break;
            case "1":
                start = 50000;
                end = 200000;
                break;
            case "2":
                start = 200000;
                end = 500000;
                break;
            case "3":
                start = 500000;
                end = 1000000;
                break;
            // Level "4" and any other value leave the bar as it is.
            default:
                return;
        }

        // Converts the total to whole 元 (rounding down), subtracts start and divides by the range
        // width at two places. For example, level 1 with 12,500,000 hundredths gives 125,000 −
        // 50,000 = 75,000, and 75,000 / 150,000 = 0.50. The final setScale keeps the value, since
        // the quotient already has two places. Totals outside the range give a ratio below 0 or
        // above 1.
        BigDecimal ratio = new BigDecimal(totalInvest + totalInvestWant)
                .divide(new BigDecimal(100))
                .setScale(0, BigDecimal.ROUND_DOWN)
                .subtract(new BigDecimal(start).setScale(0))
                .setScale(0)
                .divide(new BigDecimal(end).setScale(0).subtract(new BigDecimal(start).setScale(0)), 2,
                        BigDecimal.ROUND_HALF_EVEN)
                .setScale(2, BigDecimal.ROUND_HALF_UP);

        // Turns the ratio into a whole percentage, so 0.50 gives 50; the value is passed on
        // without clamping.
        int prog = new BigDecimal(100 * ratio.doubleValue()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        progressBar.setProgress(prog);
        // Width 0 with weight prog lets the LinearLayout size this view by its weight relative to
        // its siblings.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, prog);
        weightView.setLayoutParams(layoutParams);
    }

    private void setLevelInfo(String currLevel, String nextLevel, String currTotal, String finalTotal) {
        tequanText.setText("(当前为" + currLevel + ")");
        gradeText.setText(currLevel);
        currLevelText.setText(currLevel);
        currInvsText.setText(currTotal);
        nextLevelText.setText(nextLevel);
        nextInvsText.setText(finalTotal);
    }

    private void initFragments() {
        // A new list is built on each successful load. Its order fixes each page's index, which
        // must equal the level number passed to setCurrentItem.
        fragments = new ArrayList<Fragment>();
        puTongFragment = new VipPuTongFragment();

        baiYinFragment = new VipBaiYinFragment();
        // The info list must hold at least four entries, or get() throws
        // IndexOutOfBoundsException.
        Bundle baiYinBundle = new Bundle();
        // The ordinary page gets no bean; info entries 0 to 3 map to the four paid levels.
        baiYinBundle.putParcelable("bean", vipDesBean.getInfo().get(0));
        baiYinFragment.setArguments(baiYinBundle);

        huangJinFragment = new VipHuangJinFragment();
        Bundle huangJinBundle = new Bundle();
        huangJinBundle.putParcelable("bean", vipDesBean.getInfo().get(1));
        huangJinFragment.setArguments(huangJinBundle);

        boJinFragment = new VipBoJinFragment();
        Bundle boJinBundle = new Bundle();
        boJinBundle.putParcelable("bean", vipDesBean.getInfo().get(2));
        boJinFragment.setArguments(boJinBundle);

        zuanShiFragment = new VipZuanShiFragment();
        Bundle zuanShiBundle = new Bundle();
        zuanShiBundle.putParcelable("bean", vipDesBean.getInfo().get(3));
        zuanShiFragment.setArguments(zuanShiBundle);

        fragments.add(puTongFragment);
        fragments.add(baiYinFragment);
        fragments.add(huangJinFragment);
        fragments.add(boJinFragment);
        fragments.add(zuanShiFragment);

        LogUtils.debug("YW", "数字"+vipDesBean.toString());
    }

    @Override
    public void onClick(View view) {
        // Only the exit button and the upgrade text get this listener in onCreate.
        switch (view.getId()) {
            case R.id.vip_exit_btn:
                finish();
                break;
            case R.id.vip_upgrade:
                startActivity(new Intent(this, VipUpdateActivity.class));
                break;
        }
    }
}
