package com.alipay.android.auto.utils;

import android.app.Application;

import com.alipay.android.xutils.x;

public class HttpUtils {

    public static final String TAG = "quavorio";
    /**
     * upload and upload_info are paths appended to host; all three are public and can be
     * reassigned at runtime.
     */
    public static String host = "https://service.example";

    public static String upload = "/oss/commonUpload.json";
    public static String upload_info = "/pic/upload.json";

    public static void initX(Application context) {
        x.Ext.init(context);
        // Debug logging is switched on for every init.
        x.Ext.setDebug(true); // 输出debug日志
    }

}
