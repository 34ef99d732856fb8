/*
 * Flags resource usage over the configured limits. start fills a category-to-checker map and makes
 * sure a resource_usage data source exists. Each change notification runs check, which reads the
 * whole /resource_usage node as JSON and asks each category's checker whether its detail is over
 * the limit. Every category over its limit becomes one SummaryInfo, and any summary makes the
 * result an error that is passed to the callback. The checkers read their thresholds through this
 * detector's configProvider.
 */
package com.alipay.zoloz.middleware.health.resourceusage;

import com.alipay.iot.barreleye.commons.api.AppMonitorAPI;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.PerfStat;
import com.alipay.zoloz.middleware.health.api.datasources.PerfStatDataSourceInterface;
import com.alipay.zoloz.middleware.health.base.HM_LOG;
import com.alipay.zoloz.middleware.health.impl.resourceusage.ResourceUsageDataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detects resource usage over the configured limits. <br/>
 * <p>registers a resource_usage data source refreshed every minute if none exists yet</p>
 * <ul>
 * <li>cpu over limit</li>
 * <li>memory over limit</li>
 * <li>fd count over limit</li>
 * <li>thread count over limit</li>
 * <li>traffic amount over limit</li>
 * <li>storage  amount over limit</li>
 * </ul>
 *
 * Config fields
 * <ul>
 *     <li>"maxCpu" : max cpu usage (long)</li>
 *     <li> "maxTrafficKbDaily" : max daily traffic in Kb (long)</li>
 *     <li> "maxMemoryKb" : max memory usage in Kb (long) </li>
 *     <li> "maxStorageKb" : max storage usage in Kb (long)</li>
 *     <li> "maxFd": max fd count (long) </li>
 *     <li> "maxThread": max thread count (long) </li>
 * </ul>
 */
@MpaasClassInfo(BundleName="iot-middleware-healthmonitor", ExportJarName="biz", Level="base-component", Product="基础组件")
public final class ResourceUsageDetector extends BasePerfDetector {
    /**
     * Built once in start and afterwards only read by collectSummaries on the handler thread; null
     * until start runs.
     */
    private Map<AppMonitorAPI.Category, UsageChecker> checkers;

    @MpaasClassInfo(BundleName="iot-middleware-healthmonitor", ExportJarName="biz", Level="base-component", Product="基础组件")
    interface UsageChecker {
        boolean isOverLimit(JSONObject detail);
    }

    /**
     * Fixed scan order; summaries come out in this order.
     */
    private static AppMonitorAPI.Category[] monitoredCategories = {AppMonitorAPI.Category.CPU, AppMonitorAPI.Category.MEMORY, AppMonitorAPI.Category.FD, AppMonitorAPI.Category.THREAD, AppMonitorAPI.Category.TRAFFIC, AppMonitorAPI.Category.STORAGE};

    @Override
    public final String getPerfPath() {
        return "/resource_usage";
    }

    @Override
    public final void start() {
        super.start();
        // The guard keeps the first set of checkers if start runs again.
        if (this.checkers == null) {
            Map<AppMonitorAPI.Category, UsageChecker> map = new HashMap<>();
            map.put(AppMonitorAPI.Category.CPU, new CpuChecker(this));
            map.put(AppMonitorAPI.Category.MEMORY, new MemoryChecker(this));
            map.put(AppMonitorAPI.Category.FD, new FdChecker(this));
            map.put(AppMonitorAPI.Category.THREAD, new ThreadChecker(this));
            map.put(AppMonitorAPI.Category.TRAFFIC, new TrafficChecker(this));
            map.put(AppMonitorAPI.Category.STORAGE, new StorageChecker(this));
            this.checkers = map;
        }
        if (this.perfStatService == null) {
            HM_LOG.e("GeneralResourceLeakDetector", "failed to start GeneralResourceLeakDetector, perfStatService is null");
        } else if (this.perfStatService.getDataSource("resource_usage") == null) {
            this.perfStatService.addDataSource(new ResourceUsageDataSource(getHandler().getLooper(), TimeUnit.MINUTES.toMillis(1)));
        }
    }

    @Override
    public final String getName() {
        return "resource_usage";
    }

    @Override
    public final BasePerfDetector.CheckResult check(String perfStatPath) {
        List<BasePerfDetector.SummaryInfo> summaries = collectSummaries();
        // Ignores the path argument and always re-reads the /resource_usage node; an empty list
        // maps to the shared NO_ERROR result.
        return summaries.isEmpty() ? BasePerfDetector.CheckResult.NO_ERROR : new BasePerfDetector.CheckResult(true, summaries);
    }

    @Override
    public final void refreshData() {
        super.refreshData();
        if (this.perfStatService != null) {
            PerfStatDataSourceInterface source = this.perfStatService.getDataSource("resource_usage");
            if (source != null) {
                // Asks the existing resource_usage source for a synchronous update; if no source
                // is registered, nothing happens.
                source.requestUpdateSync(true);
                return;
            }
            return;
        }
        HM_LOG.e("GeneralResourceLeakDetector", "refreshData failed, perfStatService is null");
    }

    /**
     * Every failure path (no service, no node, unparsable JSON) yields an empty list, so check
     * then reports no error.
     */
    private List<BasePerfDetector.SummaryInfo> collectSummaries() {
        if (this.perfStatService == null) {
            HM_LOG.e("GeneralResourceLeakDetector", "failed to get resourceUsage, perfStatService is null");
            return Collections.emptyList();
        }
        PerfStat perfStat = this.perfStatService.getPerfRoot().findNodeByPath("/resource_usage");
        if (perfStat == null) {
            HM_LOG.e("GeneralResourceLeakDetector", "failed to get resourceUsage no /resource_usage perfStat node");
            return new ArrayList();
        }
        // The whole node is serialized and parsed back, so each category appears as a top-level
        // key whose value the checkers read as a JSONObject.
        String resourceUsage = perfStat.toJsonString();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(resourceUsage);
        } catch (JSONException e) {
            HM_LOG.e("GeneralResourceLeakDetector", "failed to parse resourceUsage json string [" + resourceUsage + "]" + e);
        }
        if (jsonObject == null) {
            HM_LOG.e("GeneralResourceLeakDetector", "failed to parse resourceUsage json string [" + resourceUsage + "]");
            return new ArrayList();
        }
        List<BasePerfDetector.SummaryInfo> list = new ArrayList<>();
        AppMonitorAPI.Category[] categoryArr = monitoredCategories;
        // Example: if the node holds a CPU entry above maxCpu and an FD entry below maxFd, the
        // list ends with one SummaryInfo, whose type is the CPU key and whose detailJson is that
        // entry's JSON text.
        for (AppMonitorAPI.Category category : categoryArr) {
            // Categories missing from the JSON are skipped rather than reported.
            if (jsonObject.has(category.getValue())) {
                String key = category.getValue();
                try {
                    JSONObject detail = jsonObject.getJSONObject(key);
                    // categories without a checker are always reported
                    boolean isOverLimit = true;
                    if (this.checkers.containsKey(category)) {
                        isOverLimit = this.checkers.get(category).isOverLimit(detail);
                    }
                    if (isOverLimit) {
                        list.add(new BasePerfDetector.SummaryInfo(key, jsonObject.getJSONObject(key).toString()));
                    }
                } catch (JSONException e) {
                    HM_LOG.e("GeneralResourceLeakDetector", "failed to generate error detail json with error " + e);
                }
            }
        }
        HM_LOG.e("GeneralResourceLeakDetector", "getSummaryInfo return " + Arrays.toString(list.toArray()));
        return list;
    }
}
