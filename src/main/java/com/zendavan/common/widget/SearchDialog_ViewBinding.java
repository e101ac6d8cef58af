/*
 * Binds SearchDialog's search field and root layout to views in the inflated layout, and routes
 * clicks on the tv_cancle view to the dialog's no-argument onClick. unbind clears both fields and
 * removes that click listener, and it fails if called a second time.
 */
package com.zendavan.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.common.R;

public class SearchDialog_ViewBinding<T extends SearchDialog> implements Unbinder {
  protected T target;

  private View cancelView;

  @UiThread
  public SearchDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEditSearch'", EditText.class);
    target.mSearchRootLayout = Utils.findRequiredViewAsType(source, R.id.search_root_layout, "field 'mSearchRootLayout'", LinearLayout.class);
    // The cancel view is looked up only to attach a click listener, since the dialog has no field
    // for it.
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onClick'");
    cancelView = view;
    // The debouncing listener filters rapid repeated taps before they reach onClick, which
    // dismisses the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditSearch = null;
    target.mSearchRootLayout = null;

    // The listener is removed before the view reference is dropped, so the view no longer reaches
    // the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
