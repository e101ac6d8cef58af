// Stand-in for XPopup: a full-window viewer of one image; a tap closes it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class ImageViewerPopupView extends BasePopupView {
    public ImageViewerPopupView(Context context, ImageView srcView, Object url, XPopupImageLoader loader) {
        super(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (srcView != null) {
            image.setImageDrawable(srcView.getDrawable());
        }
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer closes at once here; XPopup animates the image back to its source
                // view first.
                n();
            }
        });
        popupInfo.hasShadowBg = false;
        setBackgroundColor(0xFF000000);
        if (loader != null) {
            loader.loadImage(0, url, image);
        }
    }

    public BasePopupView show() {
        return f();
    }
}
