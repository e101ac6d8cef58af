/*
 * Attaches the views of the search screen's layout to the activity's fields and routes clicks on
 * the cancel view to the activity's onClick. The constructor uses required lookups by id from the
 * source view, which fail when a view is absent. unbind nulls those fields and removes the click
 * listener, and it may run only once.
 */
package com.zendavan.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.chat.R;
import com.zendavan.common.widget.CommonRefreshLayout;

public class UserAndMsgSearchActivity_ViewBinding<T extends UserAndMsgSearchActivity> implements Unbinder {
  /**
   * Bound activity; it is set to null by unbind, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View cancelView;

  @UiThread
  public UserAndMsgSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEditSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    // The debouncing listener sends each accepted click to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
    target.mMsgList = Utils.findRequiredViewAsType(source, R.id.msg_list, "field 'mMsgList'", CommonRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditSearch = null;
    target.mTvCancel = null;
    target.mLlSearch = null;
    target.mMsgList = null;

    // Removing the listener leaves the view with no reference back to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
