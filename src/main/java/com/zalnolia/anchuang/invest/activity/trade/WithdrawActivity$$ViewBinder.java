/*
 * Connects a WithdrawActivity to its inflated layout. bind looks up each required view by id,
 * casts it to the field's widget type and stores it in the activity's matching field. For the
 * exit, record and withdraw buttons it also keeps the view and attaches a debouncing click
 * listener that forwards to the activity's onClick. The returned ViewUnbinder holds those three
 * views so unbind can detach their listeners and null every bound field, and it can be used only
 * once.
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

public class WithdrawActivity$$ViewBinder<T extends com.zalnolia.anchuang.invest.activity.trade.WithdrawActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as it is bound;
    // createUnbinder is the hook a subclass can override to supply its own unbinder.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description names both the field and the method, so a failed lookup or cast reports
    // which binding needed this view.
    view = finder.findRequiredView(source, R.id.tixian_exit_btn, "field 'tixianExitBtn' and method 'onClick'");
    target.tixianExitBtn = (ImageView) finder.castView(view, R.id.tixian_exit_btn, "field 'tixianExitBtn'");
    unbinder.exitBtnView = view;
    // DebouncingOnClickListener delivers the click through doClick and passes the clicked view on,
    // so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.record_btn, "field 'recordBtn' and method 'onClick'");
    target.recordBtn = (TextView) finder.castView(view, R.id.record_btn, "field 'recordBtn'");
    unbinder.recordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one expression, since there is no listener
    // to clear later and so nothing to keep in the unbinder.
    target.bankImg = (ImageView) finder.castView(finder.findRequiredView(source, R.id.bank_img, "field 'bankImg'"), R.id.bank_img, "field 'bankImg'");
    target.bankText = (TextView) finder.castView(finder.findRequiredView(source, R.id.bank_text, "field 'bankText'"), R.id.bank_text, "field 'bankText'");
    target.bankTailText = (TextView) finder.castView(finder.findRequiredView(source, R.id.bank_tail_text, "field 'bankTailText'"), R.id.bank_tail_text, "field 'bankTailText'");
    target.accountBalanceText = (TextView) finder.castView(finder.findRequiredView(source, R.id.account_balance_text, "field 'accountBalanceText'"), R.id.account_balance_text, "field 'accountBalanceText'");
    target.tixianJineText = (EditText) finder.castView(finder.findRequiredView(source, R.id.tixian_jine_text, "field 'tixianJineText'"), R.id.tixian_jine_text, "field 'tixianJineText'");
    target.text = (TextView) finder.castView(finder.findRequiredView(source, R.id.text, "field 'text'"), R.id.text, "field 'text'");
    target.accountTimeText = (TextView) finder.castView(finder.findRequiredView(source, R.id.account_time_text, "field 'accountTimeText'"), R.id.account_time_text, "field 'accountTimeText'");
    view = finder.findRequiredView(source, R.id.tixian_btn, "field 'tixianBtn' and method 'onClick'");
    target.tixianBtn = (Button) finder.castView(view, R.id.tixian_btn, "field 'tixianBtn'");
    unbinder.tixianBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends com.zalnolia.anchuang.invest.activity.trade.WithdrawActivity> implements Unbinder {
    private T target;

    View exitBtnView;

    View recordBtnView;

    View tixianBtnView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after unbindViews marks the bindings as released, so a second unbind
      // reaches this check and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      // Listeners are removed through the views stored at bind time, and the target's fields are
      // nulled alongside them.
      exitBtnView.setOnClickListener(null);
      target.tixianExitBtn = null;
      recordBtnView.setOnClickListener(null);
      target.recordBtn = null;
      target.bankImg = null;
      target.bankText = null;
      target.bankTailText = null;
      target.accountBalanceText = null;
      target.tixianJineText = null;
      target.text = null;
      target.accountTimeText = null;
      tixianBtnView.setOnClickListener(null);
      target.tixianBtn = null;
    }
  }
}
