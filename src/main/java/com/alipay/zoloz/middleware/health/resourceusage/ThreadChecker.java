/*
 * Decides whether the thread count in a resource-usage snapshot exceeds the configured maxThread,
 * for use by ResourceUsageDetector.
 */
package com.alipay.zoloz.middleware.health.resourceusage;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.ConfigProvider;
import com.alipay.zoloz.middleware.health.perfstat.utils.Util;

import org.json.JSONObject;

@MpaasClassInfo(BundleName="iot-middleware-healthmonitor", ExportJarName="biz", Level="base-component", Product="基础组件")
final class ThreadChecker implements ResourceUsageDetector.UsageChecker {
    final ResourceUsageDetector detector;

    ThreadChecker(ResourceUsageDetector resourceUsageDetector) {
        this.detector = resourceUsageDetector;
    }

    @Override
    public final boolean isOverLimit(JSONObject detail) {
        // A detail without threadNum is never flagged.
        if (detail == null || !detail.has("threadNum")) {
            return false;
        }
        ConfigProvider configProvider = this.detector.configProvider;
        // A null provider flags any detail that has threadNum; otherwise threadNum must be
        // strictly greater than maxThread, so 64 against a maxThread of 64 passes.
        if (configProvider == null || Util.getIntByDelimitedPath(detail, "threadNum", ".", 0) > configProvider.getLong("maxThread", 0)) {
            return true;
        }
        return false;
    }
}
