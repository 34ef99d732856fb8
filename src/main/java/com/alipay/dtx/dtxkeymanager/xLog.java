/*
 * Logging facade with Android-style method names. Each method only queries
 * android.util.Log.isLoggable for the tag at the matching priority (2 verbose, 3 debug, 4 info, 5
 * warn, 6 error), then discards the result; the log text is never passed on.
 */
package com.alipay.dtx.dtxkeymanager;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class xLog {
    public static void v(String TAG, String log) {
        Log.isLoggable(TAG, 2);
    }

    public static void i(String TAG, String log) {
        Log.isLoggable(TAG, 4);
    }

    public static void d(String TAG, String log) {
        Log.isLoggable(TAG, 3);
    }

    public static void w(String TAG, String log) {
        Log.isLoggable(TAG, 5);
    }

    public static void e(String TAG, String log) {
        Log.isLoggable(TAG, 6);
    }
}
