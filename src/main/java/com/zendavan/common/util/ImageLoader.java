/*
 * Static helpers that build a Glide request through com.zendavan.beas.utils.ImageLoader.loadImage,
 * add a transform and load the result into an ImageView. Each helper passes the default head
 * mipmap as all three fallback drawables. The nested PopupImageLoader connects Glide to XPopup's
 * image viewer: it shows a thumbnail request while the full image loads, and it downloads the
 * image file when the viewer asks for it.
 */
package com.zendavan.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.zendavan.common.R;

import java.io.File;

public class ImageLoader {
    @SuppressLint("CheckResult")
    public static void loadHeadImage(String path, ImageView imageView, boolean head) {
        // The head flag is passed to loadImage unchanged, and the result is cropped to a circle.
        RequestBuilder<Drawable> builder = com.zendavan.beas.utils.ImageLoader.loadImage(path, R.mipmap.ic_default_head, R.mipmap.ic_default_head, R.mipmap.ic_default_head, head);
        builder.apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()));
        builder.into(imageView);
    }

    @SuppressLint("CheckResult")
    public static void loadThumbnailImage(String path, ImageView imageView) {
        RequestBuilder<Drawable> builder = com.zendavan.beas.utils.ImageLoader.loadImage(path, R.mipmap.ic_default_head, R.mipmap.ic_default_head, R.mipmap.ic_default_head, false);
        // Decoded at 300 by 300 and given corners with a 20 pixel radius, so list thumbnails stay
        // small whatever the source size.
        builder.override(300, 300);
        builder.apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(20)));
        builder.into(imageView);
    }

    @SuppressLint("CheckResult")
    public static void loadRoundedImage(String path, ImageView imageView, int radius) {
        RequestBuilder<Drawable> builder = com.zendavan.beas.utils.ImageLoader.loadImage(path, R.mipmap.ic_default_head,R.mipmap.ic_default_head,R.mipmap.ic_default_head,false);
        // radius is in pixels, as RoundedCorners takes it; 0 leaves square corners.
        builder.apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius)));
        builder.into(imageView);
    }

    public static class PopupImageLoader implements XPopupImageLoader {
        /**
         * Optional fixed thumbnail source. When it is non-empty it serves every position; when it
         * is null or empty, each position's own uri is used.
         */
        private String url;

        public PopupImageLoader(String url) {
            this.url = url;
        }

        public PopupImageLoader() {
        }

        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            // With url empty, the thumbnail is the same uri at half size (0.5f); with url set, the
            // thumbnail is that url.
            RequestBuilder<Drawable> thumbRequest = Glide.with(imageView).load(TextUtils.isEmpty(url) ? uri : url);
            if (TextUtils.isEmpty(url)) {
                thumbRequest.thumbnail(0.5f);
            }
            // The main request loads the viewer's uri. override(Integer.MIN_VALUE) is Glide's
            // original-size marker, so the image is not downscaled to the view.
            Glide.with(imageView)
                    .load(uri)
                    .thumbnail(thumbRequest)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_default_head)
                            .override(Integer.MIN_VALUE))
                    .into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                // submit().get() blocks the calling thread until the download finishes. Any
                // failure is printed and the method returns null.
                return (Glide.with(context).downloadOnly().load(uri).submit().get());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
