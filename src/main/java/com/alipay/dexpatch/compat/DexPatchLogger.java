package com.alipay.dexpatch.compat;

import android.util.Log;

import com.alipay.dexpatch.util.DPLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

/** Log of the dex patch crash guard, through the dex patch engine's logger. */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DexPatchLogger {

    public static void info(String tag, String msg) {
        DPLogger.i(tag, msg);
    }

    public static void warn(String tag, Throwable t) {
        DPLogger.w(tag, Log.getStackTraceString(t));
    }

    public static void error(String tag, Throwable t) {
        DPLogger.printStackTrace(tag, t, "");
    }
}
