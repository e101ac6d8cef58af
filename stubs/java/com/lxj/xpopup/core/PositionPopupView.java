// Stand-in for XPopup: a popup whose layout (getImplLayoutId()) is inflated into it when it is built.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;

public class PositionPopupView extends BasePopupView {
    public PositionPopupView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getImplLayoutId(), this, true);
    }
}
