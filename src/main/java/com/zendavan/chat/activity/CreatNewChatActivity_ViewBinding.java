/*
 * Binds CreatNewChatActivity's eight view fields from the source layout by id, failing if any
 * required view is missing or of another type. The create button and the icon row both get
 * debouncing click listeners that call target.onClick(v), which branches on the view id. Both
 * views are also kept here so unbind can detach their listeners after the target's fields are
 * nulled.
 */
package com.zendavan.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.chat.R;
import com.zendavan.common.widget.DefaultHeadLayout;
import com.zendavan.common.widget.DelEditText;

public class CreatNewChatActivity_ViewBinding<T extends CreatNewChatActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.mTvCreat because unbind nulls that field before removing the listener.
   */
  private View viewTvCreat;

  /**
   * Kept for the same reason, for the icon row's listener.
   */
  private View viewRlSetIcon;

  @UiThread
  public CreatNewChatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", RelativeLayout.class);
    // Fetched as a plain View so the same instance can be cast into the field and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_creat, "field 'mTvCreat' and method 'onClick'");
    target.mTvCreat = Utils.castView(view, R.id.tv_creat, "field 'mTvCreat'", TextView.class);
    viewTvCreat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view, so the single onClick can tell the two sources apart by id.
        target.onClick(v);
      }
    });
    target.mEditNickHeadImg = Utils.findRequiredViewAsType(source, R.id.edit_nick_head_img, "field 'mEditNickHeadImg'", DefaultHeadLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_set_icon, "field 'mRlSetIcon' and method 'onClick'");
    target.mRlSetIcon = Utils.castView(view, R.id.rl_set_icon, "field 'mRlSetIcon'", RelativeLayout.class);
    viewRlSetIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEdName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'mEdName'", DelEditText.class);
    target.mTvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group_num, "field 'mTvGroup'", TextView.class);
    target.mRcGroup = Utils.findRequiredViewAsType(source, R.id.rc_group, "field 'mRcGroup'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw at the check above.
    this.target = null;

    target.mBack = null;
    target.mTvCreat = null;
    target.mEditNickHeadImg = null;
    target.mRlSetIcon = null;
    target.mEdName = null;
    target.mTvGroup = null;
    target.mRcGroup = null;
    target.mTvTitle = null;

    // Listeners are removed after the fields are cleared, using the views kept in this object.
    viewTvCreat.setOnClickListener(null);
    viewTvCreat = null;
    viewRlSetIcon.setOnClickListener(null);
    viewRlSetIcon = null;
  }
}
