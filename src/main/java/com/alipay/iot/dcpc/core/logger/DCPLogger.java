/*
 * Routes tagged log lines to one process-wide IDCPLogger sink that callers install through
 * setIDCPLogger. Each level method prefixes the caller's sub-tag with "DCP-Logger_" and forwards
 * the message. Until a sink is set, or after null is set, every message is silently dropped.
 */
package com.alipay.iot.dcpc.core.logger;

import com.alipay.iot.dcpc.api.log.IDCPLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Product = "框架", Level = "framework")
public class DCPLogger {
    /**
     * Static and unsynchronized, so one sink is shared by every caller; null means logging is off.
     */
    private static IDCPLogger sIDCPLogger = null;

    private final static String TAG = "DCP-Logger";

    public static void setIDCPLogger(IDCPLogger idcpLogger) {
        sIDCPLogger = idcpLogger;
    }

    public static void v(String subTag, String content) {
        // A null subTag still builds a tag, "DCP-Logger_null", because string concatenation turns
        // null into "null".
        String tag = TAG + "_" + subTag;
        if (sIDCPLogger != null) {
            sIDCPLogger.v(tag, content);
        }
    }

    public static void d(String subTag, String content) {
        String tag = TAG + "_" + subTag;
        if (sIDCPLogger != null) {
            sIDCPLogger.d(tag, content);
        }
    }

    /**
     * Passes TAG itself as the sub-tag, so the final tag reads "DCP-Logger_DCP-Logger".
     */
    public static void INFO(String content) {
        i(TAG, content);
    }

    public static void i(String subTag, String content) {
        String tag = TAG + "_" + subTag;
        if (sIDCPLogger != null) {
            sIDCPLogger.i(tag, content);
        }
    }

    public static void w(String subTag, String content) {
        String tag = TAG + "_" + subTag;
        if (sIDCPLogger != null) {
            sIDCPLogger.w(tag, content);
        }
    }

    public static void e(String subTag, String content) {
        String tag = TAG + "_" + subTag;
        if (sIDCPLogger != null) {
            sIDCPLogger.e(tag, content);
        }
    }
}
