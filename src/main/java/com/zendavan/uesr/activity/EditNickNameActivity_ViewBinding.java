/*
 * Connects the views of EditNickNameActivity's layout to its fields and click handler, and undoes
 * that in unbind. The constructor looks up each required id in source and casts it to the field's
 * type. For the skip link, head image and next button, it also keeps the view and routes clicks
 * through a debouncing listener to target.onClick. unbind nulls the fields, detaches those three
 * listeners and drops target, so a second call throws.
 */
package com.zendavan.uesr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.common.widget.DefaultHeadLayout;
import com.zendavan.common.widget.DelEditText;
import com.zendavan.uesr.R;

public class EditNickNameActivity_ViewBinding<T extends EditNickNameActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind; its null state marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener placed on this view.
   */
  private View skipView;
  private View headImgView;
  private View nextView;

  @UiThread
  public EditNickNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws with this description when the id is absent from source, naming both the field and
    // the onClick method that depend on it.
    view = Utils.findRequiredView(source, R.id.edit_nick_skip, "field 'mEditNickSkip' and method 'onClick'");
    target.mEditNickSkip = Utils.castView(view, R.id.edit_nick_skip, "field 'mEditNickSkip'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_nick_head_img, "field 'mEditNickHeadImg' and method 'onClick'");
    target.mEditNickHeadImg = Utils.castView(view, R.id.edit_nick_head_img, "field 'mEditNickHeadImg'", DefaultHeadLayout.class);
    headImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The name field has no click handler, so it is looked up and cast in one call.
    target.mEditNickNameEd = Utils.findRequiredViewAsType(source, R.id.edit_nick_name_ed, "field 'mEditNickNameEd'", DelEditText.class);
    view = Utils.findRequiredView(source, R.id.edit_nick_next, "field 'mEditNickNext' and method 'onClick'");
    target.mEditNickNext = Utils.castView(view, R.id.edit_nick_next, "field 'mEditNickNext'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", RelativeLayout.class);
    target.mEditNickTitle = Utils.findRequiredViewAsType(source, R.id.edit_nick_title, "field 'mEditNickTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditNickSkip = null;
    target.mEditNickHeadImg = null;
    target.mEditNickNameEd = null;
    target.mEditNickNext = null;
    target.mBack = null;
    target.mEditNickTitle = null;

    skipView.setOnClickListener(null);
    skipView = null;
    headImgView.setOnClickListener(null);
    headImgView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
