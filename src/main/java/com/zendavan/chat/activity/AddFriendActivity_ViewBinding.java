/*
 * Connects AddFriendActivity to its layout: the search field gets a TextWatcher that forwards
 * onTextChanged, the cancel text and the tips row get click listeners that call onClick, and the
 * two plain text views are only looked up and stored. unbind clears the activity's fields,
 * detaches each listener from the views it kept, then drops the target so a second unbind throws.
 */
package com.zendavan.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.chat.R;
import com.zendavan.common.widget.DelEditText;

public class AddFriendActivity_ViewBinding<T extends AddFriendActivity> implements Unbinder {
  protected T target;

  private View viewAdduserEd;

  /**
   * Kept so unbind can remove exactly this watcher instance.
   */
  private TextWatcher viewAdduserEdTextWatcher;

  private View viewAdduserCancel;

  private View viewAdduserTipsLayout;

  @UiThread
  public AddFriendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.adduser_ed, "field 'mAdduserEd' and method 'onTextChanged'");
    target.mAdduserEd = Utils.castView(view, R.id.adduser_ed, "field 'mAdduserEd'", DelEditText.class);
    viewAdduserEd = view;
    // Only onTextChanged is forwarded; the before and after callbacks stay empty, so the activity
    // sees every change with its start, before and count.
    viewAdduserEdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    };
    ((TextView) view).addTextChangedListener(viewAdduserEdTextWatcher);
    view = Utils.findRequiredView(source, R.id.adduser_cancel, "field 'mAdduserCancel' and method 'onClick'");
    target.mAdduserCancel = Utils.castView(view, R.id.adduser_cancel, "field 'mAdduserCancel'", TextView.class);
    viewAdduserCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
    // These are plain lookups with no listener, so unbind only has to clear their fields.
    target.mAdduserTipsTv = Utils.findRequiredViewAsType(source, R.id.adduser_tips_tv, "field 'mAdduserTipsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.adduser_tips_layout, "field 'mAdduserTipsLayout' and method 'onClick'");
    target.mAdduserTipsLayout = Utils.castView(view, R.id.adduser_tips_layout, "field 'mAdduserTipsLayout'", LinearLayout.class);
    viewAdduserTipsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
    target.mAdduserNouserTipsTv = Utils.findRequiredViewAsType(source, R.id.adduser_nouser_tips_tv, "field 'mAdduserNouserTipsTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAdduserEd = null;
    target.mAdduserCancel = null;
    target.mAdduserTipsTv = null;
    target.mAdduserTipsLayout = null;
    target.mAdduserNouserTipsTv = null;

    ((TextView) viewAdduserEd).removeTextChangedListener(viewAdduserEdTextWatcher);
    viewAdduserEdTextWatcher = null;
    viewAdduserEd = null;
    viewAdduserCancel.setOnClickListener(null);
    viewAdduserCancel = null;
    viewAdduserTipsLayout.setOnClickListener(null);
    viewAdduserTipsLayout = null;

    // Cleared last, so the null check at the start makes a repeated unbind fail.
    this.target = null;
  }
}
