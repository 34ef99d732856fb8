/*
 * Static helpers that read strings from a Bundle; each returns null when the bundle is null or the
 * read throws, and logs the throwable.
 */
package com.alipay.iot.component.bpaasbox.biz;

import android.os.Bundle;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Product = "业务组件", Level = "product")
public class ExtraUtils {

    /**
     * Prefers "oriAppVersion" whenever that key is present, even if its value is null, and falls
     * back to "appVersion" only when the key is absent.
     */
    public static String getAppVersion(Bundle deployInfo) {
        String version = null;
        if (deployInfo != null) {
            try {
                if (deployInfo.containsKey("oriAppVersion")) {
                    version = deployInfo.getString("oriAppVersion");
                } else {
                    version = deployInfo.getString("appVersion");
                }
            } catch (Throwable t) {
                BioLog.e("ExtraUtils", "getAppVersion error", t);
            }
        }
        return version;
    }

    /**
     * Same rule as getAppVersion, with "oriAppId" over "appId"; SoldeTecSerialPortComponent builds
     * its observer keys from this result.
     */
    public static String getAppId(Bundle deployInfo) {
        String appId = null;
        if (deployInfo != null) {
            try {
                if (deployInfo.containsKey("oriAppId")) {
                    appId = deployInfo.getString("oriAppId");
                } else {
                    appId = deployInfo.getString("appId");
                }
            } catch (Throwable t) {
                BioLog.e("ExtraUtils", "getAppId error", t);
            }
        }
        return appId;
    }

    /**
     * Used for every request field read by the components here, so a missing key and a failed read
     * both come back as null.
     */
    public static String getBundleString(Bundle bundle, String key) {
        String value = null;
        if (bundle != null) {
            try {
                value = bundle.getString(key);
            } catch (Throwable e) {
                BioLog.e("ExtraUtils", "invalid type, key=" + key, e);
            }
        }
        return value;
    }
}
