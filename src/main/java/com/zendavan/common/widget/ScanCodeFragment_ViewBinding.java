/*
 * Binds the fragment's zxingview field to the required ZXingView in the inflated layout and sets
 * it back to null on unbind. unbind throws if it is called a second time.
 */
package com.zendavan.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.zendavan.common.R;

public class ScanCodeFragment_ViewBinding<T extends ScanCodeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ScanCodeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if zxingview is missing from source or is not a ZXingView.
    target.mZxingview = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mZxingview'", ZXingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mZxingview = null;

    this.target = null;
  }
}
