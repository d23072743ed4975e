/*
 * Wires the views of a TradePwdFragment. bind finds each required view in the source by id, casts
 * it into the matching target field, and makes the two clear icons and the next button forward
 * clicks to the fragment's onClick. The returned ViewUnbinder holds the target and those three
 * clickable views, so that unbind can later null the fields and detach the listeners. unbind can
 * succeed only once per bind.
 */
package com.zalnolia.anchuang.invest.fragment.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalnolia.anchuang.invest.R;

public class TradePwdFragment$$ViewBinder<T extends TradePwdFragment>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that each clickable view can be recorded on it as soon as it is found.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.trade_first_pwd, "field 'tradeFirstPwd'");
    target.tradeFirstPwd = finder.castView(view, R.id.trade_first_pwd, "field 'tradeFirstPwd'");
    view = finder.findRequiredView(source, R.id.old_pwd_layout, "field 'oldPwdLayout'");
    target.oldPwdLayout = finder.castView(view, R.id.old_pwd_layout, "field 'oldPwdLayout'");
    view = finder.findRequiredView(source, R.id.trade_two_pwd, "field 'tradeTwoPwd'");
    target.tradeTwoPwd = finder.castView(view, R.id.trade_two_pwd, "field 'tradeTwoPwd'");
    // findRequiredView fails when the id is absent, so binding stops here if the layout lacks any
    // of these views.
    view = finder.findRequiredView(source, R.id.trade_two_clean_img, "field 'tradeTwoCleanImg' and method 'onClick'");
    target.tradeTwoCleanImg = finder.castView(view, R.id.trade_two_clean_img, "field 'tradeTwoCleanImg'");
    // Kept as a plain View so that unbindViews can clear its listener after the target's typed
    // field is nulled.
    unbinder.tradeTwoCleanView = view;
    // ButterKnife's debouncing listener filters out rapid repeat taps, so a burst of taps reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.trade_next_btn, "field 'tradeNextBtn' and method 'onClick'");
    target.tradeNextBtn = finder.castView(view, R.id.trade_next_btn, "field 'tradeNextBtn'");
    unbinder.tradeNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.trade_first_clean_img, "field 'tradeFirstCleanImg' and method 'onClick'");
    target.tradeFirstCleanImg = finder.castView(view, R.id.trade_first_clean_img, "field 'tradeFirstCleanImg'");
    unbinder.tradeFirstCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook that lets a subclass return its own ViewUnbinder.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends TradePwdFragment> implements Unbinder {
    private T target;

    View tradeTwoCleanView;

    View tradeNextView;

    View tradeFirstCleanView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Each listener is cleared as well as each field, so the views no longer hold a reference back
     * to the fragment.
     */
    protected void unbindViews(T target) {
      target.tradeFirstPwd = null;
      target.oldPwdLayout = null;
      target.tradeTwoPwd = null;
      tradeTwoCleanView.setOnClickListener(null);
      target.tradeTwoCleanImg = null;
      tradeNextView.setOnClickListener(null);
      target.tradeNextBtn = null;
      tradeFirstCleanView.setOnClickListener(null);
      target.tradeFirstCleanImg = null;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
