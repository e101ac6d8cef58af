/*
 * Connects FriendDetailsActivity's view fields to views found under the given root, and routes
 * clicks on eleven of them to the activity's single onClick method. The constructor looks up each
 * view by id and casts it to its field's type. For each clickable view it also keeps the view in a
 * private field and attaches a DebouncingOnClickListener. unbind reverses this: it clears the
 * activity's view fields, removes every listener and drops the stored views, and it can succeed
 * only once.
 */
package com.zendavan.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.chat.R;
import com.zendavan.common.widget.DefaultHeadLayout;

public class FriendDetailsActivity_ViewBinding<T extends FriendDetailsActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null after unbind, which is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Each of these fields holds one clickable view so that unbind can remove its listener later.
   */
  private View view2131493096;

  private View view2131493094;

  private View view2131493093;

  private View view2131493097;

  private View view2131493092;

  private View view2131493091;

  private View view2131493090;

  private View view2131493089;

  private View view2131493022;

  private View view2131493332;

  private View view2131493050;

  @UiThread
  public FriendDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step, for views that need only a field.
    target.mFuserHear = Utils.findRequiredViewAsType(source, R.id.fuser_hear, "field 'mFuserHear'", DefaultHeadLayout.class);
    target.mFuserName = Utils.findRequiredViewAsType(source, R.id.fuser_name, "field 'mFuserName'", TextView.class);
    target.mFuserId = Utils.findRequiredViewAsType(source, R.id.fuser_id, "field 'mFuserId'", TextView.class);
    // Clickable views are found untyped first, so the same reference can be cast for the field,
    // stored for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.fuser_details_dialogue, "field 'mFuserDetailsDialogue' and method 'onClick'");
    target.mFuserDetailsDialogue = Utils.castView(view, R.id.fuser_details_dialogue, "field 'mFuserDetailsDialogue'", LinearLayout.class);
    view2131493096 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick runs, and onClick then
    // applies its own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFuserDetailsNoDisturbingImg = Utils.findRequiredViewAsType(source, R.id.fuser_details_no_disturbing_img, "field 'mFuserDetailsNoDisturbingImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fuser_details_no_disturbing, "field 'mFuserDetailsNoDisturbing' and method 'onClick'");
    target.mFuserDetailsNoDisturbing = Utils.castView(view, R.id.fuser_details_no_disturbing, "field 'mFuserDetailsNoDisturbing'", LinearLayout.class);
    view2131493094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fuser_details_file_layout, "field 'mFuserDetailsFileLayout' and method 'onClick'");
    target.mFuserDetailsFileLayout = Utils.castView(view, R.id.fuser_details_file_layout, "field 'mFuserDetailsFileLayout'", RelativeLayout.class);
    view2131493093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFuserDetailsTogetherTv = Utils.findRequiredViewAsType(source, R.id.fuser_details_together_tv, "field 'mFuserDetailsTogetherTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fuser_details_together_layout, "field 'mFuserDetailsTogetherLayout' and method 'onClick'");
    target.mFuserDetailsTogetherLayout = Utils.castView(view, R.id.fuser_details_together_layout, "field 'mFuserDetailsTogetherLayout'", RelativeLayout.class);
    view2131493097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fuser_details_clear_dialogue_layout, "field 'mFuserDetailsClearDialogueLayout' and method 'onClick'");
    target.mFuserDetailsClearDialogueLayout = Utils.castView(view, R.id.fuser_details_clear_dialogue_layout, "field 'mFuserDetailsClearDialogueLayout'", RelativeLayout.class);
    view2131493092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fuser_details_custom_ringtone_layout, "field 'mFuserDetailsCustomRingtoneLayout' and method 'onClick'");
    target.mFuserDetailsCustomRingtoneLayout = Utils.castView(view, R.id.fuser_details_custom_ringtone_layout, "field 'mFuserDetailsCustomRingtoneLayout'", RelativeLayout.class);
    view2131493091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fuser_delete, "field 'mFuserDelete' and method 'onClick'");
    target.mFuserDelete = Utils.castView(view, R.id.fuser_delete, "field 'mFuserDelete'", TextView.class);
    view2131493090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_after_delete, "field 'mCheckboxAfterDelete' and method 'onClick'");
    // Assigned without a cast because the field's type is plain View.
    target.mCheckboxAfterDelete = view;
    view2131493089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekbar'", SeekBar.class);
    target.mRlReadTime = Utils.findRequiredViewAsType(source, R.id.rl_read_time, "field 'mRlReadTime'", RelativeLayout.class);
    target.mTvDeleteTime = Utils.findRequiredViewAsType(source, R.id.tv_delete_time, "field 'mTvDeleteTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.disturbing_check, "field 'mDisturbingCheck' and method 'onClick'");
    target.mDisturbingCheck = Utils.castView(view, R.id.disturbing_check, "field 'mDisturbingCheck'", CheckBox.class);
    view2131493022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_search and fuser_details_search have no field on the activity, only the click binding.
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'onClick'");
    view2131493332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fuser_details_search, "method 'onClick'");
    view2131493050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field the constructor assigned is nulled, including the ones that carry no listener.
    target.mFuserHear = null;
    target.mFuserName = null;
    target.mFuserId = null;
    target.mFuserDetailsDialogue = null;
    target.mFuserDetailsNoDisturbingImg = null;
    target.mFuserDetailsNoDisturbing = null;
    target.mFuserDetailsFileLayout = null;
    target.mFuserDetailsTogetherTv = null;
    target.mFuserDetailsTogetherLayout = null;
    target.mFuserDetailsClearDialogueLayout = null;
    target.mFuserDetailsCustomRingtoneLayout = null;
    target.mFuserDelete = null;
    target.mCheckboxAfterDelete = null;
    target.mSeekbar = null;
    target.mRlReadTime = null;
    target.mTvDeleteTime = null;
    target.mDisturbingCheck = null;

    // Each stored view loses its listener before its reference is dropped, so later clicks no
    // longer reach the activity.
    view2131493096.setOnClickListener(null);
    view2131493096 = null;
    view2131493094.setOnClickListener(null);
    view2131493094 = null;
    view2131493093.setOnClickListener(null);
    view2131493093 = null;
    view2131493097.setOnClickListener(null);
    view2131493097 = null;
    view2131493092.setOnClickListener(null);
    view2131493092 = null;
    view2131493091.setOnClickListener(null);
    view2131493091 = null;
    view2131493090.setOnClickListener(null);
    view2131493090 = null;
    view2131493089.setOnClickListener(null);
    view2131493089 = null;
    view2131493022.setOnClickListener(null);
    view2131493022 = null;
    view2131493332.setOnClickListener(null);
    view2131493332 = null;
    view2131493050.setOnClickListener(null);
    view2131493050 = null;

    // Marks the binding as cleared for the check at the top of unbind.
    this.target = null;
  }
}
