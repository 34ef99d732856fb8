/*
 * Decides whether the CPU detail of a resource-usage snapshot exceeds the configured maxCpu;
 * ResourceUsageDetector calls it for each snapshot that contains a CPU entry.
 */
package com.alipay.zoloz.middleware.health.resourceusage;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.ConfigProvider;
import com.alipay.zoloz.middleware.health.perfstat.utils.Util;

import org.json.JSONObject;

@MpaasClassInfo(BundleName="iot-middleware-healthmonitor", ExportJarName="biz", Level="base-component", Product="基础组件")
final class CpuChecker implements ResourceUsageDetector.UsageChecker {
    final ResourceUsageDetector detector;

    CpuChecker(ResourceUsageDetector resourceUsageDetector) {
        this.detector = resourceUsageDetector;
    }

    @Override
    public final boolean isOverLimit(JSONObject detail) {
        // A detail without cpuUsage is never flagged.
        if (detail == null || !detail.has("cpuUsage")) {
            return false;
        }
        ConfigProvider configProvider = this.detector.configProvider;
        // With no config provider, every CPU detail that has cpuUsage counts as over limit.
        if (configProvider == null) {
            return true;
        }
        // Strictly greater: a cpuUsage equal to maxCpu is within the limit.
        return Util.getDoubleByDelimitedPath(detail, "cpuUsage", ".", 0.0d) > configProvider.getLong("maxCpu", 0);
    }
}
