package com.zendavan.beas.utils;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zendavan.beas.base.BaseApp;

public class ImageLoader {

    /**
     * The values returned by the chained calls in the skipCache branch are not kept, hence the
     * suppressed lint check.
     */
    @SuppressLint("CheckResult")
    public static RequestBuilder<Drawable> loadImage(String loadUrl, int placeholderRes, int errorRes,int fallbackRes, boolean skipCache) {

        RequestBuilder<Drawable> into = Glide.with(BaseApp.getContext())
                .load(loadUrl).placeholder(placeholderRes)
                .error(errorRes)
                .fallback(fallbackRes)
                .dontAnimate();

        if (skipCache) {
            into.skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        }

        // The builder is returned without a target, so the caller chooses where the image goes.
        return into;
    }
}
