// Stand-in for XPopup: how a popup comes in.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    /**
     * XPopup's enum defines many more animations.
     */
    ScaleAlphaFromCenter, TranslateAlphaFromTop, TranslateFromBottom
}
