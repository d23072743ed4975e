/*
 * Binds PaySuccessActivity's exit button and recycler view from a view source. The button gets a
 * debouncing click listener that calls the activity's onClick(). bind returns an unbinder that
 * holds the target and the button; its unbind clears the listener and both fields and may run only
 * once.
 */
package com.zalnolia.anchuang.invest.activity.trade;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalnolia.anchuang.invest.R;

public class PaySuccessActivity$$ViewBinder<T extends PaySuccessActivity> implements ViewBinder<T> {

	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		ActivityUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// findRequiredView fails on a missing id, and the description names the field and method
		// for that message.
		view = finder.findRequiredView(source, R.id.pay_success_exit_btn, "field 'paySuccessExitBtn' and method 'onClick'");
		target.paySuccessExitBtn = (ImageView) finder.castView(view, R.id.pay_success_exit_btn, "field 'paySuccessExitBtn'");
		unbinder.exitButton = view;

		// Debouncing ignores further clicks until the current one is handled, so a quick double
		// tap calls onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick();
			}
		});
		target.contentView = (EasyRecyclerView) finder.castView(finder.findRequiredView(source, R.id.content_view, "field 'contentView'"), R.id.content_view, "field 'contentView'");
		return unbinder;
	}

	/**
	 * Overridable so a subclass binder can supply its own unbinder.
	 */
	protected ActivityUnbinder<T> createUnbinder(T target) {
		return new ActivityUnbinder<>(target);
	}

	protected static class ActivityUnbinder<T extends PaySuccessActivity> implements Unbinder {
		private T target;

		View exitButton;

		protected ActivityUnbinder(T target) {
			this.target = target;
		}

		protected void unbindViews(T target) {
			exitButton.setOnClickListener(null);
			target.paySuccessExitBtn = null;
			target.contentView = null;

		}

		@Override
		public final void unbind() {
			T target = this.target;
			// A second unbind finds target null and throws, so each binding is released once.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbindViews(target);

			this.target = null;
		}
	}
}
