package com.alipay.xmedia.apmutils.url;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Which ids get a file-cloud link: plain ids, not links or local paths. */
@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class UriFactory {

    public static boolean checkBuildAftsUrl(String id, Request request) {
        return !TextUtils.isEmpty(id) && request != null && !id.contains("://") && !id.startsWith("/");
    }
}
