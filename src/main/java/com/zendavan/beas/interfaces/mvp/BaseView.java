package com.zendavan.beas.interfaces.mvp;

/**
 * MVP 的 View
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showToast(String msg);

    void showToast(int resId);

    default void showToastRes(int resId) {
        showToast(resId);
    }

    default void showMessage(int resId) {
        showToast(resId);
    }
}
