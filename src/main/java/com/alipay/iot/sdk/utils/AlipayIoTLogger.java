/*
 * Formats client log messages with String.format and forwards them to Logger under a tag built
 * from this class's simple name and a module name. Each method with a body first lets the static
 * redirect hook handle the call. An UnsatisfiedLinkError from Logger is printed rather than
 * thrown.
 */
package com.alipay.iot.sdk.utils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.sdk.log.Logger;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * CLient内部的LOg
 * 
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Product = "基础组件", Level = "framework")
public class AlipayIoTLogger {
    private static final String TAG = AlipayIoTLogger.class.getSimpleName();
    private static final boolean DEBUG_MANUAL = false;

    /**
     * Formatting happens outside the try, so a bad format string throws before Logger is reached;
     * for moduleName "Net" the tag becomes "AlipayIoTLogger_Client_Net".
     */
    public static void d(String moduleName, String format, Object... arg) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{moduleName, format, arg}, null, instantRunRedirect, true, "d(java.lang.String,java.lang.String,java.lang.Object[])", new Class[]{String.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        String content = String.format(format, arg);
        try {
            // Only UnsatisfiedLinkError is caught, which the JVM throws when a native method can't
            // be linked; other errors from Logger still reach the caller.
            Logger.d(TAG + "_Client_" + moduleName, "" + content);
        }catch(UnsatisfiedLinkError e){
            e.printStackTrace();
        }
    }

    public static void d(String logTag, Object... obj) {
    }

    /**
     * Same formatting and tag scheme as d, sent at info level.
     */
    public static void i(String moduleName, String format, Object... arg) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{moduleName, format, arg}, null, instantRunRedirect, true, "i(java.lang.String,java.lang.String,java.lang.Object[])", new Class[]{String.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        String content = String.format(format, arg);
        try {
            Logger.i(TAG + "_Client_" + moduleName, "" + content);
        }catch(UnsatisfiedLinkError e){
            e.printStackTrace();
        }
    }

    public static void i(String logTag, Object... obj) {
    }

    /**
     * Same formatting and tag scheme as d, sent at error level.
     */
    public static void e(String moduleName, String format, Object... arg) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{moduleName, format, arg}, null, instantRunRedirect, true, "e(java.lang.String,java.lang.String,java.lang.Object[])", new Class[]{String.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        String content = String.format(format, arg);
        try {
            Logger.e(TAG + "_Client_" + moduleName, content);
        }catch(UnsatisfiedLinkError e){
            e.printStackTrace();
        }
    }

    public static void e(String format, Object... arg) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{format, arg}, null, instantRunRedirect, true, "e(java.lang.String,java.lang.Object[])", new Class[]{String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            String.format(format, arg);
        }catch(UnsatisfiedLinkError e){
            e.printStackTrace();
        }
    }

    /**
     * Static hook checked at the start of each method here that has a body.
     */
    public static ChangeQuickRedirect instantRunRedirect;
}
