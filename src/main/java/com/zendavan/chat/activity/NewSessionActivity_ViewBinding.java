/*
 * Assigns the activity's annotated view fields from the given root view and routes clicks on the
 * next view to the activity's onClick through a debouncing listener; unbind reverses all of it and
 * may run only once per binding.
 */
package com.zendavan.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.chat.R;
import com.zendavan.common.widget.CommonRefreshLayout;
import com.zendavan.common.widget.SideBar;

public class NewSessionActivity_ViewBinding<T extends NewSessionActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the activity's mNext field has been
   * cleared.
   */
  private View nextView;

  @UiThread
  public NewSessionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, naming the
    // field in the message.
    target.mContactsRefreshlayout = Utils.findRequiredViewAsType(source, R.id.contacts_refreshlayout, "field 'mContactsRefreshlayout'", CommonRefreshLayout.class);
    target.mSidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'mSidebar'", SideBar.class);
    target.mTvSide = Utils.findRequiredViewAsType(source, R.id.tv_side, "field 'mTvSide'", TextView.class);
    // The next view is looked up once and serves both as the mNext field and as the click target.
    view = Utils.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
    target.mNext = Utils.castView(view, R.id.next, "field 'mNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.mSelectSize = Utils.findRequiredViewAsType(source, R.id.select_size, "field 'mSelectSize'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContactsRefreshlayout = null;
    target.mSidebar = null;
    target.mTvSide = null;
    target.mNext = null;
    target.mSelectSize = null;
    target.mTvTitle = null;

    // Detaching the listener drops its reference to the activity held through target.
    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
