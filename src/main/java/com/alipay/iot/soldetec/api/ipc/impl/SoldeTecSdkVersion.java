/*
 * Reads a version string from the target package's manifest meta-data and answers whether it is at
 * least "3.0.1". updateVersion writes the static field and isSupportCaller reads it, so the answer
 * is false until a version has been found and after a failed lookup.
 */
package com.alipay.iot.soldetec.api.ipc.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.iot.soldetec.api.utils.StringUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container",
        Product = "容器")
public class SoldeTecSdkVersion {
    private static String sSoldeTecSdkVersion;
    private static final String SOLDETEC_SDK_VERSION = "soldetec_sdk_version";
    private static final String SUPPORT_CALLER_VERSION = "3.0.1";

    static void updateVersion(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                // Overwritten only when meta-data exists; without it, the value from the previous
                // call is kept.
                sSoldeTecSdkVersion = applicationInfo.metaData.getString(SOLDETEC_SDK_VERSION, null);
                Log.i("SoldeTecIpcChannel", "SOLDETEC_SDK_VERSION " + sSoldeTecSdkVersion);
            }
        } catch (Throwable throwable) {
            Log.w("SoldeTecIpcChannel", "get meta info fail", throwable);
            sSoldeTecSdkVersion = null;
        }
    }

    public static boolean isSupportCaller() {
        // Supported when a version is stored and StringUtil.compareVersion against "3.0.1" returns
        // zero or more.
        return sSoldeTecSdkVersion != null && StringUtil
                .compareVersion(sSoldeTecSdkVersion, SUPPORT_CALLER_VERSION) >= 0;
    }
}
