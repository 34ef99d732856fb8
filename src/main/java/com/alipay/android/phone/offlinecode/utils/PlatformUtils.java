package com.alipay.android.phone.offlinecode.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alipay.android.phone.offlinecode.log.OcTraceLogger;

/**
 * Platform set-up of the offline-code engine: the trace logger logs in debug mode on a debuggable
 * app.
 */
public class PlatformUtils {
    public static void initLogger(Context context) {
        ApplicationInfo info = context == null ? null : context.getApplicationInfo();
        OcTraceLogger.getInstance().debugMode = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
