package com.alipay.mobile.common.logging.util;

import android.app.ActivityManager;
import android.content.Context;

/** Low-end devices start with less work done up front. */
public final class LowEndDeviceUtil {
    private LowEndDeviceUtil() {
    }

    /** The system reports low RAM, or the device has at most two cores. */
    public static boolean needDowngradeStart(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return (am != null && am.isLowRamDevice()) || Runtime.getRuntime().availableProcessors() <= 2;
    }
}
