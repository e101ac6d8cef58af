/*
 * Connects LoginActivity's annotated fields and handlers to its layout. The constructor looks up
 * each required view by id in source, casts it into the target's field and attaches a listener
 * that forwards to the matching target method. Each text field gets its own TextWatcher, and both
 * call the same target.onTextChanged. The checkbox forwards to onCheckedChanged, and three views
 * forward clicks to onClick through DebouncingOnClickListener. The listened views and watchers are
 * kept so unbind can remove exactly what was added, null every target field and drop the target; a
 * second unbind throws.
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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.common.widget.DelEditText;
import com.zendavan.uesr.R;

/**
 * Set in the constructor and cleared at the end of unbind; when it is null, the bindings have
 * already been cleared.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Each stored View or TextWatcher matches one listener added in the constructor and is kept only
   * so unbind can remove it.
   */
  private View userEdView;
  private TextWatcher userTextWatcher;
  private View pwdEdView;
  private TextWatcher pwdTextWatcher;
  private View showPwdCheckView;
  private View forgetView;
  private View loginButtonView;
  private View registerView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and castView throws if the view is
    // not a DelEditText; the quoted field and method names appear only in those error messages.
    view = Utils.findRequiredView(source, R.id.login_user_ed, "field 'mLoginUserEd' and method 'onTextChanged'");
    target.mLoginUserEd = Utils.castView(view, R.id.login_user_ed, "field 'mLoginUserEd'", DelEditText.class);
    userEdView = view;
    // Only onTextChanged forwards to the activity; the before and after callbacks stay empty
    // because LoginActivity binds just that one event.
    userTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(userTextWatcher);
    view = Utils.findRequiredView(source, R.id.login_pwd_ed, "field 'mLoginPwdEd' and method 'onTextChanged'");
    target.mLoginPwdEd = Utils.castView(view, R.id.login_pwd_ed, "field 'mLoginPwdEd'", EditText.class);
    pwdEdView = view;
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
    view = Utils.findRequiredView(source, R.id.login_show_pwd_chek, "field 'mLoginShowPwdChek' and method 'onCheckedChanged'");
    target.mLoginShowPwdChek = Utils.castView(view, R.id.login_show_pwd_chek, "field 'mLoginShowPwdChek'", CheckBox.class);
    showPwdCheckView = view;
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
    view = Utils.findRequiredView(source, R.id.login_forget_tv, "field 'mLoginForgetTv' and method 'onClick'");
    target.mLoginForgetTv = Utils.castView(view, R.id.login_forget_tv, "field 'mLoginForgetTv'", TextView.class);
    forgetView = view;
    // DebouncingOnClickListener keeps its guard in static state, so a click on any of these three
    // views blocks further clicks on all of them until the main thread resets it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_bt, "field 'mLoginBt' and method 'onClick'");
    target.mLoginBt = Utils.castView(view, R.id.login_bt, "field 'mLoginBt'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register_tv, "field 'mLoginRegisterTv' and method 'onClick'");
    target.mLoginRegisterTv = Utils.castView(view, R.id.login_register_tv, "field 'mLoginRegisterTv'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views get no listeners, so they are found and cast in one call and no reference is
    // kept.
    target.mLoginTitleTv = Utils.findRequiredViewAsType(source, R.id.login_title_tv, "field 'mLoginTitleTv'", TextView.class);
    target.mLoginPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.login_privacy_policy, "field 'mLoginPrivacyPolicy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Prevents a second unbind: target is null only after an unbind has finished.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared first, then listeners are removed through the stored instances;
    // removeTextChangedListener needs the same watcher object that was added, and a new one would
    // not match.
    target.mLoginUserEd = null;
    target.mLoginPwdEd = null;
    target.mLoginShowPwdChek = null;
    target.mLoginForgetTv = null;
    target.mLoginBt = null;
    target.mLoginRegisterTv = null;
    target.mLoginTitleTv = null;
    target.mLoginPrivacyPolicy = null;

    ((TextView) userEdView).removeTextChangedListener(userTextWatcher);
    userTextWatcher = null;
    userEdView = null;
    ((TextView) pwdEdView).removeTextChangedListener(pwdTextWatcher);
    pwdTextWatcher = null;
    pwdEdView = null;
    ((CompoundButton) showPwdCheckView).setOnCheckedChangeListener(null);
    showPwdCheckView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    // Clearing target last is what makes any later unbind hit the IllegalStateException above.
    this.target = null;
  }
}
