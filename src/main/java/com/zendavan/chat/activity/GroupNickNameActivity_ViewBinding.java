/*
 * Binds GroupNickNameActivity. It finds the nickname EditText and wires R.id.tv_affirm to the
 * activity's onClick through a debouncing listener. unbind clears the field and removes that
 * listener.
 */
package com.zendavan.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.chat.R;

public class GroupNickNameActivity_ViewBinding<T extends GroupNickNameActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it attached.
   */
  private View affirmView;

  @UiThread
  public GroupNickNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEditNickname = Utils.findRequiredViewAsType(source, R.id.edit_nickname, "field 'mEditNickname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_affirm, "method 'onClick'");
    affirmView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until it re-enables itself,
    // which limits duplicate nickname requests from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws IllegalStateException instead of touching
    // released views.
    this.target = null;

    target.mEditNickname = null;

    affirmView.setOnClickListener(null);
    affirmView = null;
  }
}
