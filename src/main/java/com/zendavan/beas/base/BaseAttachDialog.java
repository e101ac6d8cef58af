package com.zendavan.beas.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.lxj.xpopup.enums.PopupPosition;
import com.zendavan.beas.R;

/**
 * 依附在 mAttachView 上方或下方显示的弹窗。setupBuilder() 在构造中调用，那时 mAttachView 还是 null
 */
public abstract class BaseAttachDialog extends BasePositionDialog {
    protected Context mContext;
    protected View mAttachView;
    private PopupPosition popupPosition = PopupPosition.Bottom;

    public BaseAttachDialog(@NonNull Context context, View attachView) {
        super(context);
        mContext = context;
        mAttachView = attachView;
    }

    /**
     * 控件绑定后创建内容，在这里调用 setPopupPosition()
     */
    protected void onCreateContent() {
    }

    @Override
    public void initView() {
        onCreateContent();
    }

    protected void setPopupPosition(PopupPosition position) {
        popupPosition = position;
    }

    public void showMenu() {
        show();
        post(new Runnable() {
            @Override
            public void run() {
                placeContent();
            }
        });
    }

    public void dismissDialog() {
        dismiss();
    }

    // 水平居中于 mAttachView，并限制在弹窗范围内
    private void placeContent() {
        View content = ((ViewGroup) findViewById(R.id.base_dialog_bk)).getChildAt(0);
        int[] anchor = new int[2];
        int[] self = new int[2];
        mAttachView.getLocationOnScreen(anchor);
        getLocationOnScreen(self);
        int x = anchor[0] - self[0] + (mAttachView.getWidth() - content.getWidth()) / 2;
        int y = popupPosition == PopupPosition.Top
                ? anchor[1] - self[1] - content.getHeight()
                : anchor[1] - self[1] + mAttachView.getHeight();
        content.setX(Math.max(0, Math.min(x, getWidth() - content.getWidth())));
        content.setY(Math.max(0, Math.min(y, getHeight() - content.getHeight())));
    }
}
