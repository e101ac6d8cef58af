/*
 * Opens the system package installer for an APK path. On Android 7 and later the file is passed as
 * a content URI from InstallApkProvider; before that, as a plain file URI.
 */
package com.zendavan.install_apk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

/**
 * 安装APK: opens the system installer; from Android 7 the file goes through InstallApkProvider
 * (authority: package name + ".installapk").
 */
public class ApkInstaller {

    public static void install(Activity activity, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android 7 a file URI can't be handed to another app, so the installer gets a read
        // grant on the content URI instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = InstallApkProvider.getUriForFile(activity, activity.getPackageName() + ".installapk", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
