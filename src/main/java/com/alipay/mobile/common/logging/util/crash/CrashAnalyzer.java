package com.alipay.mobile.common.logging.util.crash;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class CrashAnalyzer {

    /** What the mini-program engine noted about the app it ran last before a crash, or null. */
    public static String getNebulaXCrashInfo(Context context) {
        return context.getSharedPreferences("nebulax_crash", Context.MODE_PRIVATE).getString("lastCrashInfo", null);
    }
}
