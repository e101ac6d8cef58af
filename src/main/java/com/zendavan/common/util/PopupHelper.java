/*
 * Keeps the activity and view handed to its constructor; the no-argument constructor leaves both
 * null, and showTips accepts a title and detail string.
 */
package com.zendavan.common.util;

import android.app.Activity;
import android.view.View;

public class PopupHelper {

    private Activity activity;
    private View view;

    public PopupHelper() {
    }

    public PopupHelper(Activity activity, View view, PopupCallback callback) {
        this.activity = activity;
        this.view = view;
    }

    public void showTips(String title, String detail) {

    }

    public interface PopupCallback {

    }


}
