/*
 * Connects a ModifyPwdActivity to its layout: bind looks up five required views by id, stores each
 * in the matching activity field, and routes clicks on the exit and complete buttons to the
 * activity's onClick through debouncing listeners. The returned ModifyPwdUnbinder keeps those two
 * clickable views so that unbind can detach their listeners and null every field bind set. bind
 * must run before the fields are read, and each bind allows only one unbind.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalnolia.anchuang.invest.R;

public class ModifyPwdActivity$$ViewBinder<T extends ModifyPwdActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found; createUnbinder is the hook a subclass can override to supply its own unbinder.
    ModifyPwdUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description text names the field and method the lookup serves, for the error raised when
    // the view is missing.
    view = finder.findRequiredView(source, R.id.modification_exit_btn, "field 'modificationExitBtn' and method 'onClick'");
    target.modificationExitBtn = finder.castView(view, R.id.modification_exit_btn, "field 'modificationExitBtn'");
    unbinder.exitBtnView = view;
    // A debouncing listener drops rapid repeated taps, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.old_pwd, "field 'oldPwd'");
    target.oldPwd = finder.castView(view, R.id.old_pwd, "field 'oldPwd'");
    view = finder.findRequiredView(source, R.id.new_pwd, "field 'newPwd'");
    target.newPwd = finder.castView(view, R.id.new_pwd, "field 'newPwd'");
    view = finder.findRequiredView(source, R.id.affirm_pwd, "field 'affirmPwd'");
    target.affirmPwd = finder.castView(view, R.id.affirm_pwd, "field 'affirmPwd'");
    view = finder.findRequiredView(source, R.id.modification_complete_btn, "field 'modificationCompleteBtn' and method 'onClick'");
    target.modificationCompleteBtn = finder.castView(view, R.id.modification_complete_btn, "field 'modificationCompleteBtn'");
    unbinder.completeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected ModifyPwdUnbinder<T> createUnbinder(T target) {
    return new ModifyPwdUnbinder<>(target);
  }

  protected static class ModifyPwdUnbinder<T extends ModifyPwdActivity> implements Unbinder {
    private T target;

    View exitBtnView;

    View completeBtnView;

    protected ModifyPwdUnbinder(T target) {
      this.target = target;
    }

    /**
     * Takes target as a parameter, so unbind can null its own field only after the views are
     * released.
     */
    protected void releaseViews(T target) {
      exitBtnView.setOnClickListener(null);
      target.modificationExitBtn = null;
      target.oldPwd = null;
      target.newPwd = null;
      target.affirmPwd = null;
      completeBtnView.setOnClickListener(null);
      target.modificationCompleteBtn = null;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so release never runs twice on cleared
      // fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
  }
}
