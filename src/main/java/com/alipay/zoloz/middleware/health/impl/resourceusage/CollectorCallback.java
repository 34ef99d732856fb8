/*
 * Receives one AppMonitorAPI performance result and records it in a shared PerformanceCollector.
 * One instance is made per requested category, and whichever arrives last releases the waiting
 * thread.
 */
package com.alipay.zoloz.middleware.health.impl.resourceusage;

import com.alipay.iot.barreleye.commons.api.AppMonitorAPI;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.base.HM_LOG;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "基础组件")
final class CollectorCallback implements AppMonitorAPI.GetPerformanceCallback {
    final ResourceUsageDataSource.PerformanceCollector collector;

    CollectorCallback(ResourceUsageDataSource.PerformanceCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void onGetValue(final boolean success, AppMonitorAPI.Category category, String subType, final String perfParams) {
        HM_LOG.d("BasePerfDataSource", "onGetValue() called with: success = [" + success + "], category = [" + category + "], subType = [" + subType + "], perfParams = [" + perfParams + "]");

        // 与awaitResults()共用collector的锁，各个回调之间也互斥
        synchronized (collector) {
            if (collector.pendingCategories.contains(category)) {
                collector.pendingCategories.remove(category);
            }

            // Stored whether or not success is true; a repeated category overwrites the earlier
            // value.
            collector.results.put(category, perfParams);

            // Later callbacks count down again, which has no effect once the latch is at zero.
            if (collector.pendingCategories.isEmpty()) {
                collector.latch.countDown();
            }
        }
    }
}
