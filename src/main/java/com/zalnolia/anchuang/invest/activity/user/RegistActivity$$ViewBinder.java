/*
 * Binds the registration screen's views into fields of a RegistActivity and sends clicks on eight
 * of them to its onClick, returning an unbinder that undoes both. bind finds each view by id
 * through the Finder and casts it into the target's field. For each clickable view it also stores
 * the view in the unbinder and attaches a debouncing listener. releaseViews later nulls the twelve
 * fields and detaches the eight listeners. unbind may run only once after bind; a second call
 * throws.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalnolia.anchuang.invest.R;

public class RegistActivity$$ViewBinder<T extends RegistActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as it is
    // bound. A subclass can override createUnbinder to return its own ViewUnbinder.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string is
    // used in that error message.
    view = finder.findRequiredView(source, R.id.user_phone_text, "field 'userPhoneText'");
    target.userPhoneText = finder.castView(view, R.id.user_phone_text, "field 'userPhoneText'");
    view = finder.findRequiredView(source, R.id.regist_phone_clean_img, "field 'registPhoneCleanImg' and method 'onClick'");
    target.registPhoneCleanImg = finder.castView(view, R.id.regist_phone_clean_img, "field 'registPhoneCleanImg'");
    // The view is kept on the unbinder because releaseViews must detach the listener even after
    // the target field has been nulled.
    unbinder.registPhoneCleanView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_auth_code, "field 'userAuthCode'");
    target.userAuthCode = finder.castView(view, R.id.user_auth_code, "field 'userAuthCode'");
    view = finder.findRequiredView(source, R.id.send_code_btn, "field 'sendCodeBtn' and method 'onClick'");
    target.sendCodeBtn = finder.castView(view, R.id.send_code_btn, "field 'sendCodeBtn'");
    unbinder.sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onClick'");
    target.nextBtn = finder.castView(view, R.id.next_btn, "field 'nextBtn'");
    unbinder.nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_phone_img_auth, "field 'edtImgAuth'");
    target.edtImgAuth = finder.castView(view, R.id.user_phone_img_auth, "field 'edtImgAuth'");
    view = finder.findRequiredView(source, R.id.regist_phone_img_refresh, "field 'ivRefresh' and method 'onClick'");
    target.ivRefresh = finder.castView(view, R.id.regist_phone_img_refresh, "field 'ivRefresh'");
    unbinder.ivRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_img_auth, "field 'ivAuthCode'");
    target.ivAuthCode = finder.castView(view, R.id.iv_img_auth, "field 'ivAuthCode'");
    view = finder.findRequiredView(source, R.id.first_pwd, "field 'firstPwd'");
    target.firstPwd = finder.castView(view, R.id.first_pwd, "field 'firstPwd'");
    view = finder.findRequiredView(source, R.id.first_clean_img, "field 'firstCleanImg' and method 'onClick'");
    target.firstCleanImg = finder.castView(view, R.id.first_clean_img, "field 'firstCleanImg'");
    unbinder.firstCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_gotologin, "field 'tvGotoLogin' and method 'onClick'");
    target.tvGotoLogin = finder.castView(view, R.id.tv_gotologin, "field 'tvGotoLogin'");
    unbinder.tvGotoLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The agreement view has no target field; only the unbinder holds it, and it is bound just for
    // its click.
    view = finder.findRequiredView(source, R.id.zhenghao_user_agreement, "method 'onClick'");
    unbinder.agreementView = view;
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

  /**
   * Holds the target and the eight clickable views so that unbind can reverse exactly what bind
   * set up.
   */
  protected static class ViewUnbinder<T extends RegistActivity> implements Unbinder {
    private T target;

    View registPhoneCleanView;

    View sendCodeView;

    View nextView;

    View titleBackView;

    View ivRefreshView;

    View firstCleanView;

    View tvGotoLoginView;

    View agreementView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Assumes bind ran to completion, because every stored view is dereferenced without a null
     * check.
     */
    protected void releaseViews(T target) {
      target.userPhoneText = null;
      registPhoneCleanView.setOnClickListener(null);
      target.registPhoneCleanImg = null;
      target.userAuthCode = null;
      sendCodeView.setOnClickListener(null);
      target.sendCodeBtn = null;
      nextView.setOnClickListener(null);
      target.nextBtn = null;
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.edtImgAuth = null;
      ivRefreshView.setOnClickListener(null);
      target.ivRefresh = null;
      target.ivAuthCode = null;
      target.firstPwd = null;
      firstCleanView.setOnClickListener(null);
      target.firstCleanImg = null;
      tvGotoLoginView.setOnClickListener(null);
      target.tvGotoLogin = null;
      agreementView.setOnClickListener(null);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }
  }
}
