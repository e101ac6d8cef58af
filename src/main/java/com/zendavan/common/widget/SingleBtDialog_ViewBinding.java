/*
 * Attaches SingleBtDialog to its layout. The title, center and affirm TextViews are looked up as
 * required views and stored in the dialog. Clicks on the affirm view go through a debouncing
 * listener to the dialog's onClick, which dismisses it. unbind clears the three fields and that
 * listener, and it throws on a second call.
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

public class SingleBtDialog_ViewBinding<T extends SingleBtDialog> implements Unbinder {
  protected T target;

  private View affirmView;

  @UiThread
  public SingleBtDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mSingleTitleTv = Utils.findRequiredViewAsType(source, R.id.single_title_tv, "field 'mSingleTitleTv'", TextView.class);
    target.mSingleCenterTv = Utils.findRequiredViewAsType(source, R.id.single_center_tv, "field 'mSingleCenterTv'", TextView.class);
    // The affirm view is fetched once and used both as the field value and as the click target; it
    // is also kept in affirmView for unbind.
    view = Utils.findRequiredView(source, R.id.single_affirm_tv, "field 'mSingleAffirmTv' and method 'onClick'");
    target.mSingleAffirmTv = Utils.castView(view, R.id.single_affirm_tv, "field 'mSingleAffirmTv'", TextView.class);
    affirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so a repeated call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSingleTitleTv = null;
    target.mSingleCenterTv = null;
    target.mSingleAffirmTv = null;

    // The listener is removed before the reference is dropped, so the view no longer reaches the
    // dialog.
    affirmView.setOnClickListener(null);
    affirmView = null;

    this.target = null;
  }
}
