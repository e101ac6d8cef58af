/*
 * Static wrappers over XXPermissions. The ResultCallback overloads turn its result into toasts and
 * a call to ResultCallback.affirm. affirm runs only when every requested permission is granted,
 * right after AppDirectories.ensureAppDirectories. A partial grant or a denial only shows a toast
 * and never reaches the callback.
 */
package com.zendavan.common.util;

import android.app.Activity;
import android.content.Context;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.common.R;

import java.util.List;

public class PermissionHelper {

    /**
     * 申请运行时权限
     * @param activity 上下文
     * @param permissions 权限组
     * @param callback 结果回调
     */
    public static void requestPermissions(final Activity activity, final String[] permissions, final ResultCallback<String[]> callback) {
        // Uses a single request, without constantRequest.
        requestPermissions(activity, permissions, callback, false);
    }

    /**
     * 申请运行时权限
     * @param activity 上下文
     * @param permissions 权限组
     * @param callback 结果回调
     * @param constantRequest 是否循环请求
     */
    public static void requestPermissions(final Activity activity, final String[] permissions, final ResultCallback<String[]> callback, boolean constantRequest) {
        requestPermissions(activity, permissions, new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                if (isAll) {
                    AppDirectories.ensureAppDirectories();
                    // affirm receives the array that was requested, not the granted list.
                    callback.affirm(permissions);
                } else {
                    // Some permissions were granted but not all; only a toast is shown.
                    ToastHelper.showToastResource(activity, R.string.permission_success_tips);
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                // When quick is true, the user is also sent to the app's permission settings page
                // after the toast.
                if (quick) {
                    ToastHelper.showToastResource(activity, R.string.permission_refuse_tips);
                    XXPermissions.gotoPermissionSettings(activity);
                } else {
                    ToastHelper.showToastResource(activity, R.string.permission_error_tips);
                }
            }
        }, constantRequest);
    }

    public static void requestPermissions(final Activity activity, String[] permissions, OnPermission onPermission, boolean constantRequest) {
        XXPermissions xxPermissions = XXPermissions.with(activity);
        if (constantRequest) {
            // The flag can only turn constantRequest on; false leaves the library's default in
            // place.
            xxPermissions.constantRequest();
        }
        xxPermissions.permission(permissions)
                .request(onPermission);
    }

    /**
     * 检查是否有权限
     */
    public static boolean hasPermissions(Context context, String[]... permissionGroups) {
        // Every group in the varargs is checked together by XXPermissions.
        return XXPermissions.isHasPermission(context, permissionGroups);
    }
}
