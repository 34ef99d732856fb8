/*
 * Decides whether average daily network traffic across wifi and two mobile interfaces exceeds
 * maxTrafficKbDaily. It does this by dividing the summed byte counters by the whole days between
 * the sample's start and end times.
 */
package com.alipay.zoloz.middleware.health.resourceusage;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.ConfigProvider;
import com.alipay.zoloz.middleware.health.perfstat.utils.Util;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@MpaasClassInfo(BundleName="iot-middleware-healthmonitor", ExportJarName="biz", Level="base-component", Product="基础组件")
final class TrafficChecker implements ResourceUsageDetector.UsageChecker {
    final ResourceUsageDetector detector;

    TrafficChecker(ResourceUsageDetector resourceUsageDetector) {
        this.detector = resourceUsageDetector;
    }

    @Override
    public final boolean isOverLimit(JSONObject detail) {
        // mobileRxBytes gates the check; a detail without it is never flagged.
        if (detail == null || !detail.has("mobileRxBytes")) {
            return false;
        }
        ConfigProvider configProvider = this.detector.configProvider;
        // With no config provider, any detail that has mobileRxBytes counts as over limit.
        if (configProvider == null) {
            return true;
        }
        long startMillis = Util.getLongByDelimitedPath(detail, "startMillis", ".", 0);
        long endMillis = Util.getLongByDelimitedPath(detail, "endMillis", ".", 0);
        // average traffic per day over the sampled period, counting at least one day
        long dailyBytes = (Util.getLongByDelimitedPath(detail, "wifiRxBytes", ".", 0) + Util.getLongByDelimitedPath(detail, "wifiTxBytes", ".", 0) + Util.getLongByDelimitedPath(detail, "mobileRxBytes", ".", 0) + Util.getLongByDelimitedPath(detail, "mobileTxBytes", ".", 0) + Util.getLongByDelimitedPath(detail, "mobile2RxBytes", ".", 0) + Util.getLongByDelimitedPath(detail, "mobile2TxBytes", ".", 0)) / Math.max(1L, TimeUnit.MILLISECONDS.toDays(endMillis - startMillis));
        // The limit is maxTrafficKbDaily times 1024 bytes; with 1024 it is 1048576, so the example
        // above is over it.
        if (dailyBytes > configProvider.getLong("maxTrafficKbDaily", 0) * 1024) {
            return true;
        }
        return false;
    }
}
