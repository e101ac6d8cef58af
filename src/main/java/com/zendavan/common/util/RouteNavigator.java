/*
 * Wraps ARouter navigation in static helpers. Every route goes through build, which applies
 * greenChannel and any bundle extras. Callers then choose the application context, an activity
 * followed by finish, or an arrival callback.
 */
package com.zendavan.common.util;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zendavan.beas.base.BaseApp;
import com.zendavan.beas.callback.ResultCallback;

/**
 * ARouter 跳转；用应用 Context 跳转时 ARouter 自动加 FLAG_ACTIVITY_NEW_TASK
 */
public class RouteNavigator {

    private static Postcard build(String path, Bundle args) {
        // greenChannel makes ARouter skip its interceptors for this route.
        Postcard postcard = ARouter.getInstance().build(path).greenChannel();
        // A null bundle leaves the postcard without extras.
        return args == null ? postcard : postcard.with(args);
    }

    public static void navigateTo(String path) {
        navigateWithArgs(path, null);
    }

    public static void navigateWithArgs(String path, Bundle args) {
        build(path, args).navigation(BaseApp.getContext());
    }

    public static void navigateAndFinish(Activity activity, String path) {
        navigateAndFinishWithArgs(activity, path, null);
    }

    public static void navigateAndFinishWithArgs(Activity activity, String path, Bundle args) {
        // finish is called right after navigation starts, so the caller closes while the target
        // opens.
        build(path, args).navigation(activity);
        activity.finish();
    }

    /**
     * 到达目标页面后回调 affirm(postcard)
     */
    public static void navigateWithCallback(Activity activity, String path, final ResultCallback callback) {
        // A null activity falls back to the application context.
        build(path, null).navigation(activity != null ? activity : BaseApp.getContext(), new NavCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onArrival(Postcard postcard) {
                // Only onArrival is handled, so a route that cannot be found never reaches the
                // callback.
                callback.affirm(postcard);
            }
        });
    }
}
