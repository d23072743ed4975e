/*
 * Attaches a MyBankActivity to its layout: bind finds five required views by id, assigns them to
 * the activity's fields, and forwards clicks on the exit button and the limits text to the
 * activity's onClick through debouncing listeners. MyBankUnbinder remembers those two clickable
 * views so that unbind can remove their listeners and null the fields again. Each bind allows only
 * one unbind.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalnolia.anchuang.invest.R;

public class MyBankActivity$$ViewBinder<T extends MyBankActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so each clickable view can be stored on it as soon as it is found.
    MyBankUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.mybank_exit_btn, "field 'mybankExitBtn' and method 'onClick'");
    target.mybankExitBtn = finder.castView(view, R.id.mybank_exit_btn, "field 'mybankExitBtn'");
    unbinder.exitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mybank_icon, "field 'mybankIcon'");
    target.mybankIcon = finder.castView(view, R.id.mybank_icon, "field 'mybankIcon'");
    view = finder.findRequiredView(source, R.id.mybank_name, "field 'mybankName'");
    target.mybankName = finder.castView(view, R.id.mybank_name, "field 'mybankName'");
    view = finder.findRequiredView(source, R.id.mybank_number, "field 'mybankNumber'");
    target.mybankNumber = finder.castView(view, R.id.mybank_number, "field 'mybankNumber'");
    // mybankInfo is both a bound field and a click target; a tap on it reaches onClick, which
    // opens the bank list.
    view = finder.findRequiredView(source, R.id.mybank_info, "field 'mybankInfo' and method 'onClick'");
    target.mybankInfo = finder.castView(view, R.id.mybank_info, "field 'mybankInfo'");
    unbinder.infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected MyBankUnbinder<T> createUnbinder(T target) {
    return new MyBankUnbinder<>(target);
  }

  protected static class MyBankUnbinder<T extends MyBankActivity> implements Unbinder {
    private T target;

    View exitBtnView;

    View infoView;

    protected MyBankUnbinder(T target) {
      this.target = target;
    }

    /**
     * Listeners are cleared through the stored views and the fields are nulled, so the views no
     * longer reach back into the activity.
     */
    protected void releaseViews(T target) {
      exitBtnView.setOnClickListener(null);
      target.mybankExitBtn = null;
      target.mybankIcon = null;
      target.mybankName = null;
      target.mybankNumber = null;
      infoView.setOnClickListener(null);
      target.mybankInfo = null;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is nulled after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
  }
}
