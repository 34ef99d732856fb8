package com.alipay.dragonfly.framework.utils;

import android.view.View;
import android.view.Window;

/**
 * Hides the system bars of a result page window (sticky immersive mode).
 */
public final class NavigationBarUtil {

    private NavigationBarUtil() {
    }

    public static void hideNavigationBar(Window window) {
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
