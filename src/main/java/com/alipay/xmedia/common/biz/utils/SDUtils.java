package com.alipay.xmedia.common.biz.utils;

import android.os.Environment;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class SDUtils {

    /** The external cache dir is used when external storage is mounted writable. */
    public static boolean useExternalCacheDir() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
