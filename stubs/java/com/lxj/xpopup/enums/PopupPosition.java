// Stand-in for XPopup: on which side of its anchor an attached popup opens.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    /**
     * XPopup also defines Left and Right.
     */
    Top, Bottom
}
