/*
 * Binds SplashActivity's splash image field to the view with id splash_bk, failing with the field
 * description if that id is missing, and clears the field on unbind, which throws if called a
 * second time.
 */
package com.zendavan.uesr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavan.uesr.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SplashActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mSplashBk = Utils.findRequiredViewAsType(source, R.id.splash_bk, "field 'mSplashBk'", android.widget.ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSplashBk = null;

        this.target = null;
    }
}
