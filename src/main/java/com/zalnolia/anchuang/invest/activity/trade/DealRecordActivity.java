/*
 * Shows a user's trade records as five pages (all, top-up, withdrawal, investment, refund) stacked
 * in one container, with a popup of five tabs that picks which page is visible. onCreate reads the
 * "key" extra, wires the back icon, inflates the popup's tabs, and picks up any fragments the
 * fragment manager restored under their tags. It then calls selectTab to set the first title, tab
 * and page. selectTab and every tab tap go through showFragment, which creates and adds the five
 * fragments hidden and then shows only the one chosen by its number, 1 to 5. Leaving by the back
 * key or the back icon finishes this screen and starts MainActivity with the extra "wby" set to
 * "wode".
 */
package com.zalnolia.anchuang.invest.activity.trade;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.fragment.homepage.DealRecordAllFragment;
import com.zalnolia.anchuang.invest.fragment.homepage.DealRecordTopUpFragment;
import com.zalnolia.anchuang.invest.fragment.homepage.DealRecordWithdrawFragment;
import com.zalnolia.anchuang.invest.fragment.homepage.DealRecordInvestFragment;
import com.zalnolia.anchuang.invest.fragment.homepage.DealRecordRefundFragment;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 交易记录
 */
public class DealRecordActivity extends BaseActivity {
  /**
   * Value of the "key" intent extra: "2" to "5" picks the starting page, while null or "none"
   * picks the all page.
   */
  String dealType;
  /**
   * Built at the end of onCreate. The tab listeners dismiss it, which works because taps can only
   * arrive after onCreate has returned.
   */
  PopupWindow popupWindow;
  TextView titleView;
  /**
   * These tabs live in the popup's inflated view, not in the activity layout, and their selected
   * state marks the current page.
   */
  TextView allTab, topUpTab, withdrawTab, investTab, refundTab;
  AutoLinearLayout anchorLayout;

  DealRecordAllFragment allFragment;
  DealRecordTopUpFragment topUpFragment;
  DealRecordWithdrawFragment withdrawFragment;
  DealRecordInvestFragment investFragment;
  DealRecordRefundFragment refundFragment;
  /**
   * Scratch field. Each fragment gets a fresh Bundle whose "page" string matches its page number,
   * so reassigning the field never changes the arguments of a fragment made earlier.
   */
  Bundle pageArgs;
  Boolean initialized = false;

  /**
   * Maps the type string to a title, a tab and a page number: "5" is refund (5), "4" is
   * investment, "3" is withdrawal, "2" is top-up, and null or "none" is all (1). Any other value,
   * such as "1", matches no branch, so the title and tabs stay as laid out and showFragment is not
   * called.
   */
  private void selectTab(String type, Bundle savedInstanceState) {
    if (type != null && !"none".equals(type)) {
      if ("5".equals(type)) {
        titleView.setText("返款");
        refundTab.setSelected(true);
        showFragment(savedInstanceState, 5);
      } else if ("4".equals(type)) {
        titleView.setText("投资");
        investTab.setSelected(true);
        showFragment(savedInstanceState, 4);
      } else if ("3".equals(type)) {
        titleView.setText("提现");
        withdrawTab.setSelected(true);
        showFragment(savedInstanceState, 3);
      } else if ("2".equals(type)) {
        titleView.setText("充值");
        topUpTab.setSelected(true);
        showFragment(savedInstanceState, 2);
      }
    } else {
      titleView.setText("全部");
      allTab.setSelected(true);
      showFragment(savedInstanceState, 1);
    }
  }

