/*
 * Forwards crash-handler settings to a native crash handler class that this file reaches only by
 * name through ReflectUtil.invokeMethod, with no compile-time reference to it. Each method passes
 * its arguments through to the method of the same name and catches any Throwable, logging it as a
 * warning, so a failed lookup or call never reaches the caller. addCrashHeadInfo also drops empty
 * entries before calling.
 */
package com.alipay.mobile.quinox.utils.crash;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

/**
 * UC的NativeCrash处理API
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "util", Level = "framework", Product = "quinox")
public class UcNativeCrashApi {
    private static final String TAG = "UcNativeCrashApi";
    
    public static void setLastRunningProductVersion(String productVersion) {
        try {
            // The parameter-type array must match the target method's signature for the lookup to
            // succeed; the string goes in a one-element array.
            ReflectUtil.invokeMethod("com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi", "setLastRunningProductVersion",
                    new Class[] { String.class }, new String[] { productVersion });
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }
    
    public static void setLastCodePath(String codePath) {
        try {
            ReflectUtil.invokeMethod("com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi", "setLastCodePath",
                    new Class[] { String.class }, new String[] { codePath });
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }
    
    public static void setForeground(boolean bForeground) {
        try {
            // The type is the primitive boolean.class while the argument is passed boxed.
            ReflectUtil.invokeMethod("com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi", "setForeground",
                    new Class[]{ boolean.class }, new Object[]{ Boolean.valueOf(bForeground) });
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }
    
    public static void onExit() {
        try {
            // Called with no parameter types or arguments.
            ReflectUtil.invokeMethod("com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi", "onExit");
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }
    
    public static void addCrashHeadInfo(String key, String value) {
        // A null or empty key or value is dropped silently without reaching the handler.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
            return;
        
        try {
            ReflectUtil.invokeMethod("com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi", "addCrashHeadInfo",
                    new Class[]{ String.class, String.class }, new String[]{ key, value });
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }
}
