package com.zendavan.beas.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zendavan.beas.R;

/**
 * 居中显示的弹窗，其余同 BasePositionDialog
 */
public abstract class BaseCenterDialog extends BasePositionDialog {

    public BaseCenterDialog(@NonNull Context context) {
        super(context);
        ViewGroup container = (ViewGroup) findViewById(R.id.base_dialog_bk);
        ((FrameLayout.LayoutParams) container.getChildAt(0).getLayoutParams()).gravity = Gravity.CENTER;
    }
}
