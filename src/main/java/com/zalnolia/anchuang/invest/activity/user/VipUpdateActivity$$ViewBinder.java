/*
 * Binds VipUpdateActivity's annotated fields and click method to its layout for ButterKnife. bind
 * looks up each required view by id, casts it into the matching field and hooks the exit button to
 * onClick. It returns a ViewUnbinder that keeps the exit view, so unbind can remove that listener
 * and null every bound field.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalnolia.anchuang.invest.R;

public class VipUpdateActivity$$ViewBinder<T extends VipUpdateActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error naming this field and method when the id is absent from
    // the layout.
    view = finder.findRequiredView(source, R.id.vipupdate_exit_btn, "field 'vipupdateExitBtn' and method 'onClick'");
    target.vipupdateExitBtn = finder.castView(view, R.id.vipupdate_exit_btn, "field 'vipupdateExitBtn'");
    // Kept so releaseViews can clear this view's listener later.
    unbinder.view = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one burst of taps calls onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.vipQuanText = finder.castView(finder.findRequiredView(source, R.id.vip_quan_text, "field 'vipQuanText'"), R.id.vip_quan_text, "field 'vipQuanText'");
    target.vipQuanText1 = finder.castView(finder.findRequiredView(source, R.id.vip_quan_text1, "field 'vipQuanText1'"), R.id.vip_quan_text1, "field 'vipQuanText1'");
    target.vipQuanText2 = finder.castView(finder.findRequiredView(source, R.id.vip_quan_text2, "field 'vipQuanText2'"), R.id.vip_quan_text2, "field 'vipQuanText2'");
    target.vipQuanText3 = finder.castView(finder.findRequiredView(source, R.id.vip_quan_text3, "field 'vipQuanText3'"), R.id.vip_quan_text3, "field 'vipQuanText3'");
    target.vipQuanText4 = finder.castView(finder.findRequiredView(source, R.id.vip_quan_text4, "field 'vipQuanText4'"), R.id.vip_quan_text4, "field 'vipQuanText4'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends VipUpdateActivity> implements Unbinder {
    View view;

    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clears the listener first and then every field set in bind, so the activity keeps no view
     * references.
     */
    protected void releaseViews(T target) {
      view.setOnClickListener(null);
      target.vipupdateExitBtn = null;
      target.vipQuanText = null;
      target.vipQuanText1 = null;
      target.vipQuanText2 = null;
      target.vipQuanText3 = null;
      target.vipQuanText4 = null;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
  }
}
