package com.alipay.android.iot.iotsdk.transport.bifrost.jni;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostLogCatCallback;
import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class BifrostLogCatNativeCallback {
    static final String LVL_DEBUG = "DEBUG";
    static final String LVL_ERROR = "ERROR";
    static final String LVL_FATAL = "FATAL";
    static final String LVL_INF = "INFO";
    static final String LVL_VERBOSE = "VERBOSE";
    static final String LVL_WARN = "WARN";
    public static BifrostLogCatCallback bifrostLogCatCallback = null;

    /**
     * str is the level, str2 the tag and str3 the message. With no callback, every level goes to
     * LogUtil.info with the level prefixed, e.g. "[WARN] msg". Callback exceptions are logged,
     * never thrown.
     */
    public static void log(String str, String str2, String str3) {
        if (bifrostLogCatCallback == null) {
            LogUtil.info(str2, "[" + str + "] " + str3);
            return;
        }
        try {
            // Levels match case-sensitively, so "warn" or any unknown level falls through to info.
            if ("VERBOSE".equals(str)) {
                bifrostLogCatCallback.verbose(str2, str3);
            } else if ("DEBUG".equals(str)) {
                bifrostLogCatCallback.debug(str2, str3);
            } else if ("INFO".equals(str)) {
                bifrostLogCatCallback.info(str2, str3);
            } else if ("WARN".equals(str)) {
                bifrostLogCatCallback.warn(str2, str3);
            } else if ("ERROR".equals(str)) {
                bifrostLogCatCallback.error(str2, str3);
            } else if ("FATAL".equals(str)) {
                bifrostLogCatCallback.fatal(str2, str3);
            } else {
                bifrostLogCatCallback.info(str2, str3);
            }
        } catch (Throwable th) {
            LogUtil.error("BifrostLogCatNativeCallback", "[log] Exception: " + th.toString());
        }
    }
}
