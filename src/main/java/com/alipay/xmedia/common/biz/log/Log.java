/*
 * Forwards tagged log messages at several levels to an APMLogger obtained from
 * AppUtils.getMediaService on every call. Each level method follows the same pattern: it fetches
 * the logger, checks for null and forwards the message. A null lookup result drops the message
 * silently, and no logger is kept between calls.
 */
package com.alipay.xmedia.common.biz.log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.serviceapi.log.APMLogger;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class Log {

    /**
     * Private constructor: the class serves only static methods and cannot be instantiated from
     * outside.
     */
    private Log() {

    }

    public static void v(String msgTag, String msg) {
        APMLogger logger = getLogger();
        if (logger != null){
            logger.v(msgTag, msg);
        }
    }

    public static void d(String msgTag, String msg) {
        APMLogger logger = getLogger();
        if (logger != null){
            logger.d(msgTag, msg);
        }
    }

    public static void i(String msgTag, String msg) {
        APMLogger logger = getLogger();
        if (logger != null){
            logger.i(msgTag, msg);
        }
    }

    public static void w(String msgTag, String msg) {
        APMLogger logger = getLogger();
        if (logger != null){
            logger.w(msgTag, msg);
        }
    }

    public static void e(String msgTag, String msg) {
        APMLogger logger = getLogger();
        if (logger != null){
            logger.e(msgTag, msg);
        }
    }

    public static void e(String msgTag, String msg, Throwable tr) {
        APMLogger logger = getLogger();
        if (logger != null){
            logger.e(msgTag, msg, tr);
        }
    }

    public static void p(String msgTag, String msg){
        APMLogger logger = getLogger();
        if (logger != null){
            logger.p(msgTag, msg);
        }
    }

    /**
     * The logger is looked up again on each call, with null as the second argument, and nothing is
     * stored in this class.
     */
    private static APMLogger getLogger(){
        return AppUtils.getMediaService(APMLogger.class, null);
    }

}
