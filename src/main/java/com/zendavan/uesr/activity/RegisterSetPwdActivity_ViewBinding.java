/*
 * Connects RegisterSetPwdActivity's annotated fields and handlers to views found under the given
 * root, and detaches them again. The constructor looks up each view, casts it into the target's
 * field and installs a listener that forwards to the matching target method. The raw views and
 * text watchers are kept in private fields so unbind can remove exactly those listeners. Both
 * password fields feed the same onTextChanged, and both show-password boxes feed the same
 * onCheckedChanged. A second call to unbind throws.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.common.widget.DelEditText;
import com.zendavan.uesr.R;

public class RegisterSetPwdActivity_ViewBinding<T extends RegisterSetPwdActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared last in unbind; null afterwards marks the binding as
   * released.
   */
  protected T target;

  /**
   * Kept apart from the typed field because unbind nulls that field before it removes the watcher.
   */
  private View registerPwdEdView;

  /**
   * Held so removeTextChangedListener receives this exact instance; a new watcher would not match
   * the one that was added.
   */
  private TextWatcher registerPwdEdTextWatcher;

  private View registerShowPwdTopCheckView;

  private View registerConfirmPwdEdView;

  private TextWatcher registerConfirmPwdEdTextWatcher;

  private View registerShowPwdButtomCheckView;

  private View registerNextBtView;

  /**
   * Each lookup below fails, with its description string, if the id is missing from the layout or
   * the view has the wrong type.
   */
  @UiThread
  public RegisterSetPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back view is bound as a field only; no listener is attached to it here.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.register_pwd_ed, "field 'mRegisterPwdEd' and method 'onTextChanged'");
    target.mRegisterPwdEd = Utils.castView(view, R.id.register_pwd_ed, "field 'mRegisterPwdEd'", DelEditText.class);
    registerPwdEdView = view;
    // Only onTextChanged forwards. The activity rereads both fields itself, so the other two
    // callbacks are left empty.
    registerPwdEdTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(registerPwdEdTextWatcher);
    view = Utils.findRequiredView(source, R.id.register_show_pwd_top_check, "field 'mRegisterShowPwdTopCheck' and method 'onCheckedChanged'");
    target.mRegisterShowPwdTopCheck = Utils.castView(view, R.id.register_show_pwd_top_check, "field 'mRegisterShowPwdTopCheck'", CheckBox.class);
    // This listener forwards every checked change, including ones made by setChecked, so the
    // activity filters them with isPressed.
    registerShowPwdTopCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_confirm_pwd_ed, "field 'mRegisterConfirmPwdEd' and method 'onTextChanged'");
    target.mRegisterConfirmPwdEd = Utils.castView(view, R.id.register_confirm_pwd_ed, "field 'mRegisterConfirmPwdEd'", DelEditText.class);
    registerConfirmPwdEdView = view;
    // A separate watcher instance for the confirm field, so each watcher can be removed from its
    // own view.
    registerConfirmPwdEdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(registerConfirmPwdEdTextWatcher);
    view = Utils.findRequiredView(source, R.id.register_show_pwd_buttom_check, "field 'mRegisterShowPwdButtomCheck' and method 'onCheckedChanged'");
    target.mRegisterShowPwdButtomCheck = Utils.castView(view, R.id.register_show_pwd_buttom_check, "field 'mRegisterShowPwdButtomCheck'", CheckBox.class);
    registerShowPwdButtomCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_next_bt, "field 'mRegisterNextBt' and method 'onClick'");
    target.mRegisterNextBt = Utils.castView(view, R.id.register_next_bt, "field 'mRegisterNextBt'", Button.class);
    registerNextBtView = view;
    // ButterKnife's debouncing listener sits in front of the activity's own 500 ms fast-click
    // check.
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
    // A second unbind fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared before the listeners are removed; the removal below goes through the
    // private view copies, which is why they were stored.
    target.mBack = null;
    target.mRegisterPwdEd = null;
    target.mRegisterShowPwdTopCheck = null;
    target.mRegisterConfirmPwdEd = null;
    target.mRegisterShowPwdButtomCheck = null;
    target.mRegisterNextBt = null;

    ((TextView) registerPwdEdView).removeTextChangedListener(registerPwdEdTextWatcher);
    // Nulling after removal drops the last reference held here to the watcher and, through it, to
    // the target.
    registerPwdEdTextWatcher = null;
    registerPwdEdView = null;
    ((CompoundButton) registerShowPwdTopCheckView).setOnCheckedChangeListener(null);
    registerShowPwdTopCheckView = null;
    ((TextView) registerConfirmPwdEdView).removeTextChangedListener(registerConfirmPwdEdTextWatcher);
    registerConfirmPwdEdTextWatcher = null;
    registerConfirmPwdEdView = null;


    ((CompoundButton) registerShowPwdButtomCheckView).setOnCheckedChangeListener(null);
    registerShowPwdButtomCheckView = null;


    // Clearing the click listener releases the anonymous listener that captured target.
    registerNextBtView.setOnClickListener(null);
    registerNextBtView = null;


    // Set to null last, so the guard above trips on any later call.
    this.target = null;
  }
}
