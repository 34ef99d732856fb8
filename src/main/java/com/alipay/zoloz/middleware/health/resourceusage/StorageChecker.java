/*
 * Decides whether the app's storage footprint (apk, data, cache and external storage bytes)
 * exceeds maxStorageKb, for use by ResourceUsageDetector.
 */
package com.alipay.zoloz.middleware.health.resourceusage;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.ConfigProvider;
import com.alipay.zoloz.middleware.health.perfstat.utils.Util;

import org.json.JSONObject;

@MpaasClassInfo(BundleName="iot-middleware-healthmonitor", ExportJarName="biz", Level="base-component", Product="基础组件")
final class StorageChecker implements ResourceUsageDetector.UsageChecker {
    final ResourceUsageDetector detector;

    StorageChecker(ResourceUsageDetector resourceUsageDetector) {
        this.detector = resourceUsageDetector;
    }

    @Override
    public final boolean isOverLimit(JSONObject detail) {
        // dataBytes gates the check; the other three sizes are read with 0 passed as the fallback.
        if (detail == null || !detail.has("dataBytes")) {
            return false;
        }
        ConfigProvider configProvider = this.detector.configProvider;
        // Sums the four byte counts and compares them with maxStorageKb times 1024: with
        // maxStorageKb 100 the limit is 102400 bytes, so a total of 102400 passes and 102401 is
        // over. A null provider falls through to true.
        if (configProvider != null && Util.getLongByDelimitedPath(detail, "apkBytes", ".", 0) + Util.getLongByDelimitedPath(detail, "dataBytes", ".", 0) + Util.getLongByDelimitedPath(detail, "cacheBytes", ".", 0) + Util.getLongByDelimitedPath(detail, "appExternalStorageBytes", ".", 0) <= configProvider.getLong("maxStorageKb", 0) * 1024) {
            return false;
        }
        return true;
    }
}
