package com.alipay.mobile.common.logging.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Facts of the app's own ApplicationInfo, read from the log context's application. */
public final class ApplicationInfoProvider {
    private static final ApplicationInfoProvider INSTANCE = new ApplicationInfoProvider();

    private ApplicationInfoProvider() {
    }

    public static ApplicationInfoProvider getInstance() {
        return INSTANCE;
    }

    /** Whether the app is built debuggable; false before the log context knows the app. */
    public boolean isDebuggable() {
        Context context = LoggerFactory.getLogContext().getApplicationContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
