/*
 * Wires an InputDialog to its inflated layout. The constructor looks up each required view by id,
 * stores it in the dialog's package-visible fields, and routes clicks on the cancel and affirm
 * views to the dialog's onClick. unbind reverses this by clearing those fields and both click
 * listeners, and it can run only once per binding.
 */
package com.zendavan.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.common.R;

public class InputDialog_ViewBinding<T extends InputDialog> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View cancelView;

  private View affirmView;

  @UiThread
  public InputDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has a different
    // type, so the layout must contain each of these ids.
    target.mInputDialogBk = Utils.findRequiredViewAsType(source, R.id.input_dialog_bk, "field 'mInputDialogBk'", LinearLayout.class);
    target.mInputDialogTitleTv = Utils.findRequiredViewAsType(source, R.id.input_dialog_title_tv, "field 'mInputDialogTitleTv'", TextView.class);
    target.mInputDialogCententTv = Utils.findRequiredViewAsType(source, R.id.input_dialog_centent_tv, "field 'mInputDialogCententTv'", TextView.class);
    target.mInputDialogEd = Utils.findRequiredViewAsType(source, R.id.input_dialog_ed, "field 'mInputDialogEd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'mCancelTv' and method 'onClick'");
    target.mCancelTv = Utils.castView(view, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap on cancel or
    // affirm reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.affirm_tv, "field 'mAffirmTv' and method 'onClick'");
    target.mAffirmTv = Utils.castView(view, R.id.affirm_tv, "field 'mAffirmTv'", TextView.class);
    affirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInputDialogBk = null;
    target.mInputDialogTitleTv = null;
    target.mInputDialogCententTv = null;
    target.mInputDialogEd = null;
    target.mCancelTv = null;
    target.mAffirmTv = null;

    // Each listener is removed before its view reference is dropped, so the view no longer holds
    // the dialog through the anonymous listener.
    cancelView.setOnClickListener(null);
    cancelView = null;
    affirmView.setOnClickListener(null);
    affirmView = null;

    this.target = null;
  }
}
