/*
 * Supplies no performance detectors: findDetector ignores the requested name, logs an error and
 * returns null on every call, so StartTask, on seeing null, logs a creation failure and skips that
 * name. The builder given to the constructor is only stored.
 */
package com.alipay.zoloz.middleware.health.smileperf;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.resourceusage.BasePerfDetector;
import com.alipay.zoloz.middleware.health.resourceusage.DetectorProvider;
import com.alipay.zoloz.middleware.health.base.HM_LOG;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "基础组件")
public final class DefaultDetectorProvider implements DetectorProvider {
    final SmilePerformanceChecker.Config.ConfigBuilder builder;

    public DefaultDetectorProvider(SmilePerformanceChecker.Config.ConfigBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final BasePerfDetector findDetector(String detectorName) {
        HM_LOG.e("SmilePerformanceChecker", "trying to create perf error detector from default factory, will return null");
        return null;
    }
}
