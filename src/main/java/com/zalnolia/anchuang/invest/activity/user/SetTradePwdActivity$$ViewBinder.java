/*
 * Binds the trade-password screen's exit button, fragment container, phone notice text and notice
 * layout onto the activity, and routes the button's debounced click to the activity's onClick. It
 * returns an unbinder that clears all four fields and the click listener. unbind may be called
 * only once; a second call throws IllegalStateException because the target reference has already
 * been nulled.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalnolia.anchuang.invest.R;

public class SetTradePwdActivity$$ViewBinder<T extends SetTradePwdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    SetTradePwdUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.trade_exit_btn, "field 'tradeExitBtn' and method '" + "onClick" + "'");
    target.tradeExitBtn = finder.castView(view, R.id.trade_exit_btn, "field 'tradeExitBtn'");
    // The unbinder keeps the raw exit view so releaseViews can remove the click listener set just
    // below.
    unbinder.exitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // These three views are also bound through findRequiredView, so a layout missing any of these
    // ids fails when bind runs, not later.
    target.tradeFl = finder.castView(finder.findRequiredView(source, R.id.trade_fl, "field 'tradeFl'"), R.id.trade_fl, "field 'tradeFl'");
    target.tradeSendPhoneContent = finder.castView(finder.findRequiredView(source, R.id.trade_send_phone_content, "field 'tradeSendPhoneContent'"), R.id.trade_send_phone_content, "field 'tradeSendPhoneContent'");
    target.tradeCodeLayout = finder.castView(finder.findRequiredView(source, R.id.trade_code_layout, "field 'tradeCodeLayout'"), R.id.trade_code_layout, "field 'tradeCodeLayout'");
    return unbinder;
  }

  protected SetTradePwdUnbinder<T> createUnbinder(T target) {
    return new SetTradePwdUnbinder<T>(target);
  }

  protected static class SetTradePwdUnbinder<T extends SetTradePwdActivity> implements Unbinder {
    private T target;

    View exitButton;

    protected SetTradePwdUnbinder(T target) {
      this.target = target;
    }

    /**
     * Detaches the click listener and nulls each of the four bound fields, so the activity no
     * longer holds these views.
     */
    protected void releaseViews(T target) {
      exitButton.setOnClickListener(null);
      target.tradeExitBtn = null;
      target.tradeFl = null;
      target.tradeSendPhoneContent = null;
      target.tradeCodeLayout = null;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
  }
}
