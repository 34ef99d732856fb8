package com.alipay.dragonfly.framework.utils;

import android.content.Context;

import com.alipay.zoloz.common.utils.ThreadUtils;

/**
 * Static helpers of the pay-result pages; the app facts come from the booth bundle's AppUtils.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Posts the task to the main looper.
     */
    public static void runMainLooper(Runnable runnable) {
        ThreadUtils.runMainLooper(runnable);
    }

    public static void runMainLooper(Runnable runnable, long delayMillis) {
        ThreadUtils.runMainLooper(runnable, delayMillis);
    }

    /**
     * A payment code of this wallet: 16 to 24 characters starting with 25 to 30.
     */
    public static boolean isAlipayCode(String code) {
        return com.alipay.zoloz.common.utils.AppUtils.isAlipayCode(code);
    }

    public static boolean isDebug(Context context) {
        return com.alipay.bizoperation.framework.utils.AppUtils.isDebug(context);
    }

    public static String getAppVersionName(Context context) {
        return com.alipay.bizoperation.framework.utils.AppUtils.getInstance().getAppVersionName(context);
    }

    public static String getSerialNumber() {
        return com.alipay.bizoperation.framework.utils.AppUtils.getInstance().getSerialNumber();
    }
}
