/*
 * Binds ModificationPwdActivity's four view fields by id and forwards events to it. Text changes
 * go to onTextChanged, checkbox changes to onCheckedChanged, and debounced clicks on the next
 * button to the no-argument onClick. A lookup throws when an id is missing or the view has the
 * wrong type, so the layout must contain all four views. unbind nulls the fields, removes each
 * listener through the stored view and watcher references, clears the target, and throws if called
 * again.
 */
package com.zendavan.uesr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.common.widget.DefaultHeadLayout;
import com.zendavan.common.widget.DelEditText;
import com.zendavan.uesr.R;

public class ModificationPwdActivity_ViewBinding<T extends ModificationPwdActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only for unbind; removeTextChangedListener can find the watcher only if it is the same
   * instance that was added.
   */
  private View pwdEdView;
  private TextWatcher pwdTextWatcher;
  private View checkView;
  private View nextView;

  @UiThread
  public ModificationPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.modification_pwd_ed, "field 'mModificationPwdEd' and method 'onTextChanged'");
    target.mModificationPwdEd = Utils.castView(view, R.id.modification_pwd_ed, "field 'mModificationPwdEd'", DelEditText.class);
    pwdEdView = view;
    // Only onTextChanged forwards to the activity; the other two callbacks are required by
    // TextWatcher and do nothing.
    pwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(pwdTextWatcher);
    view = Utils.findRequiredView(source, R.id.modification_pwd_check, "field 'mModificationPwdCheck' and method 'onCheckedChanged'");
    target.mModificationPwdCheck = Utils.castView(view, R.id.modification_pwd_check, "field 'mModificationPwdCheck'", CheckBox.class);
    checkView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onCheckedChanged(p0, p1);
        }
      });
    view = Utils.findRequiredView(source, R.id.modification_pwdr_next, "field 'mModificationPwdrNext' and method 'onClick'");
    target.mModificationPwdrNext = Utils.castView(view, R.id.modification_pwdr_next, "field 'mModificationPwdrNext'", Button.class);
    nextView = view;
    // The clicked view is not passed on, because the target's onClick takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // mIvHead has no listener, so it is only found, cast and assigned.
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", DefaultHeadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mModificationPwdEd = null;
    target.mModificationPwdCheck = null;
    target.mModificationPwdrNext = null;
    target.mIvHead = null;

    ((TextView) pwdEdView).removeTextChangedListener(pwdTextWatcher);
    pwdTextWatcher = null;
    pwdEdView = null;
    ((CompoundButton) checkView).setOnCheckedChangeListener(null);
    checkView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
