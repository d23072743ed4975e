/*
 * Binds TradePhoneFragment's layout views into its fields and sends clicks on four of them to the
 * fragment's onClick. bind looks up each view by id through the Finder and casts it to the field's
 * type. For each clickable view it also stores the view in the unbinder and attaches a debouncing
 * listener. The returned unbinder holds the target until unbind, which clears listeners and fields
 * once.
 */
package com.zalnolia.anchuang.invest.fragment.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalnolia.anchuang.invest.R;

public class TradePhoneFragment$$ViewBinder<T extends TradePhoneFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be stored on it as
    // soon as it is found. Subclasses can override createUnbinder to supply their own.
    TradePhoneFragment$$ViewBinder.FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string only feeds the error that findRequiredView raises when the id is
    // missing from source.
    view = finder.findRequiredView(source, R.id.trade_phone_text, "field 'tradePhoneText'");
    target.tradePhoneText = (EditText) finder.castView(view, R.id.trade_phone_text, "field 'tradePhoneText'");
    view = finder.findRequiredView(source, R.id.trade_phone_clean_img, "field 'tradePhoneCleanImg' and method 'onClick'");
    target.tradePhoneCleanImg = (ImageView) finder.castView(view, R.id.trade_phone_clean_img, "field 'tradePhoneCleanImg'");
    // The raw view is kept here so that releaseViews can remove the listener even after the typed
    // field has been set to null.
    unbinder.cleanImgView = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so one tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.trade_auth_code, "field 'tradeAuthCode'");
    target.tradeAuthCode = (EditText) finder.castView(view, R.id.trade_auth_code, "field 'tradeAuthCode'");
    view = finder.findRequiredView(source, R.id.trade_send_code_btn, "field 'tradeSendCodeBtn' and method 'onClick'");
    target.tradeSendCodeBtn = (TextView) finder.castView(view, R.id.trade_send_code_btn, "field 'tradeSendCodeBtn'");
    unbinder.sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.trade_next_btn, "field 'tradenextBtn' and method 'onClick'");
    target.tradenextBtn = (TextView) finder.castView(view, R.id.trade_next_btn, "field 'tradenextBtn'");
    unbinder.nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.user_phone_img_auth, "field 'edtImgAuth'");
    target.edtImgAuth = (EditText) finder.castView(view, R.id.user_phone_img_auth, "field 'edtImgAuth'");
    view = finder.findRequiredView(source, R.id.regist_phone_img_refresh, "field 'ivRefresh' and method 'onClick'");
    target.ivRefresh = (ImageView) finder.castView(view, R.id.regist_phone_img_refresh, "field 'ivRefresh'");
    unbinder.refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_img_auth, "field 'ivAuthCode'");
    target.ivAuthCode = (ImageView) finder.castView(view, R.id.iv_img_auth, "field 'ivAuthCode'");
    return unbinder;
  }

  protected TradePhoneFragment$$ViewBinder.FragmentUnbinder<T> createUnbinder(T target) {
    return new TradePhoneFragment$$ViewBinder.FragmentUnbinder<>(target);
  }

  /**
   * Holds the bound target plus the four views that got click listeners. The view fields are
   * package-visible so that bind can fill them directly.
   */
  protected static class FragmentUnbinder<T extends TradePhoneFragment> implements Unbinder {
    private T target;

    View cleanImgView;

    View sendCodeView;

    View nextView;

    View refreshView;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulls every field that bind assigned and removes the listeners from the four stored views.
     * This assumes bind completed, because those views are used without checks.
     */
    protected void releaseViews(T target) {
      target.tradePhoneText = null;

      cleanImgView.setOnClickListener(null);
      target.tradePhoneCleanImg = null;
      target.tradeAuthCode = null;

      sendCodeView.setOnClickListener(null);
      target.tradeSendCodeBtn = null;

      nextView.setOnClickListener(null);
      target.tradenextBtn = null;
      target.edtImgAuth = null;

      refreshView.setOnClickListener(null);
      target.ivRefresh = null;
      target.ivAuthCode = null;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: null means unbind has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
  }
}
