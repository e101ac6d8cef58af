/*
 * Butter Knife binding for CallFragment. The constructor finds the four required views in the
 * inflated layout, assigns them to the fragment's fields and routes clicks on local_layout and
 * changebackground_img to CallFragment.onClick through debouncing listeners. unbind clears those
 * fields and listeners, and a second call throws IllegalStateException.
 */
package com.zendavan.call.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.call.R;

public class CallFragment_ViewBinding<T extends CallFragment> implements Unbinder {
    protected T target;

    /**
     * The two clickable views are kept so that unbind can detach their listeners.
     */
    private View viewLocalLayout;
    private View viewChangebackgroundImg;

    @UiThread
    public CallFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, so both clickable views must exist in
        // the layout.
        view = Utils.findRequiredView(source, R.id.local_layout, "field 'mLocalLayout' and method 'onClick'");
        target.mLocalLayout = Utils.castView(view, R.id.local_layout, "field 'mLocalLayout'", RelativeLayout.class);
        viewLocalLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.changebackground_img, "field 'mChangebackgroundImg' and method 'onClick'");
        target.mChangebackgroundImg = Utils.castView(view, R.id.changebackground_img, "field 'mChangebackgroundImg'", ImageView.class);
        viewChangebackgroundImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCallInfoLayout = Utils.findRequiredViewAsType(source, R.id.call_info_layout, "field 'mCallInfoLayout'", FrameLayout.class);
        target.mCallTime = Utils.findRequiredViewAsType(source, R.id.call_time, "field 'mCallTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so this check rejects a repeated call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLocalLayout = null;
        target.mChangebackgroundImg = null;
        target.mCallInfoLayout = null;
        target.mCallTime = null;

        viewLocalLayout.setOnClickListener(null);
        viewLocalLayout = null;
        viewChangebackgroundImg.setOnClickListener(null);
        viewChangebackgroundImg = null;

        this.target = null;
    }
}
