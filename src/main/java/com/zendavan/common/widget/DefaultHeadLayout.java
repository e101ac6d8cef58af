/*
 * Shows an avatar as either a loaded image or a colored initial. Both children fill the frame, and
 * setHead toggles them so exactly one is visible. The initial's circle is a GradientDrawable whose
 * color setHead updates. The initial's text size follows the view's size through onSizeChanged.
 */
package com.zendavan.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavan.common.util.ImageLoader;

/**
 * 默认头像：有头像地址时显示图片，否则在给定颜色的圆上显示名称的首字
 */
public class DefaultHeadLayout extends FrameLayout {
    /**
     * Opaque ARGB color used when no valid color string is given.
     */
    private static final int DEFAULT_COLOR = 0xff42a4af;
    private ImageView headImg;
    private TextView nameTv;
    private GradientDrawable nameBackground = new GradientDrawable();

    public DefaultHeadLayout(@NonNull Context context) {
        this(context, null);
    }

    public DefaultHeadLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        nameBackground.setShape(GradientDrawable.OVAL);
        nameBackground.setColor(DEFAULT_COLOR);
        nameTv = new TextView(context);
        nameTv.setGravity(Gravity.CENTER);
        nameTv.setTextColor(Color.WHITE);
        nameTv.setBackground(nameBackground);
        // Added first, so the text sits underneath the image child.
        addView(nameTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headImg = new ImageView(context);
        headImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(headImg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
    }

    /**
     * @param iconUrl          头像地址，为空时显示首字
     * @param name             名称
     * @param defaultIconColor 首字背景色，如 "#42a4af"
     */
    public void setHead(String iconUrl, String name, String defaultIconColor) {
        if (!TextUtils.isEmpty(iconUrl)) {
            // With a URL, the color and text are left unchanged; only the visibility switches and
            // the image loads.
            nameTv.setVisibility(GONE);
            headImg.setVisibility(VISIBLE);
            ImageLoader.loadHeadImage(iconUrl, headImg, false);
            return;
        }
        headImg.setVisibility(GONE);
        nameTv.setVisibility(VISIBLE);
        // offsetByCodePoints takes the whole first code point, so a name that starts with a
        // surrogate pair keeps both chars instead of half of one.
        nameTv.setText(TextUtils.isEmpty(name) ? "" : name.substring(0, name.offsetByCodePoints(0, 1)).toUpperCase());
        int color = DEFAULT_COLOR;
        if (!TextUtils.isEmpty(defaultIconColor)) {
            try {
                // A missing "#" is added, so "42a4af" parses as "#42a4af"; an unparsable string
                // throws and leaves the default.
                color = Color.parseColor(defaultIconColor.startsWith("#") ? defaultIconColor : "#" + defaultIconColor);
            } catch (IllegalArgumentException e) {
                // 无法识别的颜色用默认色
            }
        }
        // Set on every text path, so an empty or bad color string resets any color left from an
        // earlier call.
        nameBackground.setColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The initial takes 40% of the shorter side, so a 100 by 80 pixel view gets 32 px text.
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(w, h) * 0.4f);
    }
}