  /**
   * Acts only when savedInstanceState is null. On a restore it does nothing, leaving the pages
   * visible or hidden as the fragment manager restored them, which is why tab taps pass null.
   */
  public void showFragment(Bundle savedInstanceState, int which) {
    if (savedInstanceState == null) {
      // A fragment is created only while its field is null, so pages that onCreate found by tag
      // are reused rather than duplicated.
      if (allFragment == null) {
        allFragment = new DealRecordAllFragment();
        pageArgs = new Bundle();
        pageArgs.putString("page", "1");
        allFragment.setArguments(pageArgs);
      }

      if (topUpFragment == null) {
        topUpFragment = new DealRecordTopUpFragment();
        pageArgs = new Bundle();
        pageArgs.putString("page", "2");
        topUpFragment.setArguments(pageArgs);
      }

      if (withdrawFragment == null) {
        withdrawFragment = new DealRecordWithdrawFragment();
        pageArgs = new Bundle();
        pageArgs.putString("page", "3");
        withdrawFragment.setArguments(pageArgs);
      }

      if (investFragment == null) {
        investFragment = new DealRecordInvestFragment();
        pageArgs = new Bundle();
        pageArgs.putString("page", "4");
        investFragment.setArguments(pageArgs);
      }

      if (refundFragment == null) {
        refundFragment = new DealRecordRefundFragment();
        pageArgs = new Bundle();
        pageArgs.putString("page", "5");
        refundFragment.setArguments(pageArgs);
      }

      // Each fragment is added under its class name as its tag, the same tag onCreate looks it up
      // by, and isAdded stops a second add on later calls.
      if (!(allFragment.isAdded())) {
        getSupportFragmentManager().beginTransaction()
            .add(R.id.zanwei, allFragment, allFragment.getClass().getName()).hide(allFragment)
            .commit();
      }
      if (!(topUpFragment.isAdded())) {
        getSupportFragmentManager().beginTransaction()
            .add(R.id.zanwei, topUpFragment, topUpFragment.getClass().getName())
            .hide(topUpFragment)
            .commit();
      }
      if (!(withdrawFragment.isAdded())) {
        getSupportFragmentManager().beginTransaction()
            .add(R.id.zanwei, withdrawFragment, withdrawFragment.getClass().getName())
            .hide(withdrawFragment).commit();
      }
      if (!(investFragment.isAdded())) {
        getSupportFragmentManager().beginTransaction()
            .add(R.id.zanwei, investFragment, investFragment.getClass().getName())
            .hide(topUpFragment)
            .commit();
      }
      if (!(refundFragment.isAdded())) {
        getSupportFragmentManager().beginTransaction()
            .add(R.id.zanwei, refundFragment, refundFragment.getClass().getName())
            .hide(refundFragment)
            .commit();
      }
      // One transaction shows the chosen page and hides the other four. A which outside 1 to 5
      // commits nothing, so every page keeps its current visibility.
      switch (which) {
        case 1:
          getSupportFragmentManager().beginTransaction().show(allFragment).hide(topUpFragment)
              .hide(investFragment).hide(withdrawFragment).hide(refundFragment).commit();
          break;
        case 2:
          getSupportFragmentManager().beginTransaction().hide(allFragment).show(topUpFragment)
              .hide(investFragment).hide(withdrawFragment).hide(refundFragment).commit();
          break;
        case 3:
          getSupportFragmentManager().beginTransaction().hide(allFragment).hide(topUpFragment)
              .hide(investFragment).show(withdrawFragment).hide(refundFragment).commit();
          break;
        case 4:
          getSupportFragmentManager().beginTransaction().hide(allFragment).hide(topUpFragment)
              .show(investFragment).hide(withdrawFragment).hide(refundFragment).commit();
          break;
        case 5:
          getSupportFragmentManager().beginTransaction().hide(allFragment).hide(topUpFragment)
              .hide(investFragment).hide(withdrawFragment).show(refundFragment).commit();
          break;
      }
    }
  }

