/*
 * Decides whether the memory detail of a resource-usage snapshot is over limit, either because the
 * system reports low memory or because the app total exceeds maxMemoryKb.
 */
package com.alipay.zoloz.middleware.health.resourceusage;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.ConfigProvider;
import com.alipay.zoloz.middleware.health.perfstat.utils.Util;

import org.json.JSONObject;

@MpaasClassInfo(BundleName="iot-middleware-healthmonitor", ExportJarName="biz", Level="base-component", Product="基础组件")
final class MemoryChecker implements ResourceUsageDetector.UsageChecker {
    final ResourceUsageDetector detector;

    MemoryChecker(ResourceUsageDetector resourceUsageDetector) {
        this.detector = resourceUsageDetector;
    }

    @Override
    public final boolean isOverLimit(JSONObject detail) {
        // The check runs only when AppSummary is present; a System.lowMemory flag on its own is
        // not enough.
        if (detail == null || !detail.has("AppSummary")) {
            return false;
        }
        ConfigProvider configProvider = this.detector.configProvider;
        // Any of three conditions flags the detail: no provider, System.lowMemory true (whatever
        // the total), or AppSummary.total strictly above maxMemoryKb. The total is compared with
        // the config value as it stands, without scaling.
        if (configProvider == null || Util.getBooleanByDelimitedPath(detail, "System.lowMemory", ".", false) || Util.getDoubleByDelimitedPath(detail, "AppSummary.total", ".", 0.0d) > configProvider.getLong("maxMemoryKb", 0)) {
            return true;
        }
        return false;
    }
}
