/*
 * Maps a detector name, compared case-insensitively, to a newly built detector, or returns null
 * when none applies. "resource_usage" yields a ResourceUsageDetector only when the
 * "android-iot-barreleye" bundle exists, and is otherwise logged as a warning. Any unrecognised
 * name is passed to Checker.HM_DEBUG_CHECK before null is returned.
 */
package com.alipay.zoloz.middleware.health.detector;

import com.alipay.iot.framework.juggle.api.Juggle;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.base.Checker;
import com.alipay.zoloz.middleware.health.base.HM_LOG;
import com.alipay.zoloz.middleware.health.resourceusage.BasePerfDetector;
import com.alipay.zoloz.middleware.health.resourceusage.DetectorProvider;
import com.alipay.zoloz.middleware.health.resourceusage.ResourceUsageDetector;

/**
 * 检测工厂
 */
@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", Product = "基础组件", ExportJarName = "biz", Level = "base-component")
public final class PerfErrorDetectorFactory implements DetectorProvider {

    @Override
    public final BasePerfDetector findDetector(String detectorName) {
        BasePerfDetector detector = null;
        // Each call builds a fresh instance; nothing is cached here.
        if ("lottieMem".equalsIgnoreCase(detectorName)) {
            detector = new LottieMemDetector();
        } else if ("resource_usage".equalsIgnoreCase(detectorName)) {
            if (!Juggle.getInstance().isBundleExist("android-iot-barreleye")) {
                HM_LOG.w("SmilePerfErrorDetectorFactory", "not found bundle:android-iot-barreleye");
            } else {
                detector = new ResourceUsageDetector();
            }
        } else if ("quavorioTime".equalsIgnoreCase(detectorName)) {
            detector = new QuavorioTimeDetector();
        } else {
            Checker.HM_DEBUG_CHECK(false, "invalid perferror detector name " + detectorName);
        }

        return detector;
    }
}
