/*
 * Static access point for monitors to the Application, the two Handlers and logging, all read
 * through the IAPMCallback that APMBox.setup installs. Every accessor dereferences sCallback, so
 * any call made before setup throws NullPointerException.
 */
package com.alipay.iot.barreleye.ptrace;

import android.app.Application;
import android.os.Handler;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public class APMHolder {
    /**
     * Last writer wins; setup replaces the callback without a check.
     */
    private static IAPMCallback sCallback = null;
    public static void setup(IAPMCallback cb) { sCallback = cb; }

    public static Application getApplication() { return sCallback.getApplication(); }

    public static Handler getHandler() { return sCallback.getAPMHandler(); }

    public static Handler getMainHandler() { return sCallback.getMainHandler(); }

    /**
     * info, warn, error and debug all call the same print, so the level is not passed to the
     * dependency.
     */
    public static void info(String tag, String msg) { sCallback.getDependence().print(tag, msg); }

    public static void warn(String tag, String msg) { sCallback.getDependence().print(tag, msg); }

    public static void error(String tag, String msg) { sCallback.getDependence().print(tag, msg); }

    public static void info(String tag, String msg, Throwable tr) { sCallback.getDependence().print(tag, msg, tr); }

    public static void error(String tag, String msg, Throwable tr) { sCallback.getDependence().print(tag, msg, tr); }

    public static void debug(String tag, String msg) { sCallback.getDependence().print(tag, msg); }
}
