/*
 * Butter Knife view binding for CallOperateFragment that pairs each of its eleven @BindView fields
 * with a view id. The constructor fills the fields from the inflated layout, and unbind sets them
 * all back to null.
 */
package com.zendavan.call.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavan.call.R;

public class CallOperateFragment_ViewBinding<T extends CallOperateFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CallOperateFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mCallOperateLeftImg = Utils.findRequiredViewAsType(source, R.id.call_operate_left_img, "field 'mCallOperateLeftImg'", ImageView.class);
        target.mCallOperateLeftTv = Utils.findRequiredViewAsType(source, R.id.call_operate_left_tv, "field 'mCallOperateLeftTv'", TextView.class);
        target.mCallOperateLeftLayout = Utils.findRequiredViewAsType(source, R.id.call_operate_left_layout, "field 'mCallOperateLeftLayout'", LinearLayout.class);
        target.mCallOperateCententImg = Utils.findRequiredViewAsType(source, R.id.call_operate_centent_img, "field 'mCallOperateCententImg'", ImageView.class);
        target.mCallOperateCententTv = Utils.findRequiredViewAsType(source, R.id.call_operate_centent_tv, "field 'mCallOperateCententTv'", TextView.class);
        target.mCallOperateCententLayout = Utils.findRequiredViewAsType(source, R.id.call_operate_centent_layout, "field 'mCallOperateCententLayout'", LinearLayout.class);
        target.mCallOperateRightImg = Utils.findRequiredViewAsType(source, R.id.call_operate_right_img, "field 'mCallOperateRightImg'", ImageView.class);
        target.mCallOperateRightTv = Utils.findRequiredViewAsType(source, R.id.call_operate_right_tv, "field 'mCallOperateRightTv'", TextView.class);
        target.mCallOperateRightLayout = Utils.findRequiredViewAsType(source, R.id.call_operate_right_layout, "field 'mCallOperateRightLayout'", LinearLayout.class);
        target.mCallOperateRightTopLayout = Utils.findRequiredViewAsType(source, R.id.call_operate_right_top_layout, "field 'mCallOperateRightTopLayout'", LinearLayout.class);
        target.mCallOperateLayout = Utils.findRequiredViewAsType(source, R.id.call_operate_layout, "field 'mCallOperateLayout'", LinearLayout.class);
    }

    /**
     * Only the first call succeeds: target is nulled at the end, so a repeated call fails the null
     * check with IllegalStateException.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the fragment's view fields are null. hideControls, which the timer can still
        // reach, checks mCallOperateLayout for null before using it.
        target.mCallOperateLeftImg = null;
        target.mCallOperateLeftTv = null;
        target.mCallOperateLeftLayout = null;
        target.mCallOperateCententImg = null;
        target.mCallOperateCententTv = null;
        target.mCallOperateCententLayout = null;
        target.mCallOperateRightImg = null;
        target.mCallOperateRightTv = null;
        target.mCallOperateRightLayout = null;
        target.mCallOperateRightTopLayout = null;
        target.mCallOperateLayout = null;

        this.target = null;
    }
}
