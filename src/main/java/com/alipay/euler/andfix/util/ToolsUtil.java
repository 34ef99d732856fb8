/*
 * Calls the static pauseDex2Oat and resumeDex2Oat methods of a helper class through reflection.
 * The class is looked up once when ToolsUtil loads, and each Method is looked up on its first use
 * and then cached. Every failure is logged as a warning and swallowed, so when the class is absent
 * both calls do nothing.
 */
package com.alipay.euler.andfix.util;

import android.os.Build;

import com.alipay.euler.andfix.log.AndFixLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ToolsUtil {

    private static Class<?> performanceHelperClass;

    static {
        // The lookup runs once. On failure the field stays null, and both public methods then
        // return without doing anything.
        try {
            performanceHelperClass = Class.forName("com.alipay.mobile.quinox.perfhelper.PerformanceHelper");
        } catch (Throwable e) {
            performanceHelperClass = null;
            AndFixLog.warn("ToolsUtil",e);
        }
    }

    private static Method pauseDex2OatMethod;
    private static Method resumeDex2OatMethod;

    public static void pauseDex2Oat() {
        if (performanceHelperClass != null) {
            try {
                // The method is cached only after a successful lookup, so a failed lookup is
                // retried on the next call.
                if (pauseDex2OatMethod == null) {
                    pauseDex2OatMethod = performanceHelperClass.getDeclaredMethod("pauseDex2Oat", int.class);
                }
                AndFixLog.info("ToolsUtil","calling pauseDex2Oat");
                // The receiver is null because the method is static, and the current API level is
                // passed as its int argument.
                pauseDex2OatMethod.invoke(null, Build.VERSION.SDK_INT);
            } catch (Throwable e) {
                AndFixLog.warn("ToolsUtil",e);
            }
        }
    }

    public static void resumeDex2Oat() {
        if (performanceHelperClass != null) {
            try {
                if (resumeDex2OatMethod == null) {
                    resumeDex2OatMethod = performanceHelperClass.getDeclaredMethod("resumeDex2Oat", int.class);
                }
                AndFixLog.info("ToolsUtil","calling resumeDex2Oat");
                resumeDex2OatMethod.invoke(null, Build.VERSION.SDK_INT);
            } catch (Throwable e) {
                AndFixLog.warn("ToolsUtil",e);
            }
        }
    }

}
