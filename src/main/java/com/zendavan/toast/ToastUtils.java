/*
 * Shows toasts with one shared view and one shared position. init stores the application, builds a
 * TextView styled by ToastBlackStyle and sets the gravity. show cancels the previous toast, writes
 * the text into the view and shows a new Toast. Calls from other threads are reposted to the main
 * looper. Before init, or for empty text, show(CharSequence) does nothing.
 */
package com.zendavan.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavan.toast.style.BaseToastStyle;
import com.zendavan.toast.style.ToastBlackStyle;

/**
 *    desc   : Toast 工具类，init 之后可在任意线程调用
 */
public final class ToastUtils {

    private static Application application;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static View view;
    private static int gravity;
    private static int xOffset;
    private static int yOffset;
    private static Toast toast;

    private ToastUtils() {
    }

    /**
     * 以黑色样式的 TextView 作为默认视图
     */
    public static void init(Application app) {
        application = app;
        BaseToastStyle style = new ToastBlackStyle(app);
        TextView textView = new TextView(app);
        textView.setTextColor(style.getTextColor());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
        // Padding is symmetric: the start value is reused for the right, and the top value for the
        // bottom.
        textView.setPadding(style.getPaddingStart(), style.getPaddingTop(), style.getPaddingStart(), style.getPaddingTop());
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.getBackgroundColor());
        background.setCornerRadius(style.getCornerRadius());
        textView.setBackground(background);
        // setZ is available from API 21; older versions get no elevation.
        if (Build.VERSION.SDK_INT >= 21) {
            textView.setZ(style.getZ());
        }
        view = textView;
        setGravity(style.getGravity(), 0, style.getYOffset());
    }

    public static void show(int id) {
        show(application.getResources().getText(id));
    }

    public static void show(final CharSequence text) {
        if (application == null || text == null || text.length() == 0) {
            return;
        }
        // Off the main thread the call is reposted, and the reposted call passes this check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        // Cancelling the old toast first makes a new message replace the visible one rather than
        // wait behind it.
        if (toast != null) {
            toast.cancel();
        }
        // Only a TextView receives the text; any other view from setView is shown as it is.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        toast = new Toast(application);
        toast.setView(view);
        toast.setGravity(gravity, xOffset, yOffset);
        // More than 20 characters gets LENGTH_LONG: a 21-character message stays up longer than a
        // 20-character one.
        toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void setView(View v) {
        view = v;
    }

    public static View getView() {
        return view;
    }

    public static void setGravity(int g, int x, int y) {
        gravity = g;
        xOffset = x;
        yOffset = y;
    }
}
