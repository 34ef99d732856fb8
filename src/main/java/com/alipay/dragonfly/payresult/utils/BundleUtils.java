/*
 * Reads an app id from a Bundle, preferring the oriAppId key over appId. It returns null for a
 * null bundle or on any error, which is logged.
 */
package com.alipay.dragonfly.payresult.utils;

import android.os.Bundle;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BundleUtils {

    public static String getAppId(Bundle params) {
        String appId = null;
        try {
            if (null != params) {
                // containsKey decides which key is read, so an oriAppId entry holding null yields
                // null without falling back to appId.
                if (params.containsKey("oriAppId")) {
                    appId = params.getString("oriAppId");
                } else {
                    appId = params.getString("appId");
                }
            }
        } catch (Throwable e) {
            BioLog.e("ExtraUtils", "getAppId error", e);
        }
        return appId;
    }
}
