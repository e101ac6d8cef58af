package com.zendavan.beas.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

/**
 * 组合控件基类：加载 getLayoutID() 布局并绑定控件，布局文件加载完成后调用 initSmartRefresh()
 */
public abstract class BaseLayout extends FrameLayout {

    public BaseLayout(@NonNull Context context) {
        this(context, null);
    }

    public BaseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(getLayoutID(), this, true);
            ButterKnife.bind(this);
        }
    }

    public abstract int getLayoutID();

    public void initSmartRefresh() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            initSmartRefresh();
        }
    }
}
