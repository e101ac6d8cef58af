/*
 * Fills NewFriendListActivity's refresh-layout field from source by id and fails if that id is
 * missing; unbind clears the field again. A second unbind throws IllegalStateException because
 * target is nulled at the end.
 */
package com.zendavan.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavan.chat.R;
import com.zendavan.common.widget.CommonRefreshLayout;

public class NewFriendListActivity_ViewBinding<T extends NewFriendListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewFriendListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mNewfriendFreshlayout = Utils.findRequiredViewAsType(source, R.id.newfriend_freshlayout, "field 'mNewfriendFreshlayout'", CommonRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNewfriendFreshlayout = null;

    this.target = null;
  }
}
