/*
 * Gathers small app-level helpers: version name, version code and manifest meta-data from the
 * PackageManager, the current network type as text, a main-thread test, and opening a link in
 * another app. Lookups of the app's own package fall back to "", 0 or null when the package is not
 * found. getVersionCode and getNetworkType use BaseApp's context instead of a passed one.
 */
package com.zendavan.beas.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.zendavan.beas.base.BaseApp;

/**
 * 应用信息与线程工具
 */
public class ThreadHelper {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode() {
        Context context = BaseApp.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * A manifest meta-data value as text, or null when it is not set.
     */
    public static String getMetaData(Context context, String key) {
        try {
            // GET_META_DATA is needed here; without it info.metaData stays null and every key
            // reads as missing.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.get returns the stored object whatever its type, and toString turns it into
            // text, so a numeric meta-data value 5 comes back as "5".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getNetworkType() {
        // Returns the enum constant's name, for example "NETWORK_WIFI".
        return NetworkAndIPCheckUtils.getNetworkType().toString();
    }

    public static boolean isMainThread() {
        // Compares the calling thread's looper with the main looper; a worker thread that has no
        // looper gets null and so false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 用浏览器打开链接; text without a scheme gets "http://".
     */
    public static void openUrl(Context context, String url) {
        if (url == null) {
            return;
        }
        url = url.trim();
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
