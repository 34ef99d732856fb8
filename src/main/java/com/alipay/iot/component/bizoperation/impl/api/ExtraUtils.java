/*
 * Reads an app version or app id out of a caller's extra-info Bundle. It prefers the
 * "ori"-prefixed key and falls back to the plain key only when the prefixed key is absent.
 */
package com.alipay.iot.component.bizoperation.impl.api;

import android.os.Bundle;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(
        BundleName = "iot-component-bizoperation",
        ExportJarName = "api",
        Level = "product",
        Product = "业务组件"
)
public class ExtraUtils {

    public static String getAppVersion(Bundle extraInfo) {
        String appVersion = null;
        if (extraInfo != null) {
            try {
                // containsKey picks the branch, so an oriAppVersion entry mapped to null still
                // wins and yields null instead of falling back to appVersion.
                if (extraInfo.containsKey("oriAppVersion")) {
                    appVersion = extraInfo.getString("oriAppVersion");
                } else {
                    appVersion = extraInfo.getString("appVersion");
                }
            } catch (Throwable t) {
                // Any throwable from reading the Bundle is logged and swallowed, and the method
                // returns null, the same as for a null Bundle.
                BioLog.e("ExtraUtils", "getAppVersion error", t);
            }
        }
        return appVersion;
    }

    public static String getAppId(Bundle extraInfo) {
        String appId = null;
        if (extraInfo != null) {
            try {
                // Same rule as the version lookup: a present oriAppId key, even one holding null,
                // hides appId.
                if (extraInfo.containsKey("oriAppId")) {
                    appId = extraInfo.getString("oriAppId");
                } else {
                    appId = extraInfo.getString("appId");
                }
            } catch (Throwable t) {
                BioLog.e("ExtraUtils", "getAppId error", t);
            }
        }
        return appId;
    }
}
