/*
 * Binds the personal center screen's views to the activity's fields and sends clicks from seven of
 * them to the activity's onClick, then undoes that binding on request. bind looks up each view in
 * the given source, casts it into the matching target field and, for clickable views, keeps the
 * raw View in an ActivityUnbinder so its listener can be cleared later. After the returned
 * unbinder's unbind runs, the target's bound fields are null and those listeners are removed. A
 * second unbind throws.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.view.UISwitchButton;

/**
 * Generic over T so a subclass of the activity can reuse these bindings; bind is the only entry
 * point and returns the object that reverses it.
 */
public class PersonalCenterActivity$$ViewBinder<T extends PersonalCenterActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails with an error carrying the description string when an id is absent from
   * source, so every listed view must exist in the inflated layout.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Clickable views go into a local first because the same View is used three times: cast into
    // the field, kept in the unbinder, and given a listener.
    view = finder.findRequiredView(source, R.id.personal_exit_btn, "field 'personalExitBtn' and method 'onClick'");
    target.personalExitBtn = finder.castView(view, R.id.personal_exit_btn, "field 'personalExitBtn'");
    unbinder.exitBtnView = view;
    // ButterKnife's debouncing listener suppresses rapid repeated taps before forwarding to
    // target.onClick, which switches on the view id to pick the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views get a field but no listener and no unbinder slot, so unbindViews only
    // nulls their fields.
    target.personalHeadImg = finder.castView(finder.findRequiredView(source, R.id.personal_head_img, "field 'personalHeadImg'"), R.id.personal_head_img, "field 'personalHeadImg'");
    target.personalName = finder.castView(finder.findRequiredView(source, R.id.personal_name, "field 'personalName'"), R.id.personal_name, "field 'personalName'");
    target.personalPhone = finder.castView(finder.findRequiredView(source, R.id.personal_phone, "field 'personalPhone'"), R.id.personal_phone, "field 'personalPhone'");
    target.selectAddressImg = finder.castView(finder.findRequiredView(source, R.id.select_address_img, "field 'selectAddressImg'"), R.id.select_address_img, "field 'selectAddressImg'");
    view = finder.findRequiredView(source, R.id.personal_head_layout, "field 'personalHeadLayout' and method 'onClick'");
    target.personalHeadLayout = finder.castView(view, R.id.personal_head_layout, "field 'personalHeadLayout'");
    unbinder.headLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_bank_layout, "field 'personalBankLayout' and method 'onClick'");
    target.personalBankLayout = finder.castView(view, R.id.personal_bank_layout, "field 'personalBankLayout'");
    unbinder.bankLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_login_pwd_layout, "field 'personalLoginPwdLayout' and method 'onClick'");
    target.personalLoginPwdLayout = finder.castView(view, R.id.personal_login_pwd_layout, "field 'personalLoginPwdLayout'");
    unbinder.loginPwdLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_trade_pwd_layout, "field 'personalTradePwdLayout' and method 'onClick'");
    target.personalTradePwdLayout = finder.castView(view, R.id.personal_trade_pwd_layout, "field 'personalTradePwdLayout'");
    unbinder.tradePwdLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The switch gets no click listener here; the activity attaches its own checked-change
    // listener in initViews.
    target.gestureSwitchBtn = finder.castView(finder.findRequiredView(source, R.id.gesture_switch_btn, "field 'gestureSwitchBtn'"), R.id.gesture_switch_btn, "field 'gestureSwitchBtn'");
    view = finder.findRequiredView(source, R.id.personal_gesture_pwd_layout, "field 'personalGesturePwdLayout' and method 'onClick'");
    target.personalGesturePwdLayout = finder.castView(view, R.id.personal_gesture_pwd_layout, "field 'personalGesturePwdLayout'");
    unbinder.gesturePwdLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The version-info row is bound without a listener here; the activity gives it a plain click
    // listener in initViews.
    target.personalVersionInfoLayout = finder.castView(finder.findRequiredView(source, R.id.personal_version_info_layout, "field 'personalVersionInfoLayout'"), R.id.personal_version_info_layout, "field 'personalVersionInfoLayout'");
    view = finder.findRequiredView(source, R.id.exit_login_btn, "field 'exitLoginBtn' and method 'onClick'");
    target.exitLoginBtn = finder.castView(view, R.id.exit_login_btn, "field 'exitLoginBtn'");
    unbinder.exitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory so a subclass binder can return its own unbinder that clears extra
   * bindings.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Holds the target and the raw clickable views so their listeners can still be detached after
   * the target's fields are nulled.
   */
  protected static class ActivityUnbinder<T extends PersonalCenterActivity> implements Unbinder {
    private T target;
    View exitBtnView;

    View headLayoutView;

    View bankLayoutView;

    View loginPwdLayoutView;

    View tradePwdLayoutView;

    View gesturePwdLayoutView;

    View exitLoginView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * Mirrors bind: each stored view loses its listener and every bound field becomes null, so the
     * activity must not use these fields afterwards.
     */
    protected void unbindViews(T target) {
      exitBtnView.setOnClickListener(null);
      target.personalExitBtn = null;
      target.personalHeadImg = null;
      target.personalName = null;
      target.personalPhone = null;
      target.selectAddressImg = null;
      headLayoutView.setOnClickListener(null);
      target.personalHeadLayout = null;
      bankLayoutView.setOnClickListener(null);
      target.personalBankLayout = null;
      loginPwdLayoutView.setOnClickListener(null);
      target.personalLoginPwdLayout = null;
      tradePwdLayoutView.setOnClickListener(null);
      target.personalTradePwdLayout = null;
      target.gestureSwitchBtn = null;
      gesturePwdLayoutView.setOnClickListener(null);
      target.personalGesturePwdLayout = null;
      target.personalVersionInfoLayout = null;
      exitLoginView.setOnClickListener(null);
      target.exitLoginBtn = null;
    }

    /**
     * Nulling target after the first call is what makes a repeated unbind throw instead of running
     * unbindViews again on the same views.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
