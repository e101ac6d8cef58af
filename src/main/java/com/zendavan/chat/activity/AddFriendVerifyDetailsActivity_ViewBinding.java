/*
 * Wires an AddFriendVerifyDetailsActivity to its inflated layout and undoes the wiring in unbind.
 * The constructor finds each required view in source by id and stores it in the target's field,
 * failing if a view is absent or of the wrong type. It attaches a debouncing click listener to the
 * validation button that calls target.onClick(). The button view is also kept in this object so
 * unbind can detach that listener after the target's fields are nulled.
 */
package com.zendavan.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.chat.R;
import com.zendavan.common.widget.DefaultHeadLayout;

public class AddFriendVerifyDetailsActivity_ViewBinding<T extends AddFriendVerifyDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept separately because unbind nulls target.mValidationBt before it removes the listener.
   */
  private View viewValidationBt;

  @UiThread
  public AddFriendVerifyDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mFuserHear = Utils.findRequiredViewAsType(source, R.id.fuser_hear, "field 'mFuserHear'", DefaultHeadLayout.class);
    target.mFuserName = Utils.findRequiredViewAsType(source, R.id.fuser_name, "field 'mFuserName'", TextView.class);
    target.mFuserId = Utils.findRequiredViewAsType(source, R.id.fuser_id, "field 'mFuserId'", TextView.class);
    target.mValidationMessagesList = Utils.findRequiredViewAsType(source, R.id.validation_messages_list, "field 'mValidationMessagesList'", RecyclerView.class);
    // The button is fetched as a plain View first so the same instance can be cast into the field
    // and also given the listener.
    view = Utils.findRequiredView(source, R.id.validation_bt, "field 'mValidationBt' and method 'onClick'");
    target.mValidationBt = Utils.castView(view, R.id.validation_bt, "field 'mValidationBt'", Button.class);
    viewValidationBt = view;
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
    // Clearing target before nulling the fields makes any second unbind fail at the check above
    // instead of running twice.
    this.target = null;

    target.mFuserHear = null;
    target.mFuserName = null;
    target.mFuserId = null;
    target.mValidationMessagesList = null;
    target.mValidationBt = null;

    viewValidationBt.setOnClickListener(null);
    viewValidationBt = null;
  }
}
