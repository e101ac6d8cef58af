// Stand-in for XPopup: popup life-cycle callback (obfuscated member names, as the callers implement them).
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    // onCreated
    void a();

    // onShow
    void b();

    // onDismiss
    void c();

    // onBackPressed: true when the callback handled the back key
    boolean d();
}
