/*
 * Binds GroupDetailsActivity's two view fields. The constructor looks up R.id.ry_group and
 * R.id.tv_edit in the given root and assigns them, and unbind clears them again.
 */
package com.zendavan.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavan.chat.R;

public class GroupDetailsActivity_ViewBinding<T extends GroupDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the root or the view has a
    // different type.
    target.mRyGroup = Utils.findRequiredViewAsType(source, R.id.ry_group, "field 'mRyGroup'", RecyclerView.class);
    target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRyGroup = null;
    target.mTvEdit = null;
  }
}
