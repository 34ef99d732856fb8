/*
 * Exposes facts about the device display to the Python dispatcher through process: screen size in
 * pixels, number of displays and device model. A single instance is built by createInstance from
 * an Android Context and reached through getInstance, which returns null until then. Width and
 * height come from DisplayMetrics captured once at construction.
 */
package com.alipay.iot.middleware.clientaibiz.base;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.alipay.iot.middleware.clientaibiz.impl.internalapi.IClientAIPythonDispatcherNode;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScreenDisplay implements IClientAIPythonDispatcherNode {
    private static final String TAG = "ScreenDisplay";

    private DisplayMetrics displayMetrics;
    private Context mcontext;

    private ScreenDisplay(Context mcontext) {
        this.mcontext = mcontext;
        if (mcontext != null) {
            this.displayMetrics = mcontext.getResources().getDisplayMetrics();
        }
    }

    private static volatile ScreenDisplay sInstance;

    /**
     * Only the first call builds the instance. Later calls, even with a different Context, are
     * ignored.
     */
    public static void createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScreenDisplay(context);
        }
    }

    public static ScreenDisplay getInstance() {
        if (sInstance == null) {
            AI_LOG.i(TAG, "instance is null");
        }
        return sInstance;
    }

    public String getDeviceModel() {
        if (DeviceInfo.getInstance() == null) {
            return null;
        }
        return DeviceInfo.getInstance().getDeviceModel();
    }

    /**
     * Returns 0 when the instance was built with a null Context, since no metrics were read.
     */
    public int getScreenHeight() {
        if (displayMetrics == null) {
            AI_LOG.i(TAG, "displayMetrics is null");
            return 0;
        }
        return displayMetrics.heightPixels;
    }

    /**
     * Queries DisplayManager on every call instead of caching the count, and needs a non-null
     * Context.
     */
    public int getScreenNum() {
        DisplayManager dm = (DisplayManager)mcontext.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = dm.getDisplays();
        if (displays == null) {
            return 0;
        }
        return displays.length;
    }

    public int getScreenWidth() {
        if (displayMetrics == null) {
            AI_LOG.i(TAG, "displayMetrics is null");
            return 0;
        }
        return displayMetrics.widthPixels;
    }

    /**
     * Names match case-insensitively. Only "screenNum" and "deviceModel" are routed; any other
     * name, including screen width or height, returns null.
     */
    @Override
    public Object process(String fun, Map params) {
        if ("screenNum".equalsIgnoreCase(fun)) {
            return getScreenNum();
        } else if (("deviceModel".equalsIgnoreCase(fun))) {
            return getDeviceModel();
        }
        return null;
    }
}
