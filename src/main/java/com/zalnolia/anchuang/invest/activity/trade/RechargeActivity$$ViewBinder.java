/*
 * Binds the recharge screen's views by id onto the target activity and casts each one to its field
 * type. Four views also get a click listener that filters rapid repeat clicks and forwards the
 * view to target.onClick. Those four views are kept in a RechargeUnbinder so that unbind() can
 * later remove their listeners and null every bound field. The unbinder releases its target after
 * the first unbind(), and a second call throws.
 */
package com.zalnolia.anchuang.invest.activity.trade;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalnolia.anchuang.invest.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is a protected hook, so a subclass binder can return its own RechargeUnbinder
    // subclass.
    RechargeUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and the method, so the error raised when the id is
    // absent from the layout says what needed it.
    view = finder.findRequiredView(source, R.id.chongzhi_exit_btn, "field 'chongzhiExitBtn' and method 'onClick'");
    target.chongzhiExitBtn = (ImageView) finder.castView(view, R.id.chongzhi_exit_btn, "field 'chongzhiExitBtn'");
    // The view is kept so that unbindViews can detach this listener later, since the activity
    // field is nulled at that point.
    unbinder.clearViews = view;
    // The debouncing listener drops a click that arrives too soon after one it has just handled,
    // then hands the view on to the activity's onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chongzhi_record_btn, "field 'chongzhiRecordBtn' and method 'onClick'");
    target.chongzhiRecordBtn = (TextView) finder.castView(view, R.id.chongzhi_record_btn, "field 'chongzhiRecordBtn'");
    unbinder.recordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views get no listener, so they are just found, cast and stored; the unbinder
    // does not need to hold them.
    target.bankImg = (ImageView) finder.castView(finder.findRequiredView(source, R.id.bank_img, "field 'bankImg'"), R.id.bank_img, "field 'bankImg'");
    target.bankText = (TextView) finder.castView(finder.findRequiredView(source, R.id.bank_text, "field 'bankText'"), R.id.bank_text, "field 'bankText'");
    target.bankTailText = (TextView) finder.castView(finder.findRequiredView(source, R.id.bank_tail_text, "field 'bankTailText'"), R.id.bank_tail_text, "field 'bankTailText'");
    view = finder.findRequiredView(source, R.id.interest_text, "field 'interestText' and method 'onClick'");
    target.interestText = (TextView) finder.castView(view, R.id.interest_text, "field 'interestText'");
    unbinder.interestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.chongzhiAccountBalanceText = (TextView) finder.castView(finder.findRequiredView(source, R.id.chongzhi_account_balance_text, "field 'chongzhiAccountBalanceText'"), R.id.chongzhi_account_balance_text, "field 'chongzhiAccountBalanceText'");
    target.chongzhiJineText = (EditText) finder.castView(finder.findRequiredView(source, R.id.chongzhi_jine_text, "field 'chongzhiJineText'"), R.id.chongzhi_jine_text, "field 'chongzhiJineText'");
    view = finder.findRequiredView(source, R.id.chongzhi_btn, "field 'chonghiBtn' and method 'onClick'");
    target.chonghiBtn = (Button) finder.castView(view, R.id.chongzhi_btn, "field 'chonghiBtn'");
    unbinder.chargeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected RechargeUnbinder<T> createUnbinder(T target) {
    return new RechargeUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind() runs, plus the four clickable views whose listeners must be
   * removed.
   */
  protected static class RechargeUnbinder<T extends RechargeActivity> implements Unbinder {
    private T target;

    View clearViews;

    View recordBtnView;

    View interestView;

    View chargeBtnView;

    protected RechargeUnbinder(T target) {
      this.target = target;
    }

    /**
     * Each click listener is cleared before its field is nulled; the display-only fields are
     * simply nulled.
     */
    protected void unbindViews(T target) {
      clearViews.setOnClickListener(null);
      target.chongzhiExitBtn = null;
      recordBtnView.setOnClickListener(null);
      target.chongzhiRecordBtn = null;
      target.bankImg = null;
      target.bankText = null;
      target.bankTailText = null;
      interestView.setOnClickListener(null);
      target.interestText = null;
      target.chongzhiAccountBalanceText = null;
      target.chongzhiJineText = null;
      chargeBtnView.setOnClickListener(null);
      target.chonghiBtn = null;
    }

    /**
     * Declared final so the already-cleared check cannot be skipped by an override; the target is
     * set to null only after every view is released.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      this.target = null;
    }
  }
}
