/*
 * Binds GuideActivity's ViewPager, dot images, logo, content block and next button by id, casting
 * each to its field type. Only the next button gets a listener, a debouncing click listener that
 * calls target.onClick, and its view is kept so unbind can detach it. unbind nulls every bound
 * field and target, so calling it twice throws IllegalStateException.
 */
package com.zendavan.uesr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.uesr.R;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check there uses it to detect a repeated
   * unbind.
   */
  protected T target;

  private View nextView;

  @UiThread
  public GuideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mPoint = Utils.findRequiredViewAsType(source, R.id.point, "field 'mPoint'", LinearLayout.class);
    // Looked up as a plain View first so the same reference can be cast into mIvNext and kept in
    // nextView.
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'mIvNext' and method 'onClick'");
    target.mIvNext = Utils.castView(view, R.id.iv_next, "field 'mIvNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.mIvPoint1 = Utils.findRequiredViewAsType(source, R.id.iv_point_1, "field 'mIvPoint1'", ImageView.class);
    target.mIvPoint2 = Utils.findRequiredViewAsType(source, R.id.iv_point_2, "field 'mIvPoint2'", ImageView.class);
    target.mIvPoint3 = Utils.findRequiredViewAsType(source, R.id.iv_point_3, "field 'mIvPoint3'", ImageView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewpager = null;
    target.mPoint = null;
    target.mIvNext = null;
    target.mIvLogo = null;
    target.mIvPoint1 = null;
    target.mIvPoint2 = null;
    target.mIvPoint3 = null;
    target.mLlContent = null;

    // Removing the listener drops its reference to target before target is cleared.
    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
