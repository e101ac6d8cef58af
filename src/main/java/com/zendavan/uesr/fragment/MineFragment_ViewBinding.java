/*
 * Wires MineFragment's annotated fields and its onClick handler to views found in the inflated
 * layout, then undoes that on unbind. The constructor looks up each id and stores the view in the
 * fragment field. For the five clickable rows it also attaches a DebouncingOnClickListener that
 * forwards to target.onClick, and keeps those rows in private fields. unbind nulls the fragment's
 * fields, detaches the listeners from the kept rows and clears target, so the fragment must not
 * touch its bound views after unbind.
 */
package com.zendavan.uesr.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.common.widget.DefaultHeadLayout;
import com.zendavan.uesr.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks bindings that were already
   * cleared.
   */
  protected T target;

  /**
   * Kept so unbind can remove the listener even after the fragment's own field has been nulled.
   */
  private View viewEditLayout;

  private View viewScanLayout;

  private View viewSettingLayout;

  private View viewGroupLayout;

  private View viewPwdLayout;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing from the layout, so
    // every bound id must exist in fragment_mine.
    view = Utils.findRequiredView(source, R.id.mine_edit_layout, "field 'mMineEditLayout' and method 'onClick'");
    // castView fails with its description if the found view is not a RelativeLayout.
    target.mMineEditLayout = Utils.castView(view, R.id.mine_edit_layout, "field 'mMineEditLayout'", RelativeLayout.class);
    viewEditLayout = view;
    // ButterKnife's debouncing listener forwards each accepted click to the fragment; onClick then
    // applies its own isFastClick check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mMineHearImg = Utils.findRequiredViewAsType(source, R.id.mine_hear_img, "field 'mMineHearImg'", DefaultHeadLayout.class);
    target.mMineNikeName = Utils.findRequiredViewAsType(source, R.id.mine_nike_name, "field 'mMineNikeName'", TextView.class);
    target.mMineName = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'mMineName'", TextView.class);
    target.mMineId = Utils.findRequiredViewAsType(source, R.id.mine_id, "field 'mMineId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_scan_layout, "field 'mMineScanLayout' and method 'onClick'");
    target.mMineScanLayout = Utils.castView(view, R.id.mine_scan_layout, "field 'mMineScanLayout'", RelativeLayout.class);
    viewScanLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_pwd_layout, "field 'mMinePwdLayout' and method 'onClick'");
    target.mMinePwdLayout = Utils.castView(view, R.id.mine_pwd_layout, "field 'mMinePwdLayout'", RelativeLayout.class);
    viewPwdLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_group_layout, "field 'mMineGroupLayout' and method 'onClick'");
    target.mMineGroupLayout = Utils.castView(view, R.id.mine_group_layout, "field 'mMineGroupLayout'", RelativeLayout.class);
    viewGroupLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_setting_layout, "field 'mMineSettingLayout' and method 'onClick'");
    target.mMineSettingLayout = Utils.castView(view, R.id.mine_setting_layout, "field 'mMineSettingLayout'", RelativeLayout.class);
    viewSettingLayout = view;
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
    // A second unbind call fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMineEditLayout = null;
    target.mMineHearImg = null;
    target.mMineNikeName = null;
    target.mMineName = null;
    target.mMineId = null;
    target.mMineScanLayout = null;
    target.mMinePwdLayout = null;
    target.mMineGroupLayout = null;
    target.mMineSettingLayout = null;

    // Listeners are detached from the kept views, so the anonymous listeners, which capture
    // target, no longer tie the fragment to the layout.
    viewEditLayout.setOnClickListener(null);
    viewEditLayout = null;
    viewScanLayout.setOnClickListener(null);
    viewScanLayout = null;
    viewPwdLayout.setOnClickListener(null);
    viewPwdLayout = null;
    viewGroupLayout.setOnClickListener(null);
    viewGroupLayout = null;
    viewSettingLayout.setOnClickListener(null);
    viewSettingLayout = null;

    // Cleared last, so the null check at the start of unbind rejects any later call.
    this.target = null;
  }
}
