/*
 * Binds AllGroupListActivity's refresh layout field from the source view by id, failing if the
 * view is missing or of another type, and clears it in unbind.
 */
package com.zendavan.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavan.chat.R;
import com.zendavan.common.widget.CommonRefreshLayout;

public class AllGroupListActivity_ViewBinding<T extends AllGroupListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AllGroupListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mAllgrouplistRefreshlayout = Utils.findRequiredViewAsType(source, R.id.allgrouplist_refreshlayout, "field 'mAllgrouplistRefreshlayout'", CommonRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the field makes a second unbind throw at the check above.
    this.target = null;

    target.mAllgrouplistRefreshlayout = null;
  }
}
