// Stand-in for XPopup: the builder that sets a popup's options (obfuscated member names kept as the callers use them).
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class XPopup {

    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        // dismissOnBackPressed
        public Builder a(Boolean dismiss) {
            popupInfo.dismissOnBackPressed = dismiss;
            return this;
        }

        // dismissOnTouchOutside
        public Builder b(Boolean dismiss) {
            popupInfo.c = dismiss;
            return this;
        }

        // hasShadowBg
        public Builder c(boolean shadow) {
            popupInfo.hasShadowBg = shadow;
            return this;
        }

        // autoOpenSoftInput
        public Builder d(boolean open) {
            popupInfo.autoOpenSoftInput = open;
            return this;
        }

        // isCenterHorizontal
        public Builder e(boolean center) {
            popupInfo.isCenterHorizontal = center;
            return this;
        }

        // atView
        public Builder a(View atView) {
            popupInfo.atView = atView;
            return this;
        }

        // popupAnimation
        public Builder a(PopupAnimation animation) {
            popupInfo.popupAnimation = animation;
            return this;
        }

        // setPopupCallback
        public Builder a(XPopupCallback callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        // asCustom
        public BasePopupView a(BasePopupView popup) {
            popup.k = popupInfo;
            return popup;
        }

        public ImageViewerPopupView asImageViewer(ImageView srcView, Object url, boolean isInfinite, int placeholderColor,
                                                  int placeholderStroke, int placeholderRadius, boolean isShowSaveBtn,
                                                  XPopupImageLoader loader) {
            ImageViewerPopupView popup = new ImageViewerPopupView(context, srcView, url, loader);
            a(popup);
            popupInfo.hasShadowBg = false;
            return popup;
        }

        public ImageViewerPopupView a(ImageView srcView, Object url, boolean isInfinite, int placeholderColor,
                                      int placeholderStroke, int placeholderRadius, boolean isShowSaveBtn,
                                      XPopupImageLoader loader) {
            return asImageViewer(srcView, url, isInfinite, placeholderColor, placeholderStroke, placeholderRadius,
                    isShowSaveBtn, loader);
        }
    }
}
