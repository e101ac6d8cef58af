/*
 * Binds AlikeGroupActivity's RecyclerView field from the source view by id, failing if it is
 * missing, and clears that field in unbind.
 */
package com.zendavan.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavan.chat.R;

public class AlikeGroupActivity_ViewBinding<T extends AlikeGroupActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AlikeGroupActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mAlikegroupRv = Utils.findRequiredViewAsType(source, R.id.alikegroup_rv, "field 'mAlikegroupRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw at the check above.
    this.target = null;

    target.mAlikegroupRv = null;
  }
}
