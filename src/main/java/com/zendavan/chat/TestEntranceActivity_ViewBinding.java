/*
 * Wires TestEntranceActivity's views: the constructor looks up each required view in source,
 * stores it on the activity, and routes clicks on the login and go-home buttons to its onClick;
 * unbind reverses this. The two clickable views are also kept here so their listeners can still be
 * removed after the activity's fields are cleared.
 */
package com.zendavan.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.common.widget.DelEditText;

public class TestEntranceActivity_ViewBinding<T extends TestEntranceActivity> implements Unbinder {
  protected T target;

  private View viewTestLogin;

  private View viewTestGotohome;

  @UiThread
  public TestEntranceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws with a message naming the field if the view is missing or of another type, so the
    // layout and the fields must stay in step.
    target.mTestAccount = Utils.findRequiredViewAsType(source, R.id.test_account, "field 'mTestAccount'", Button.class);
    target.mTestName = Utils.findRequiredViewAsType(source, R.id.test_name, "field 'mTestName'", DelEditText.class);
    target.mTestPwd = Utils.findRequiredViewAsType(source, R.id.test_pwd, "field 'mTestPwd'", DelEditText.class);
    view = Utils.findRequiredView(source, R.id.test_login, "field 'mTestLogin' and method 'onClick'");
    target.mTestLogin = Utils.castView(view, R.id.test_login, "field 'mTestLogin'", Button.class);
    viewTestLogin = view;
    // DebouncingOnClickListener drops rapid repeat clicks, then doClick forwards the view so
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_gotohome, "field 'mTestGotohome' and method 'onClick'");
    target.mTestGotohome = Utils.castView(view, R.id.test_gotohome, "field 'mTestGotohome'", Button.class);
    viewTestGotohome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is an error, not a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTestAccount = null;
    target.mTestName = null;
    target.mTestPwd = null;
    target.mTestLogin = null;
    target.mTestGotohome = null;

    viewTestLogin.setOnClickListener(null);
    viewTestLogin = null;
    viewTestGotohome.setOnClickListener(null);
    viewTestGotohome = null;

    this.target = null;
  }
}
