/*
 * Connects ScanCodeActivity's tips text view from the given root and clears it in unbind; no
 * listeners are attached.
 */
package com.zendavan.uesr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavan.uesr.R;

public class ScanCodeActivity_ViewBinding<T extends ScanCodeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ScanCodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mScanCodeTips = Utils.findRequiredViewAsType(source, R.id.scan_code_tips, "field 'mScanCodeTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScanCodeTips = null;

    this.target = null;
  }
}
