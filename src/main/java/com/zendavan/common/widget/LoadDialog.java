/*
 * A loading dialog with no logic of its own: it inflates dialog_load, scales and fades in from the
 * center without a shadow background, and ignores outside touches and back presses. As a result,
 * the code that shows it must also dismiss it.
 */
package com.zendavan.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.zendavan.beas.base.BasePositionDialog;
import com.zendavan.common.R;

public class LoadDialog extends BasePositionDialog {
    public LoadDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void setupBuilder(XPopup.Builder builder) {
        builder.dismissOnTouchOutside(Boolean.FALSE)
                .dismissOnBackPressed(Boolean.FALSE)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false);
    }

    @Override
    protected int getlayuoutId() {
        return R.layout.dialog_load;
    }

    /**
     * Left empty because this dialog takes no data to display.
     */
    @Override
    protected void initView() {

    }

}
