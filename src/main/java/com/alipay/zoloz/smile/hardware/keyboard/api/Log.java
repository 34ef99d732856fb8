/*
 * Static logging facade: each call goes to an installed Logger if one is set, otherwise to BioLog
 * with the same arguments. A single static field holds the choice, so setLogger affects every
 * later call in the process.
 */
package com.alipay.zoloz.smile.hardware.keyboard.api;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class Log {

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    public interface Logger {
        void i(String tag, String msg);

        void v(String tag, String msg);

        void d(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable t);
    }

    /**
     * Stays null until setLogger is called; passing null later sends output back to BioLog.
     */
    private static Logger sLogger;

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void i(String tag, String msg) {
        if (sLogger != null) {
            sLogger.i(tag, msg);
        } else {
            BioLog.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (sLogger != null) {
            sLogger.v(tag, msg);
        } else {
            BioLog.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sLogger != null) {
            sLogger.d(tag, msg);
        } else {
            BioLog.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sLogger != null) {
            sLogger.w(tag, msg);
        } else {
            BioLog.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sLogger != null) {
            sLogger.e(tag, msg);
        } else {
            BioLog.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (sLogger != null) {
            sLogger.e(tag, msg, t);
        } else {
            BioLog.e(tag, msg, t);
        }
    }
}
