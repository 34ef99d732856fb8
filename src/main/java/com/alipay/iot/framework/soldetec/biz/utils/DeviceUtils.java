/*
 * Answers device questions for callers. The id, serial number, system version, item id and
 * device-type check each pass straight through to the DeviceInfo singleton, while the display
 * check asks the platform DisplayManager. Every method first offers the call to the
 * changeQuickRedirect proxy and returns the proxy's result instead when the proxy reports it
 * supported.
 */
package com.alipay.iot.framework.soldetec.biz.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 设备相关信息的工具类，从DeviceInfo中获取设备相关的信息
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class DeviceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * No value is cached in this class; each call goes back to DeviceInfo.getInstance().
     */
    public static String getDeviceId() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getDeviceId()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The device id given out is DeviceInfo's getBizTid value; no other source is consulted.
        return DeviceInfo.getInstance().getBizTid();
    }

    public static String getSn(Context context) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getSn(android.content.Context)", new Class[]{Context.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The context argument is not used here, so any value, including null, reaches the same
        // DeviceInfo lookup.
        return DeviceInfo.getInstance().getSn();
    }

    public static String getSystemVersion() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getSystemVersion()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // 获取IoT系统的版本号
        return DeviceInfo.getInstance().getIotBuildVersion();
    }

    public static String getItemId() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getItemId()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return DeviceInfo.getInstance().getItemId();
    }

    public static boolean isDragonflyDevice() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "isDragonflyDevice()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // The result comes from DeviceInfo alone; no display or package check is made.
        return DeviceInfo.getInstance().isDragonflyDevice();
    }

    public static boolean isDoubleDisplays(Context context) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "isDoubleDisplays(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // The application context is used for the service lookup, so a null context throws here,
        // while a missing DisplayManager leaves displays null.
        DisplayManager displayManager = (DisplayManager) context.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = null;
        if (displayManager != null) {
            displays = displayManager.getDisplays();
        }
        // True only for more than one display: a single display or none gives false, and two or
        // more give true.
        return displays != null && displays.length > 1;
    }
}
