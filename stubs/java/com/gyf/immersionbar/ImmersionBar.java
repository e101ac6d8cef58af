// Stand-in for ImmersionBar: hides the status bar of a window.
package com.gyf.immersionbar;

import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    public static void hideStatusBar(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
