// Stand-in for XPopup: popup life-cycle callback.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    void onCreated();

    void onShow();

    void onDismiss();

    // true when the callback handled the back key
    boolean onBackPressed();
}
