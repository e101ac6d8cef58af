/*
 * Subclasses the support-library FileProvider without changing any behaviour.
 */
package com.welvovio.catchcrash;

import android.support.v4.content.FileProvider;

public class SpiderManFileProvider extends FileProvider {
}
