/*
 * Shows a small popup below a given view. The layout is inflated once in the constructor at
 * wrap-content size, and showPopup() drops it below the anchor stored at construction.
 */
package com.zendavan.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zendavan.common.R;

/**
 * 阅后即焚提示：普通群成员点击时在锚点下方提示只有群主和管理员可以设置
 */
public class DeadMsgHintDialog extends PopupWindow {
    private View anchor;

    public DeadMsgHintDialog(Context context, View anchor) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_deadmsg_hint, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.anchor = anchor;
        setOutsideTouchable(true);
        // A non-null background lets the popup dismiss on outside touches on older Android
        // versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showPopup() {
        showAsDropDown(anchor);
    }
}
