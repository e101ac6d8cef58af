/*
 * Static helpers for view sizing, styling and capture, most of them stateless conversions over
 * display density or a view's current values. The one shared state is lastClickTime, which every
 * isFastClick call reads and writes. Span builders resolve colors from resources, and the rounded
 * outline provider recomputes its size whenever the outline is requested.
 */
package com.zendavan.beas.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewOutlineProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewUtils {

    /**
     * The view is ignored; all callers share one lastClickTime, so a quick tap on any view counts
     * against every other.
     */
    public static  boolean isFastClick(View view, long TIME) {
        return isFastClick(TIME);
    }

    private static long lastClickTime = 0;

    public static  boolean isFastClick(long TIME) {
        long currentClickTime = System.currentTimeMillis();
        long timeInterval = Math.abs(currentClickTime - lastClickTime);
        // Example with TIME 500: clicks at 1000, 1300 and 1600 give false, true, false, since a
        // fast click does not move lastClickTime and 1600 is measured from 1000.
        if (timeInterval < TIME) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    public static int dpToPx(Context context,float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5 +
        // 0.5, giving 28.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    // 例如，将px转换为dp
    public static int pxToDp(Context context,float px) {
        return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static double getStatusBarHeight(Context context) {
        // A fixed 25dp in pixels, rounded up: at density 2.75, ceil(68.75) gives 69.0.
        return Math.ceil(context.getResources().getDisplayMetrics().density * 25.0f);
    }

    public static void setPaddingSafe(View view, int left, int top, int right, int bottom) {
        // -1 means keep the current value, so a padding of -1 itself cannot be set through this
        // method.
        if(left == -1){
            left = view.getPaddingLeft(); // 如果left未指定，则使用当前的左padding
        }
        if(top == -1){
            top = view.getPaddingTop(); // 如果top未指定，则使用当前的顶部padding
        }
        if(right == -1){
            right = view.getPaddingRight(); // 如果right未指定，则使用当前的右padding
        }
        if(bottom == -1){
            bottom = view.getPaddingBottom(); // 如果bottom未指定，则使用当前的底部padding
        }
        view.setPadding(left, top, right, bottom); // 设置padding
    }

    public static String saveViewAsJpeg(View view,String filePath) {
        //调用getDrawingCache
        view.buildDrawingCache();
        //获得当前的Bitmap镜像
        Bitmap bitmap = view.getDrawingCache();
        File path = new File(filePath);
        // Failures, including a null drawing cache, are only printed, and filePath is returned
        // whether or not the file was written.
        try {
            //创建文件输出流
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));
            //将图片压缩到输出流
            //如果是Bitmap.CompressFormat.PNG，100是忽略的
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    public static SpannableStringBuilder createClickableSpan(Context context, int start, int length, int textRes, int colorRes,String showName) {
        String agreement = String.format(context.getString(textRes), showName);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(agreement);
        // The span runs from start to the formatted length minus length, end exclusive: for a
        // 20-character result with start 5 and length 3 it covers characters 5 to 16.
        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The color is resolved from colorRes on every draw, and the underline is
                        // turned off after the default link styling is applied.
                        super.updateDrawState(ds);
                        // 设置可点击文本的样式
                        ds.setColor(context.getResources().getColor(colorRes)); // 设置文本颜色
                        ds.setUnderlineText(false); // 设置是否显示下划线
                    }
                },
                start, // 可点击文本开始位置
                agreement.length() - length,    // 可点击文本结束位置
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return spannableString;
    }

    public static SpannableString highlightText(Context context, String text, String pattern,int colorRes) {
        try {
            SpannableString spannableString = new SpannableString(text);

            Pattern regexPattern = Pattern.compile(pattern);
            Matcher matcher = regexPattern.matcher(text);

            // Every match gets its own color span, so all occurrences are highlighted, not just
            // the first.
            while (matcher.find()) {
                spannableString.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(colorRes)),
                        matcher.start(),
                        matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }

            return spannableString;
        } catch (Exception ex) {
            SpannableString spannableString = new SpannableString(text);

            Pattern regexPattern = Pattern.compile("特殊符号");
            Matcher matcher = regexPattern.matcher(text);

            while (matcher.find()) {
                spannableString.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(colorRes)),
                        matcher.start(),
                        matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }

            return spannableString;
        }
    }

    // 获取屏幕宽度
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static void setRoundedCorners(SurfaceView surfaceView, float cornerRadius) {
        // 使用ViewOutlineProvider裁剪出圆角
        surfaceView.setOutlineProvider(new RoundOutlineProvider(cornerRadius));
        // Clipping to the outline is what makes the rounded shape visible; setting the provider
        // alone only defines it.
        surfaceView.setClipToOutline(true);
    }

    // 自定义OutlineProvider用于圆角
    public static class RoundOutlineProvider extends ViewOutlineProvider {
        private float cornerRadius;

        public RoundOutlineProvider(float cornerRadius) {
            this.cornerRadius = cornerRadius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            // The outline is sized from the part of the view visible on screen and placed at the
            // view's own origin, so a partly off-screen view gets a smaller rounded rectangle.
            view.getGlobalVisibleRect(rect);
            Rect outlineRect = new Rect(0, 0, rect.right - rect.left - 0,
                    rect.bottom - rect.top - 0);
            outline.setRoundRect(outlineRect, cornerRadius);
        }
    }
}
