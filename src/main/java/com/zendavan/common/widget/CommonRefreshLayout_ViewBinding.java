/*
 * Connects a CommonRefreshLayout's fields to its views in Butter Knife style. The constructor
 * looks up each view by id in source and assigns it to the target, failing at once if a required
 * view is missing. It also wires the refresh button to target.onClick() through a debouncing
 * listener. unbind() reverses all of this and can run only once.
 */
package com.zendavan.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zendavan.common.R;

/**
 * Binds the refresh views, the list and the empty/error overlay, and routes the refresh button to
 * onClick().
 */
public class CommonRefreshLayout_ViewBinding<T extends CommonRefreshLayout> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind() can detach the click listener set on it.
     */
    private View refreshView;

    @UiThread
    public CommonRefreshLayout_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent, naming the
        // field in its message.
        target.mIvRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mIvRefresh'", LottieAnimationView.class);
        target.mIvLoadmore = Utils.findRequiredViewAsType(source, R.id.iv_loadmore, "field 'mIvLoadmore'", LottieAnimationView.class);
        target.mSmartrefreshlayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartrefreshlayout'", SmartRefreshLayout.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mErrorTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'mErrorTv'", TextView.class);
        target.mErrorImg = Utils.findRequiredViewAsType(source, R.id.error_img, "field 'mErrorImg'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onClick'");
        refreshView = view;
        // DebouncingOnClickListener ignores further clicks until its reset has been posted on the
        // main thread, so a fast double tap calls onClick() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() fails here, because target was cleared at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvRefresh = null;
        target.mIvLoadmore = null;
        target.mSmartrefreshlayout = null;
        target.mRecyclerview = null;
        target.mErrorLayout = null;
        target.mErrorTv = null;
        target.mErrorImg = null;

        // Removing the listener drops its reference to target, so the button no longer keeps the
        // layout alive.
        refreshView.setOnClickListener(null);
        refreshView = null;

        this.target = null;
    }
}
