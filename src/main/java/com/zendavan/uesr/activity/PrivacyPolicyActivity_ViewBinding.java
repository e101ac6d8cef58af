/*
 * Finds the required web_layout view in source, casts it to LinearLayout and stores it in the
 * activity's mWebLayout field. unbind clears that field and the target, and throws if the bindings
 * were already cleared.
 */
package com.zendavan.uesr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavan.uesr.R;

public class PrivacyPolicyActivity_ViewBinding<T extends PrivacyPolicyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PrivacyPolicyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mWebLayout = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'mWebLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebLayout = null;

    this.target = null;
  }
}
