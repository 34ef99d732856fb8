/*
 * Static logging helpers that forward each call unchanged to the matching Logger method, so task
 * code logs through one class.
 */
package com.alipay.xmedia.task.others;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class TaskLog {
    public static void V(String tag, String message, Object...args) {
        Logger.V(tag, message, args);
    }

    public static void D(String tag, String message, Object...args) {
        Logger.D(tag, message,  args);
    }

    public static void W(String tag, String message, Object...args) {
        Logger.W(tag, message,  args);
    }

    public static void I(String tag, String message, Object...args) {
        Logger.I(tag, message,  args);
    }

    public static void P(String tag, String message, Object...args) {
        Logger.P(tag, message, args);
    }

    /**
     * Unlike the other levels, the error variant takes the Throwable before the message and passes
     * it on in that order.
     */
    public static void E(String tag, Throwable t, String message, Object...args){
        Logger.E(tag, t, message, args);
    }

}
