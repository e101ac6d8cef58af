/*
 * Binds AffirmDialog's four TextViews from a source view and sends clicks on the cancel and affirm
 * views to the dialog's onClick; unbind undoes both. The binding holds the target and the two
 * clickable views until unbind clears them.
 */
package com.zendavan.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.common.R;

public class AffirmDialog_ViewBinding<T extends AffirmDialog> implements Unbinder {
  protected T target;

  private View cancelView;
  private View affirmView;

  @UiThread
  public AffirmDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an exception naming the field when the view is missing or has another
    // type.
    target.mAffirmDialogTitleTv = Utils.findRequiredViewAsType(source, R.id.affirm_dialog_title_tv, "field 'mAffirmDialogTitleTv'", TextView.class);
    target.mAffirmDialogCententTv = Utils.findRequiredViewAsType(source, R.id.affirm_dialog_centent_tv, "field 'mAffirmDialogCententTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'mCancelTv' and method 'onClick'");
    target.mCancelTv = Utils.castView(view, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
    cancelView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.affirm_tv, "field 'mAffirmTv' and method 'onClick'");
    target.mAffirmTv = Utils.castView(view, R.id.affirm_tv, "field 'mAffirmTv'", TextView.class);
    affirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAffirmDialogTitleTv = null;
    target.mAffirmDialogCententTv = null;
    target.mCancelTv = null;
    target.mAffirmTv = null;

    // Listeners are removed so the views no longer call back into the dialog after unbinding.
    cancelView.setOnClickListener(null);
    cancelView = null;
    affirmView.setOnClickListener(null);
    affirmView = null;

    this.target = null;
  }
}
