/*
 * Presents two asset pages in a ViewPager, with a pair of radio-button tabs kept in sync with it.
 * buildFragments reads the parcelable "bean" from the launching intent and passes it to both
 * fragments. Index 0 is AssetsZcFragment, tied to the zcze tab, and index 1 is AssetsSyFragment,
 * tied to the sytj tab. Tab clicks, checked-state changes and page swipes all lead to
 * selectZczeTab or selectSytjTab, which restyle both tabs and move the pager.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.adapter.MyPagerAdapterAssets;
import com.zalnolia.anchuang.invest.bean.IndexLoginBean;
import com.zalnolia.anchuang.invest.fragment.homepage.AssetsSyFragment;
import com.zalnolia.anchuang.invest.fragment.homepage.AssetsZcFragment;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.view.AutoRadioGroup;

import java.util.ArrayList;

public class AssetsDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Static, so the last selected page carries over between instances of this activity; onCreate
     * overwrites it from the "currPage" extra and onRestart reuses it.
     */
    private static int currentPage = 0;
    private ImageView backIcon;
    private ViewPager viewPager;
    private AutoRadioGroup tabGroup;
    private RadioButton zczeTab;
    private RadioButton sytjTab;
    private ArrayList<Fragment> fragments;
    private MyPagerAdapterAssets pagerAdapter;
    private IndexLoginBean.UsersInfoBean userInfo;

    private ArrayList<Fragment> buildFragments() {
        userInfo = getIntent().getParcelableExtra("bean");
        ArrayList<Fragment> data = new ArrayList<>();
        AssetsSyFragment assetsSyFragment = new AssetsSyFragment();
        AssetsZcFragment assetsZcFragment = new AssetsZcFragment();
        Bundle bundle = new Bundle();
        // Both fragments receive the same Bundle instance, so their arguments are identical.
        bundle.putParcelable("bean", userInfo);
        assetsSyFragment.setArguments(bundle);
        assetsZcFragment.setArguments(bundle);
        data.add(assetsZcFragment);
        data.add(assetsSyFragment);
        return data;
    }

    private void setupPager() {
        pagerAdapter = new MyPagerAdapterAssets(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage);
    }

    private void selectSytjTab() {
        // Each select method styles both tabs so that exactly one looks active and then moves the
        // pager. When the pager is already on that page, ViewPager fires no new onPageSelected, so
        // the select method and onPageSelected don't call each other in a loop.
        zczeTab.setTextColor(AppUtil.getColor(R.color.white));
        sytjTab.setTextColor(AppUtil.getColor(R.color.main_color));
        zczeTab.setBackgroundResource(R.drawable.assets_left_rec_shape);
        sytjTab.setBackgroundResource(R.drawable.assets_right_rec_white);
        viewPager.setCurrentItem(1);
    }

    private void selectZczeTab() {
        zczeTab.setTextColor(AppUtil.getColor(R.color.main_color));
        sytjTab.setTextColor(AppUtil.getColor(R.color.white));
        zczeTab.setBackgroundResource(R.drawable.assets_left_rec_white);
        sytjTab.setBackgroundResource(R.drawable.assets_right_rec_shape);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Acting only while the button is pressed ignores check changes made in code, leaving
        // those to the click and page listeners.
        if (findViewById(checkedId).isPressed()) {
            switch (checkedId) {
                case R.id.rb_assets_zcze:
                    selectZczeTab();
                    break;
                case R.id.rb_assets_sytj:
                    selectSytjTab();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_assets_back:
                onBackPressed();
                break;
            case R.id.rb_assets_zcze:
                selectZczeTab();
                break;
            case R.id.rb_assets_sytj:
                selectSytjTab();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_detail_v2_layout);
        backIcon = (ImageView) findViewById(R.id.iv_assets_back);
        viewPager = (ViewPager) findViewById(R.id.vp_assets);
        tabGroup = (AutoRadioGroup) findViewById(R.id.rgb_assets_tab);
        zczeTab = (RadioButton) findViewById(R.id.rb_assets_zcze);
        sytjTab = (RadioButton) findViewById(R.id.rb_assets_sytj);
        fragments = buildFragments();
        pagerAdapter = new MyPagerAdapterAssets(getSupportFragmentManager(), fragments);

        backIcon.setOnClickListener(this);
        sytjTab.setOnClickListener(this);
        zczeTab.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        tabGroup.setOnCheckedChangeListener(this);
        // The adapter is attached before the tab selection below, so setCurrentItem has pages to
        // move to.
        viewPager.setAdapter(pagerAdapter);

        // A value other than 0 or 1 selects neither tab, leaving the pager on its first page with
        // the layout's default tab styling.
        currentPage = getIntent().getIntExtra("currPage", 0);
        if (currentPage == 0) {
            selectZczeTab();
        } else if (currentPage == 1) {
            selectSytjTab();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Recording the position lets onRestart restore the page last shown.
        currentPage = position;
        if (position == 0) {
            selectZczeTab();
        } else {
            selectSytjTab();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Replaces the adapter with a new one over the same fragment list, then jumps back to
        // currentPage.
        setupPager();
    }
}
