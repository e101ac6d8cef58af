/*
 * Connects UpdateDialog to its layout. The constructor finds each required view by id in source,
 * casts it to the field's type and stores it on the target. For the three buttons it also keeps
 * the view and sends clicks to target.onClick through a debouncing listener. unbind undoes all of
 * this and may run only once.
 */
package com.zendavan.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.common.R;

public class UpdateDialog_ViewBinding<T extends UpdateDialog> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept, like updateView and updateNowView, only so unbind can remove the click listener.
   */
  private View skipView;

  private View updateView;

  private View updateNowView;

  @UiThread
  public UpdateDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is missing from source, the lookup throws, and the quoted text names the field in
    // the error message.
    target.mUpdateSizeTv = Utils.findRequiredViewAsType(source, R.id.update_size_tv, "field 'mUpdateSizeTv'", TextView.class);
    target.mUpdateInfoTv = Utils.findRequiredViewAsType(source, R.id.update_info_tv, "field 'mUpdateInfoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_skip_tv, "field 'mUpdateSkipTv' and method 'onClick'");
    target.mUpdateSkipTv = Utils.castView(view, R.id.update_skip_tv, "field 'mUpdateSkipTv'", TextView.class);
    skipView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap cannot call onClick twice and start two downloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_update_tv, "field 'mUpdateUpdateTv' and method 'onClick'");
    target.mUpdateUpdateTv = Utils.castView(view, R.id.update_update_tv, "field 'mUpdateUpdateTv'", TextView.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mUpdateAffirmLayout = Utils.findRequiredViewAsType(source, R.id.update_affirm_layout, "field 'mUpdateAffirmLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.update_update_now_tv, "field 'mUpdateUpdateNowTv' and method 'onClick'");
    target.mUpdateUpdateNowTv = Utils.castView(view, R.id.update_update_now_tv, "field 'mUpdateUpdateNowTv'", TextView.class);
    updateNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mUpdateProgressPb = Utils.findRequiredViewAsType(source, R.id.update_progress_pb, "field 'mUpdateProgressPb'", ProgressBar.class);
    target.mUpdateProgressTv = Utils.findRequiredViewAsType(source, R.id.update_progress_tv, "field 'mUpdateProgressTv'", TextView.class);
    target.mUpdateProgressLayout = Utils.findRequiredViewAsType(source, R.id.update_progress_layout, "field 'mUpdateProgressLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails loudly instead of clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUpdateSizeTv = null;
    target.mUpdateInfoTv = null;
    target.mUpdateSkipTv = null;
    target.mUpdateUpdateTv = null;
    target.mUpdateAffirmLayout = null;
    target.mUpdateUpdateNowTv = null;
    target.mUpdateProgressPb = null;
    target.mUpdateProgressTv = null;
    target.mUpdateProgressLayout = null;

    // Removing the listeners stops the views from keeping a reference to the dialog through their
    // click handlers.
    skipView.setOnClickListener(null);
    skipView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    updateNowView.setOnClickListener(null);
    updateNowView = null;

    this.target = null;
  }
}
