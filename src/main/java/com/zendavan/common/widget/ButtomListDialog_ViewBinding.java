/*
 * Wires the views of a ButtomListDialog's layout into its fields: the title TextView, the
 * RecyclerView and the cancel TextView, all found by id under the source view. A click on the
 * cancel view is routed through a debouncing listener to the target's onClick(). unbind() reverses
 * this by clearing the fields and the listener, and it may run only once.
 */
package com.zendavan.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.common.R;

public class ButtomListDialog_ViewBinding<T extends ButtomListDialog> implements Unbinder {
  protected T target;

  private View cancelView;

  @UiThread
  public ButtomListDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.dialog_buttom_title_tv, "field 'mTitle'", TextView.class);
    target.mDialogRv = Utils.findRequiredViewAsType(source, R.id.dialog_buttom_rv, "field 'mDialogRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dialog_buttom_cancel_tv, "field 'mCancel' and method 'onClick'");
    target.mCancel = Utils.castView(view, R.id.dialog_buttom_cancel_tv, "field 'mCancel'", TextView.class);
    // Held separately so unbind() can remove the click listener from this exact view.
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind() has already run, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mDialogRv = null;
    target.mCancel = null;

    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
