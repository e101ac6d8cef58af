/*
 * Subclasses FileProvider unchanged, giving it a distinct class name to register.
 */
package com.zendavan.install_apk;

import android.support.v4.content.FileProvider;

public class InstallApkProvider extends FileProvider {
}
