/*
 * Supplies app resource usage (CPU, storage, file descriptors, threads, traffic, memory) as a
 * pull-mode data source. An update, run directly or posted to the given looper's thread, asks
 * AppMonitorService for each category and blocks until all answer or one minute passes. It then
 * stores the raw JSON strings, stamps the time and calls notifyDataChange. getLatestData later
 * parses those strings into PerfStat nodes under resource_usage in the tree passed in. The lock
 * keeps updates and reads of the stored values apart.
 */
package com.alipay.zoloz.middleware.health.impl.resourceusage;

import android.os.Handler;
import android.os.Looper;

import com.alipay.iot.barreleye.commons.api.AppMonitorAPI;
import com.alipay.iot.barreleye.services.AppMonitorService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.PerfStat;
import com.alipay.zoloz.middleware.health.api.datasources.BasePerfStatDataSource;
import com.alipay.zoloz.middleware.health.api.datasources.PerfStatDataSourceInterface;
import com.alipay.zoloz.middleware.health.api.datasources.PerfStatDataSourceUpdateCallback;
import com.alipay.zoloz.middleware.health.base.Checker;
import com.alipay.zoloz.middleware.health.base.HM_LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统资源数据源
 */
@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "基础组件")
public final class ResourceUsageDataSource extends BasePerfStatDataSource {
    private final AppMonitorService appMonitorService;
    private final Object lock = new Object();
    private final long updateInterval;
    private final Handler handler;
    /**
     * Raw JSON per category from the last update; the whole map is replaced on each update.
     */
    private Map<AppMonitorAPI.Category, String> categoryValues = new HashMap<AppMonitorAPI.Category, String>();
    /**
     * Zero until the first update completes; reported as timeStamp under resource_usage.
     */
    private long lastUpdateTime = 0;


    public ResourceUsageDataSource(Looper looper, long updateInterval) {
        Checker.HM_CHECK(looper != null, "need workthread");

        appMonitorService = (AppMonitorService) ServiceManager.getInstance().getService2("com.alipay.iot.barreleye.services.AppMonitorService");
        // Construction goes on; every later update then logs and returns without notifying.
        if (appMonitorService == null) {
            HM_LOG.e("BasePerfDataSource", "create ResourceUsageDataSoruce failed: no valid appMonitorService");
        }
        this.handler = new Handler(looper);
        this.updateInterval = updateInterval;
    }

    @Override
    public final String getName() {
        return "resource_usage";
    }

    @Override
    public final PerfStatDataSourceInterface.WorkMode getWorkMode() {
        return PerfStatDataSourceInterface.WorkMode.PULL;
    }

    @Override
    public final void requestUpdate(final boolean force, final PerfStatDataSourceUpdateCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestUpdateSync(force);
                if (callback != null)
                    callback.onUpdateFinish();
            }
        });
    }

    @Override
    public final void requestUpdateSync(boolean force) {
        long timeout = TimeUnit.MINUTES.toMillis(1);

        if (appMonitorService == null) {
            HM_LOG.e("BasePerfDataSource", "refreshDataFromApm failed, appMonitorService is null");
            return;
        }

        final Set<AppMonitorAPI.Category> categories = new HashSet<AppMonitorAPI.Category>();
        categories.add(AppMonitorAPI.Category.CPU);
        categories.add(AppMonitorAPI.Category.STORAGE);
        categories.add(AppMonitorAPI.Category.FD);
        categories.add(AppMonitorAPI.Category.THREAD);
        categories.add(AppMonitorAPI.Category.TRAFFIC);
        categories.add(AppMonitorAPI.Category.MEMORY);

        final PerformanceCollector collector = new PerformanceCollector(categories);
        for (AppMonitorAPI.Category category : categories) {
            CollectorCallback callback = new CollectorCallback(collector);
            appMonitorService.getAppPerformance(category, "", callback);
        }

        // After a timeout this holds only the categories that answered; the clear below drops the
        // rest until a later update returns them.
        Map<AppMonitorAPI.Category, String> values = collector.awaitResults(timeout);

        synchronized (lock) {
            categoryValues.clear();
            categoryValues.putAll(values);
            lastUpdateTime = System.currentTimeMillis();
        }

        notifyDataChange();
    }

    @Override
    public final void getLatestData(PerfStat root) {
        final ArrayList<String> addedPaths = new ArrayList<String>();
        synchronized (lock) {
            for (Map.Entry<AppMonitorAPI.Category, String> entry : categoryValues.entrySet()) {
                AppMonitorAPI.Category c = entry.getKey();
                String v = entry.getValue();

                try {
                    PerfStat stat = PerfStat.parseFromJson(new JSONObject(v));
                    stat.setName(c.getValue());
                    root.addChildAtPath("resource_usage/" + c.getValue(), stat, true, true, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Written even when nothing is stored, so it reads 0 before the first update.
            root.updateValue("resource_usage", "timeStamp", lastUpdateTime);
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "基础组件")
    final static class PerformanceCollector {
        final CountDownLatch latch = new CountDownLatch(1);
        Map<AppMonitorAPI.Category, String> results = new HashMap<AppMonitorAPI.Category, String>();
        Set<AppMonitorAPI.Category> pendingCategories;

        PerformanceCollector(Set<AppMonitorAPI.Category> categories) {
            this.pendingCategories = new HashSet<AppMonitorAPI.Category>(categories);
        }

        /**
         * Waits at most timeout ms; an interrupt is printed and waiting stops early. The copy is
         * taken under the collector's monitor, the one the callbacks use, so results arriving
         * after the timeout cannot change the returned map.
         */
        public final Map<AppMonitorAPI.Category, String> awaitResults(long timeout) {
            try {
                latch.await(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            synchronized (this) {
                return new HashMap<AppMonitorAPI.Category, String>(results);
            }
        }
    }
}
