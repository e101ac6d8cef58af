/*
 * Binds AddFriendAffirmActivity's header, name, id and add button, and sends add-button clicks to
 * the activity's no-argument onClick; unbind nulls those fields, removes the click listener and
 * clears the target.
 */
package com.zendavan.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.chat.R;
import com.zendavan.common.widget.DefaultHeadLayout;

public class AddFriendAffirmActivity_ViewBinding<T extends AddFriendAffirmActivity> implements Unbinder {
  protected T target;

  private View viewFuserAddBt;

  @UiThread
  public AddFriendAffirmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mFuserHear = Utils.findRequiredViewAsType(source, R.id.fuser_hear, "field 'mFuserHear'", DefaultHeadLayout.class);
    target.mFuserName = Utils.findRequiredViewAsType(source, R.id.fuser_name, "field 'mFuserName'", TextView.class);
    target.mFuserId = Utils.findRequiredViewAsType(source, R.id.fuser_id, "field 'mFuserId'", TextView.class);
    // Looked up as a plain View first, so the same reference can be cast for the field and kept
    // for removing the listener later.
    view = Utils.findRequiredView(source, R.id.fuser_add_bt, "field 'mFuserAddBt' and method 'onClick'");
    target.mFuserAddBt = Utils.castView(view, R.id.fuser_add_bt, "field 'mFuserAddBt'", Button.class);
    viewFuserAddBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFuserHear = null;
    target.mFuserName = null;
    target.mFuserId = null;
    target.mFuserAddBt = null;

    // Detached through the kept view, since the activity's field was nulled just above.
    viewFuserAddBt.setOnClickListener(null);
    viewFuserAddBt = null;

    this.target = null;
  }
}
