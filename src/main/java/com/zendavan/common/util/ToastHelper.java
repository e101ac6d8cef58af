/*
 * Shows centered toasts through the ToastUtils library, using the app's own toast layouts, lifted
 * 50 dp from the center. Each call inflates a layout, installs it as the toast view, sets its text
 * view, and then shows the message. Nothing is shown when no application context is held, when the
 * text is empty, or when the resource id is 0.
 */
package com.zendavan.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zendavan.beas.utils.AppContextHolder;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.common.R;
import com.zendavan.common.base.CommonApp;
import com.zendavan.toast.ToastUtils;

public class ToastHelper {

    public static void showToast(String info) {
        if (AppContextHolder.getInstance().getContext() != null && !TextUtils.isEmpty(info)) {
            View layout = View.inflate(CommonApp.getApp(), R.layout.layout_toast, null);
            ToastUtils.setView(layout);
            // The y offset is 50 dp converted to pixels for the current screen density.
            ToastUtils.setGravity(Gravity.CENTER, 0, ViewUtils.dpToPx(CommonApp.getApp(), 50.0F));
            TextView textView = ToastUtils.getView().findViewById(R.id.toast_tv);
            textView.setText(info);
            ToastUtils.show(info);
        }
    }

    public static void showToastResource(Context context, int info) {
        if (AppContextHolder.getInstance().getContext() == null || info == 0) {
            return;
        }
        View layout = View.inflate(CommonApp.getApp(), R.layout.layout_toast, null);
        ToastUtils.setView(layout);

        ToastUtils.setGravity(Gravity.CENTER, 0, ViewUtils.dpToPx(CommonApp.getApp(), 50.0F));
        TextView textView = ToastUtils.getView().findViewById(R.id.toast_tv);
        textView.setText(info);
        ToastUtils.show(info);
    }


    public static void showSucceedToast(Context context, int info) {
        Context ctx = AppContextHolder.getInstance().getContext();
        if (ctx == null || info == 0) {
            return;
        }
        View view = View.inflate(ctx, R.layout.layout_succeed_toast, null);

        View layout = View.inflate(CommonApp.getApp(), R.layout.layout_succeed_toast, null);
        ToastUtils.setView(layout);

        ToastUtils.setGravity(Gravity.CENTER, 0, ViewUtils.dpToPx(CommonApp.getApp(), 50.0F));
        // The text view is found in the freshly inflated layout rather than through
        // ToastUtils.getView.
        TextView textView = layout.findViewById(R.id.succeedtoast_tv);
        textView.setText(info);
        ToastUtils.show(info);
    }
}
