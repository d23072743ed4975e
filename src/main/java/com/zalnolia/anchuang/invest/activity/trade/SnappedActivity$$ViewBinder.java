/*
 * Binds SnappedActivity's views for the view-binding library. bind looks up each required view in
 * source, stores snapped_kajuan and lijizhifu_btn on the target, and gives the three clickable
 * views a debounced listener that forwards to target.onClick. It returns a BindingHolder that
 * keeps those views so unbind can later detach their listeners and null the target's fields.
 */
package com.zalnolia.anchuang.invest.activity.trade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalnolia.anchuang.invest.R;

public class SnappedActivity$$ViewBinder<T extends SnappedActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created first so that each clickable view can be recorded in it as soon as it
    // is found.
    SnappedActivity$$ViewBinder.BindingHolder<T> viewBinding = createUnbinder(target);
    View view;
    target.snappedKajuan = finder.castView(finder.findRequiredView(source, R.id.snapped_kajuan, "field 'snappedKajuan'"), R.id.snapped_kajuan, "field 'snappedKajuan'");
    view = finder.findRequiredView(source, R.id.lijizhifu_btn, "field 'lijizhifuBtn' and method 'onClick'");
    target.lijizhifuBtn = finder.castView(view, R.id.lijizhifu_btn, "field 'lijizhifuBtn'");
    viewBinding.lijizhifuView = view;
    // All three handlers pass the clicked view to the same onClick, which tells them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.snapped_exit_btn, "method 'onClick'");
    viewBinding.exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.snapped_chongzhi, "method 'onClick'");
    viewBinding.chongzhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return viewBinding;
  }

  protected SnappedActivity$$ViewBinder.BindingHolder<T> createUnbinder(T target) {
    return new SnappedActivity$$ViewBinder.BindingHolder<T>(target);
  }

  /**
   * Keeps the listener-carrying views so unbindViews can clear their listeners without looking
   * them up again.
   */
  protected static class BindingHolder<T extends SnappedActivity> implements Unbinder {
    private T target;

    View lijizhifuView;

    View exitView;

    View chongzhiView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.snappedKajuan = null;

      lijizhifuView.setOnClickListener(null);
      target.lijizhifuBtn = null;

      exitView.setOnClickListener(null);
      chongzhiView.setOnClickListener(null);
    }

    @Override public final void unbind() {
      // target doubles as the bound flag: the first unbind sets it to null, so a second call fails
      // here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }
  }
}
