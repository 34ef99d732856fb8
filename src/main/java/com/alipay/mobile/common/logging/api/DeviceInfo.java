/*
 * Lazily created singleton around a context that reports screen resolution and accessibility state
 * as strings for log lines. The first getInstance call fixes the context, and later calls ignore
 * their argument, including getResolutionAfterStartup.
 */
package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.accessibility.AccessibilityManager;

/**
 * Screen and accessibility facts the log renderers write.
 */
public class DeviceInfo {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * threads that skip the lock.
     */
    private static volatile DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold an
        // Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context);
                }
            }
        }
        return instance;
    }

    /**
     * "width*height" in pixels.
     */
    public String getResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getResolutionAfterStartup(Context context) {
        return getInstance(context).getResolution();
    }

    public String getIsAccessibilityEnabled() {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // A missing service counts as disabled and gives "0".
        return manager != null && manager.isEnabled() ? "1" : "0";
    }
}
