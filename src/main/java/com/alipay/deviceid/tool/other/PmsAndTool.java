/*
 * Tells whether a permission is granted, counting either the calling process or this app itself,
 * and reports it as a plain boolean.
 */
package com.alipay.deviceid.tool.other;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class PmsAndTool {

    public static boolean hasPms(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