  /**
   * Like the back icon, this finishes the screen and opens MainActivity with "wby" set to "wode",
   * instead of simply returning to the screen below.
   */
  @Override
  public void onBackPressed() {
    finish();
    Intent intent = new Intent(DealRecordActivity.this, MainActivity.class);
    LogUtils.debug("YW", "onBackPressed");
    intent.putExtra("wby", "wode");
    startActivity(intent);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.homepage_invest_out);
    try {
      // getStringExtra returns null when the extra is absent, and selectTab treats null as the all
      // page.
      dealType = getIntent().getStringExtra("key");
    } catch (Exception e) {
    }
    anchorLayout = ((AutoLinearLayout) findViewById(R.id.ll));
    titleView = ((TextView) findViewById(R.id.baina));
    ImageView backView = ((ImageView) findViewById(R.id.back));
    backView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
        LogUtils.debug("YW", "退出了");
        Intent intent = new Intent(DealRecordActivity.this, MainActivity.class);
        intent.putExtra("wby", "wode");
        startActivity(intent);
      }
    });

    // The popup content is inflated with the context from AppUtil.getContext rather than with this
    // activity.
    View view = View.inflate(AppUtil.getContext(), R.layout.homepage_deal_pop, null);
    allTab = ((TextView) view.findViewById(R.id.tv1));
    topUpTab = ((TextView) view.findViewById(R.id.tv2));
    withdrawTab = ((TextView) view.findViewById(R.id.tv3));
    investTab = ((TextView) view.findViewById(R.id.tv4));
    refundTab = ((TextView) view.findViewById(R.id.tv5));

    // After a restore the fragment manager brings the five pages back under their tags; the
    // fields point at them, so a tab switches those pages and adds none twice.
    FragmentManager fm = getSupportFragmentManager();
    allFragment = (DealRecordAllFragment) fm.findFragmentByTag(DealRecordAllFragment.class.getName());
    topUpFragment = (DealRecordTopUpFragment) fm.findFragmentByTag(DealRecordTopUpFragment.class.getName());
    withdrawFragment = (DealRecordWithdrawFragment) fm.findFragmentByTag(DealRecordWithdrawFragment.class.getName());
    investFragment = (DealRecordInvestFragment) fm.findFragmentByTag(DealRecordInvestFragment.class.getName());
    refundFragment = (DealRecordRefundFragment) fm.findFragmentByTag(DealRecordRefundFragment.class.getName());
    //初始化界面
    selectTab(dealType, savedInstanceState);
    //弹窗选项点击事件
    allTab.setOnClickListener(new View.OnClickListener() {
      // Every tab listener selects its own tab, clears the other four, sets the title, switches
      // the page and closes the popup. The five listeners differ only in tab, title and page
      // number.
      @Override public void onClick(View v) {
        allTab.setSelected(true);
        topUpTab.setSelected(false);
        withdrawTab.setSelected(false);
        investTab.setSelected(false);
        refundTab.setSelected(false);
        titleView.setText("全部");
        // A tap always switches the page, also after a restore, so no saved state is passed.
        showFragment(null, 1);
        popupWindow.dismiss();
      }
    });
    topUpTab.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        topUpTab.setSelected(true);
        allTab.setSelected(false);
        withdrawTab.setSelected(false);
        investTab.setSelected(false);
        refundTab.setSelected(false);
        titleView.setText("充值");
        showFragment(null, 2);
        popupWindow.dismiss();
      }
    });
    withdrawTab.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        withdrawTab.setSelected(true);
        allTab.setSelected(false);
        topUpTab.setSelected(false);
        investTab.setSelected(false);
        refundTab.setSelected(false);
        titleView.setText("提现");
        showFragment(null, 3);
        popupWindow.dismiss();
      }
    });
    investTab.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        investTab.setSelected(true);
        allTab.setSelected(false);
        withdrawTab.setSelected(false);
        topUpTab.setSelected(false);
        refundTab.setSelected(false);
        titleView.setText("投资");
        showFragment(null, 4);
        popupWindow.dismiss();
      }
    });
    refundTab.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        refundTab.setSelected(true);
        allTab.setSelected(false);
        withdrawTab.setSelected(false);
        investTab.setSelected(false);
        topUpTab.setSelected(false);
        titleView.setText("返款");
        showFragment(null, 5);
        popupWindow.dismiss();
      }
    });

    // Size is 115 x 224 before AppUtil.dp converts it.
    popupWindow = new PopupWindow(view, AppUtil.dp(115), AppUtil.dp(224));
    // A background drawable combined with focusable and outside touchable lets a tap outside the
    // popup, or the back key, close it.
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    //设置popupwindow关闭监听
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      // Nothing runs on dismiss, because each tab listener updates selection, title and page
      // before it dismisses the popup.
      @Override public void onDismiss() {
      }
    });

    // Each tap on anchorLayout opens the tab popup below it.
    anchorLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        LogUtils.debug("wby", "动画");
        // Drops the popup below anchorLayout, moved 1 to the left and 7 up, both converted by
        // AppUtil.dp.
        popupWindow.showAsDropDown(anchorLayout, AppUtil.dp(-1), AppUtil.dp(-7));
      }
    });
  }
}
