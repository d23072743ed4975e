/*
 * Binds the views and click handlers of a BindBankCardActivity and returns an Unbinder that undoes
 * the binding. bind finds seven required views by id and casts each into its target field. For the
 * three clickable views it stores the view on the unbinder and attaches a
 * DebouncingOnClickListener that forwards to target.onClick. unbind removes those listeners, nulls
 * all seven fields and works once per binding.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalnolia.anchuang.invest.R;

public class BindBankCardActivity$$ViewBinder<T extends com.zalnolia.anchuang.invest.activity.user.BindBankCardActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder exists before any lookup so each clickable view can be stored on it when
        // found, and releaseViews later reads those stored views.
        BankCardUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description string goes into findRequiredView's error when the id is absent; this
        // view is both a field and a click target, hence the combined text.
        view = finder.findRequiredView(source, R.id.bank_card_exit_btn, "field 'bankCardExitBtn' and method 'onClick'");
        target.bankCardExitBtn = finder.castView(view, R.id.bank_card_exit_btn, "field 'bankCardExitBtn'");
        unbinder.exitView = view;
        // All three listeners forward to the same target.onClick, which tells the sources apart by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without a click handler are not kept on the unbinder, since nothing has to be
        // detached from them.
        target.bankUserName = finder.castView(finder.findRequiredView(source, R.id.bank_user_name, "field 'bankUserName'"), R.id.bank_user_name, "field 'bankUserName'");
        target.bankUserIdNumber = finder.castView(finder.findRequiredView(source, R.id.bank_user_id_number, "field 'bankUserIdNumber'"), R.id.bank_user_id_number, "field 'bankUserIdNumber'");
        target.bankUserBank = finder.castView(finder.findRequiredView(source, R.id.bank_user_bank, "field 'bankUserBank'"), R.id.bank_user_bank, "field 'bankUserBank'");
        view = finder.findRequiredView(source, R.id.bank_layout, "field 'bankLayout' and method 'onClick'");
        target.bankLayout = finder.castView(view, R.id.bank_layout, "field 'bankLayout'");
        unbinder.bankLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.bankUserCardNumber = finder.castView(finder.findRequiredView(source, R.id.bank_user_card_number, "field 'bankUserCardNumber'"), R.id.bank_user_card_number, "field 'bankUserCardNumber'");
        view = finder.findRequiredView(source, R.id.bank_perfect, "field 'perform_btn' and method 'onClick'");
        target.perform_btn = finder.castView(view, R.id.bank_perfect, "field 'perform_btn'");
        unbinder.performView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }

    /**
     * Protected so a subclass binder can return its own unbinder type.
     */
    protected BankCardUnbinder<T> createUnbinder(T target) {
        return new BankCardUnbinder<>(target);
    }

    protected static class BankCardUnbinder<T extends BindBankCardActivity> implements Unbinder {
        private T target;
        View exitView;
        View bankLayoutView;
        View performView;

        protected BankCardUnbinder(T target) {
            this.target = target;
        }

        /**
         * Listeners are removed through the views held here, because the activity fields are
         * nulled in the same pass.
         */
        protected void releaseViews(T bankCardActivity) {
            exitView.setOnClickListener(null);
            bankCardActivity.bankCardExitBtn = null;
            bankCardActivity.bankUserName = null;
            bankCardActivity.bankUserIdNumber = null;
            bankCardActivity.bankUserBank = null;
            bankLayoutView.setOnClickListener(null);
            bankCardActivity.bankLayout = null;
            bankCardActivity.bankUserCardNumber = null;
            performView.setOnClickListener(null);
            bankCardActivity.perform_btn = null;
        }

        @Override
        public final void unbind() {
            // target doubles as the bound flag, so a second unbind throws instead of releasing
            // twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            target = null;
        }
    }
}
