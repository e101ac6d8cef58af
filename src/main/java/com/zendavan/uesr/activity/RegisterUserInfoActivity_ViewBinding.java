/*
 * Connects the name field and next button of RegisterUserInfoActivity to views under the given
 * root, routes button clicks to onClick with the tapped view, and releases both in unbind. The
 * name field's text watcher is not installed here; the activity adds it in initView.
 */
package com.zendavan.uesr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.common.widget.DelEditText;
import com.zendavan.uesr.R;

public class RegisterUserInfoActivity_ViewBinding<T extends RegisterUserInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can clear the click listener after the typed field has been nulled.
   */
  private View registerNextView;

  @UiThread
  public RegisterUserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRegisterUserNameEd = Utils.findRequiredViewAsType(source, R.id.register_user_name_ed, "field 'mRegisterUserNameEd'", DelEditText.class);
    view = Utils.findRequiredView(source, R.id.register_next, "field 'mRegisterNext' and method 'onClick'");
    target.mRegisterNext = Utils.castView(view, R.id.register_next, "field 'mRegisterNext'", Button.class);
    registerNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRegisterUserNameEd = null;
    target.mRegisterNext = null;


    registerNextView.setOnClickListener(null);
    registerNextView = null;


    // Nulled last; after this the binding cannot be used again.
    this.target = null;
  }
}
