/*
 * Connects SelectAtUserActivity to its layout. It looks up each required view by id into the
 * activity's fields and routes clicks on the two cancel views to target.onClick through debouncing
 * listeners. Text changes in the search box are forwarded to target.onTextChanged. The clickable
 * views and the text watcher are kept so unbind can remove exactly those listeners before nulling
 * every field. unbind throws IllegalStateException if it is called again.
 */
package com.zendavan.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.chat.R;
import com.zendavan.common.widget.CommonRefreshLayout;
import com.zendavan.common.widget.SideBar;
import com.zendavan.common.widget.expandablelayout.ExpandableLayout;

public class SelectAtUserActivity_ViewBinding<T extends SelectAtUserActivity> implements Unbinder {
  protected T target;

  private View viewTvCancelLeft;

  private View viewEditSearch;

  private TextWatcher editSearchTextWatcher;

  private View viewTvCancelRight;

  @UiThread
  public SelectAtUserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel_left, "field 'mTvCancelLeft' and method 'onClick'");
    target.mTvCancelLeft = Utils.castView(view, R.id.tv_cancel_left, "field 'mTvCancelLeft'", TextView.class);
    viewTvCancelLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLeftExpand = Utils.findRequiredViewAsType(source, R.id.left_expand, "field 'mLeftExpand'", ExpandableLayout.class);
    // The search box is found once as a plain View; that one lookup fills the field and receives
    // the watcher.
    view = Utils.findRequiredView(source, R.id.edit_search, "field 'mEditSearch' and method 'onTextChanged'");
    target.mEditSearch = Utils.castView(view, R.id.edit_search, "field 'mEditSearch'", EditText.class);
    viewEditSearch = view;
    // Only onTextChanged forwards to the activity; the before and after callbacks do nothing. The
    // watcher is kept in a field because removeTextChangedListener needs the same instance that
    // was added.
    editSearchTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(editSearchTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_cancel_right, "field 'mTvCancelRight' and method 'onClick'");
    target.mTvCancelRight = Utils.castView(view, R.id.tv_cancel_right, "field 'mTvCancelRight'", TextView.class);
    viewTvCancelRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRightExpand = Utils.findRequiredViewAsType(source, R.id.right_expand, "field 'mRightExpand'", ExpandableLayout.class);
    target.mContactsRefreshlayout = Utils.findRequiredViewAsType(source, R.id.contacts_refreshlayout, "field 'mContactsRefreshlayout'", CommonRefreshLayout.class);
    target.mSidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'mSidebar'", SideBar.class);
    target.mTvSide = Utils.findRequiredViewAsType(source, R.id.tv_side, "field 'mTvSide'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against clearing twice; after the first call target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCancelLeft = null;
    target.mLeftExpand = null;
    target.mEditSearch = null;
    target.mTvCancelRight = null;
    target.mRightExpand = null;
    target.mContactsRefreshlayout = null;
    target.mSidebar = null;
    target.mTvSide = null;

    // Each listener set in the constructor is detached, the text watcher by the instance it was
    // added with, so the views no longer call into the activity.
    viewTvCancelLeft.setOnClickListener(null);
    viewTvCancelLeft = null;
    ((TextView) viewEditSearch).removeTextChangedListener(editSearchTextWatcher);
    editSearchTextWatcher = null;
    viewEditSearch = null;
    viewTvCancelRight.setOnClickListener(null);
    viewTvCancelRight = null;

    this.target = null;
  }
}
