/*
 * Binds the reset-password screen's exit button and content container onto the activity and routes
 * the button's debounced click to the activity's onClick. It returns an unbinder that later clears
 * those fields and the click listener. bind must run first; unbind works once, and a second call
 * throws IllegalStateException because the target reference is already null.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalnolia.anchuang.invest.R;

public class ResetPwdActivity$$ViewBinder<T extends ResetPwdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ResetPwdUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.retrieve_exit_btn, "field 'retrieveExitBtn' and method '" + "onClick" + "'");
    target.retrieveExitBtn = finder.castView(view, R.id.retrieve_exit_btn, "field 'retrieveExitBtn'");
    // The unbinder keeps the raw exit view so releaseViews can remove the click listener set just
    // below.
    unbinder.exitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.content = finder.castView(finder.findRequiredView(source, R.id.content, "field 'content'"), R.id.content, "field 'content'");
    return unbinder;
  }

  protected ResetPwdUnbinder<T> createUnbinder(T target) {
    return new ResetPwdUnbinder<T>(target);
  }

  protected static class ResetPwdUnbinder<T extends ResetPwdActivity> implements Unbinder {
    private T target;

    View exitButton;

    protected ResetPwdUnbinder(T target) {
      this.target = target;
    }

    /**
     * Detaches the click listener and nulls each bound field, so the activity no longer holds
     * these views.
     */
    protected void releaseViews(T target) {
      exitButton.setOnClickListener(null);
      target.retrieveExitBtn = null;
      target.content = null;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
  }
}
