/*
 * Connects SearchListActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's field, and routes clicks on the cancel, up and down views to
 * target.onClick through debouncing listeners. The three clickable views are kept so unbind can
 * detach their listeners. unbind then nulls every field, and a second call throws
 * IllegalStateException.
 */
package com.zendavan.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.chat.R;
import com.zendavan.common.widget.CommonRefreshLayout;

public class SearchListActivity_ViewBinding<T extends SearchListActivity> implements Unbinder {
  protected T target;

  private View viewTvCancel;

  private View viewIvUp;

  private View viewIvDown;

  @UiThread
  public SearchListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView fails when the id is absent from source. The description string names the
    // field and method in that error.
    View view;
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEditSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewTvCancel = view;
    // The debouncing listener drops clicks that come too close together before doClick runs, and
    // onClick adds its own 500 ms check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerviewList = Utils.findRequiredViewAsType(source, R.id.recyclerview_list, "field 'mRecyclerviewList'", CommonRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_up, "field 'mIvUp' and method 'onClick'");
    target.mIvUp = Utils.castView(view, R.id.iv_up, "field 'mIvUp'", ImageView.class);
    viewIvUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_down, "field 'mIvDown' and method 'onClick'");
    target.mIvDown = Utils.castView(view, R.id.iv_down, "field 'mIvDown'", ImageView.class);
    viewIvDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mView = Utils.findRequiredViewAsType(source, R.id.view, "field 'mView'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; after the first call target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditSearch = null;
    target.mTvCancel = null;
    target.mRecyclerviewList = null;
    target.mIvUp = null;
    target.mIvDown = null;
    target.mView = null;

    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewIvUp.setOnClickListener(null);
    viewIvUp = null;
    viewIvDown.setOnClickListener(null);
    viewIvDown = null;

    this.target = null;
  }
}
