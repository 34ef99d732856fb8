/*
 * Samples process memory on a timer, scores it, and returns a per-period health report, while also
 * tracking destroyed activities for leak checks. The singleton starts itself on creation;
 * onUserResume then registers the lifecycle callback and schedules a MemoryUsageJob, and
 * onUserLeave cancels the job and unregisters the callback. The static runSampling and
 * runDetecting take the monitor as an argument. runSampling appends a MemoryStats snapshot;
 * runDetecting, once the soft-reference sentinel has been cleared, checks every DetectedEntity for
 * leaks. getHealthThenReset adds a final sample and averages the scores and per-metric series into
 * a Bundle. It then clears the samples, series, PSS range and trim history so the next period
 * starts empty.
 */
package com.alipay.android.phone.mobilesdk.apm.memory;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Monitor memory usages
 *
 * --------------------------------------------------------
 * 功能简介：
 * 1、	内存采样：通过定时器，采样应用内存数据
 * 2、	内存评分：对采样的数据进行评分，形成最终的上报结果
 * 3、	内存泄漏检测：检测内存泄漏情况，并上报
 * --------------------------------------------------------
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-network", Level = "framework",Product = "基础组件")
public class MemoryMonitor {

    private static MemoryMonitor instance;

    /**
     * Both 60-second values are passed to APMTimer.scheduleRepeating when sampling is scheduled.
     */
    private static final long sampleIntervalMs = TimeUnit.SECONDS.toMillis(60);

    private static final long detectIntervalMs = TimeUnit.SECONDS.toMillis(60);

    /**
     * Guards the lifecycle-callback and leak-detection paths, which rely on
     * Application.registerActivityLifecycleCallbacks from API level 14.
     */
    static final boolean sdkSupported = Build.VERSION.SDK_INT >= 14;

    /**
     * started gates start, stop and report building; resumed gates the timer job and lifecycle
     * registration and is cleared only by onUserLeave.
     */
    private boolean started;
    private boolean resumed;
    
    // 内存健康度评分采样数据，用于后续的评分结果上报信息
    ArrayList<Float> samples;

    // 用于检测GC是否发生
    Reference<Object> gcSentinel;

    /**
     * Per-activity-class counters shared with LifecycleCallback, which locks on this map; every
     * reader null-checks it first.
     */
    HashMap<String, DetectedEntity> entityMap;
    
    private ComponentCallbacksImpl componentCallbacks;
    /**
     * Held as Object and cast to LifecycleCallback when registering; the same instance is reused
     * across resume cycles.
     */
    private Object lifecycleCallback;
    /**
     * Per-metric sample lists keyed by names such as memoryTotalPss; each name later becomes a
     * Bundle key.
     */
    private HashMap<String, ArrayList<Float>> seriesByName;
    private MemoryUsageJob samplingTask;
    /**
     * Smallest and largest total PSS seen this period; Long.MAX_VALUE and Long.MIN_VALUE mean no
     * sample yet.
     */
    private long minTotalPss;
    private long maxTotalPss;
    /**
     * Weak references to destroyed activities keyed by their toString, filled by LifecycleCallback
     * and pruned by checkDestroyedActivities.
     */
    private HashMap<String, WeakReference<Activity>> destroyedActivities;

    public static MemoryMonitor getInstance() {
        if(instance == null) {
            synchronized(MemoryMonitor.class) {
                if (instance == null) {
                    instance = new MemoryMonitor();
                }
            }
        }
        return instance;
    }


    /**
     * Because start runs here, getInstance hands back a monitor that was started when it was
     * created.
     */
    private MemoryMonitor() {
        logInfo("MemoryMonitor");
        start();
    }

    public Map<String, DetectedEntity> getDetectedEntities() {
        return entityMap;
    }

    public Map<String, WeakReference<Activity>> getActivityDestroyEntities() {
        return destroyedActivities;
    }

    /**
     * Does nothing while already started; otherwise it resets the PSS range to its sentinels and
     * allocates fresh sample containers, so a stop followed by start begins a clean period.
     */
    public void start() {
        if (!started) {
            started = true;

            logInfo("start");

            // PSS内存
            minTotalPss = Long.MAX_VALUE;
            maxTotalPss = Long.MIN_VALUE;

            // 采样{PSS}列表，每次采样完成历史列表里，采样结束后再上报内存使用情况
            samples = new ArrayList<>();
            seriesByName = new HashMap<>();

            if (sdkSupported) {
                // 初始化一个软引用对象,用于校验GC的执行情况
                Object sentinel = new Object();
                // Nothing else holds sentinel, so it is collectable at once, and the reference is
                // cleared when the collector reclaims soft references; runDetecting reads a
                // cleared reference as a GC having run.
                gcSentinel = new SoftReference(sentinel);

                // detected leaks: map<String, DetectedEntity>，默认初始化为null
                entityMap = null;

                destroyedActivities = new HashMap<>();
            }

            if (componentCallbacks == null) {
                componentCallbacks = new ComponentCallbacksImpl();
            }
            APMUtil.application.registerComponentCallbacks(componentCallbacks);
        }
    }

    public void stop() {
        if (started) {
            started = false;
            logInfo("stop");
            // onUserLeave runs first so that the timer job and the lifecycle callback stop before
            // the containers they write to are nulled.
            onUserLeave();

            minTotalPss = 0;
            maxTotalPss = 0;
            samples = null;
            seriesByName = null;
            if (sdkSupported) {
                gcSentinel = null;
                entityMap = null;
            }

            if (componentCallbacks != null) {
                APMUtil.application.unregisterComponentCallbacks(componentCallbacks);
            }
        }
    }


    /**
     * Synchronized; the resumed flag keeps repeated calls from registering the callback or
     * scheduling the job twice.
     */
    public synchronized void onUserResume() {
        if (started && !resumed) {
            resumed = true;
            logInfo("onUserResume");

            try {
                if (sdkSupported) {
                    if (lifecycleCallback == null) {
                        lifecycleCallback = new LifecycleCallback();
                    }
                    APMUtil.application.registerActivityLifecycleCallbacks((LifecycleCallback) lifecycleCallback);
                }
            
                if (samplingTask == null) {
                    samplingTask = new MemoryUsageJob(this);
                    APMTimer.getInstance().scheduleRepeating(samplingTask, sampleIntervalMs, detectIntervalMs);
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("MemoryMonitor", "onUserResume", t);
            }
        }
    }

    public void onUserLeave() {
        if (resumed) {
            resumed = false;
            logInfo("onUserLeave");

            try {
                if (samplingTask != null) {
                    APMTimer.getInstance().cancelJob(samplingTask);
                    samplingTask = null;
                }

                if (sdkSupported) {
                    APMUtil.application.unregisterActivityLifecycleCallbacks((LifecycleCallback) lifecycleCallback);
                }

            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("MemoryMonitor", "onUserLeave", t);
            }
        }
    }


    /**
     * Recording stops once more than 60 scores are pending, so at most 61 accumulate between
     * reports, plus the one buildHealthBundle always adds.
     */
    final boolean hasCapacity() {
        synchronized (samples) {
            if (samples.size() > 60) return false;
        }

        return true;
    }

    /**
     * Records one MemoryStats snapshot: it widens the PSS range, appends the health score, appends
     * five metrics to their series, and checks two memory thresholds.
     */
    private void recordStats(final MemoryStats stats) {
        long pss = stats.getTotalPss();
        float score = stats.getHealthScore();

        minTotalPss = Math.min(minTotalPss, pss);
        maxTotalPss = Math.max(maxTotalPss, pss);

        synchronized (samples) {
            samples.add(score);
        }

        synchronized (seriesByName) {
            addSample("memoryTotalPss", stats.getTotalPss());
            // The system-memory figure is what the memoryDalvikHeapAlloc series holds, and the
            // trend check below reads that series.
            addSample("memoryDalvikHeapAlloc", stats.getSystemMemory());
            addSample("memoryDalvikPss", stats.getDalvikPss());
            addSample("memoryNativePss", stats.getNativePss());
            addSample("memoryOtherPss", stats.getOtherPss());

            // Example: if getMaxMemory returns 100, the threshold is 30; six latest values 31 to
            // 36 all pass and are written as 31.0&32.0&33.0&34.0&35.0&36.0, while any one value
            // below 30 stops the loop and nothing is logged.
            float maxMemory = MemoryStats.getMaxMemory() * 0.3f;
            ArrayList<Float> trends = seriesByName.get("memoryDalvikHeapAlloc");
            int size = trends.size();
            if(size >= 6) {
                StringBuilder trendsBuilder = new StringBuilder();
                boolean isLarger = true;
                for (int i = size - 1; i >= size - 6; i--) {
                    if (trends.get(i) < maxMemory) {
                        isLarger = false;
                        break;
                    }
                    if(trendsBuilder.length() == 0) {
                        trendsBuilder.append(trends.get(i));
                    } else {
                        // Inserting at the front while walking backward leaves the string in
                        // oldest-to-newest order.
                        trendsBuilder.insert(0, "&");
                        trendsBuilder.insert(0, trends.get(i));
                    }
                }
                if (isLarger) {
                    Map<String, String> largemoryMonitor = new HashMap<String, String>();
                    largemoryMonitor.put("memoryActivityStack", APMUtil.getTopActivities(APMUtil.application, "&")+ "(" + trendsBuilder + ")");
                    APMUtil.writeApmLog("memory", "largeMemory", largemoryMonitor);
                }
            }
        }

        // Above 80% of the max, the destroyed-activity references are logged and the cleared ones
        // are pruned.
        if (stats.getSystemMemory() > MemoryStats.getMaxMemory() * 0.8) {
            LoggerFactory.getTraceLogger().warn("MemoryMonitor", "current : " + stats.getSystemMemory() + " max : " + MemoryStats.getMaxMemory());
            checkDestroyedActivities(false);
        }
    }

    /**
     * Creates a key's list on first use; the caller holds the seriesByName lock.
     */
    private void addSample(String key, float sample) {
        ArrayList<Float> trend = seriesByName.get(key);
        if (trend != null) {
            trend.add(sample);
        } else {
            trend = new ArrayList<>();
            trend.add(sample);
            seriesByName.put(key, trend);
        }
    }

    /**
     * Wraps buildHealthBundle so that any failure is logged and reported as a null Bundle.
     */
    public Bundle getHealthThenReset() {
        Bundle bundle = null;
        try {
            logInfo("getHealthThenReset");
            bundle = buildHealthBundle();
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("MemoryMonitor","getHealthThenReset", t);
        }
        return bundle;
    }

    /**
     * Returns null when stopped or when there are no scores. Otherwise the Bundle holds
     * memoryHealth, memoryHealthDesc, one average per series name and memoryDetail, plus
     * memoryTrimLevel if any trims were recorded.
     */
    private Bundle buildHealthBundle() {
        Bundle bundle = null;
        if (!started) {
            return null;
        }

        logInfo("getHealthThenReset");
        MemoryStats stats = new MemoryStats(true);
        // Adds a final snapshot so the report includes the current state.
        recordStats(stats);

        StringBuilder memoryDetail = new StringBuilder();
        if(samples != null && samples.size() > 0) {
            float avg = 0.0f;
            // 内存健康度评分: 对样本数据的简单平均
            synchronized (samples) {
                float sumResult = 0f;
                for (Float sample : samples) {
                    sumResult += sample;
                }
                // Example: scores 0.8 and 0.9 sum to 1.7 and average 0.85, which is formatted
                // below as 85.00; a zero sum yields 0 without dividing.
                avg = (sumResult == 0) ? 0 : (sumResult) / samples.size();
                samples.clear();
            }
            // Averages outside 0 to 1 are footprinted, logged and clamped, so memoryHealth stays
            // between 0.00 and 100.00.
            if (avg < 0) {
                LoggerFactory.getMonitorLogger().footprint("MemoryMonitor", "getHealthThenReset", "average: " + avg, null, null, null);
                LoggerFactory.getTraceLogger().error("MemoryMonitor", "getHealthThenReset, average: " + avg);
                avg = 0;
            }
            if (avg > 1) {
                LoggerFactory.getMonitorLogger().footprint("MemoryMonitor", "getHealthThenReset", "average: " + avg, null, null, null);
                LoggerFactory.getTraceLogger().error("MemoryMonitor", "getHealthThenReset, average: " + avg);
                avg = 1;
            }

            // Locale.getDefault() picks the decimal separator, so some locales produce a comma.
            String memoryHealth = String.format(Locale.getDefault(), "%.2f", avg * 100);
            // Example: a PSS range of 204800 to 307200 gives 200~300; an untouched range gives an
            // empty string.
            String memoryHealthRange = (minTotalPss == Long.MAX_VALUE || maxTotalPss == Long.MIN_VALUE) ? "" : (minTotalPss / 1024 + "~" + maxTotalPss / 1024);

            bundle = new Bundle();
            bundle.putString("memoryHealth", memoryHealth);
            bundle.putString("memoryHealthDesc", memoryHealthRange);

            LoggerFactory.getTraceLogger().info("MemoryMonitor", "memoryHealth:" + memoryHealth);
            LoggerFactory.getTraceLogger().info("MemoryMonitor", "memoryHealthDesc:" + memoryHealthRange);

            if(seriesByName != null && seriesByName.size() > 0) {
                synchronized (seriesByName) {
                    for (Map.Entry<String, ArrayList<Float>> seriesMap : seriesByName.entrySet()) {
                        String key = seriesMap.getKey();
                        ArrayList<Float> trends = seriesMap.getValue();
                        float sumResult = 0;
                        int count = 0;
                        boolean isTrendLine = false;
                        // The five known series names get a short label in memoryDetail; any other
                        // key would still be averaged into the Bundle but not printed.
                        if(key.equals("memoryTotalPss")) {
                            memoryDetail.append("pss:");
                            isTrendLine = true;
                        } else if(key.equals("memoryDalvikHeapAlloc")) {
                            memoryDetail.append("dalvikAlloc:");
                            isTrendLine = true;
                        } else if(key.equals("memoryDalvikPss")) {
                            memoryDetail.append("dalvikPss:");
                            isTrendLine = true;
                        } else if(key.equals("memoryNativePss")) {
                            memoryDetail.append("nativePss:");
                            isTrendLine = true;
                        } else if(key.equals("memoryOtherPss")) {
                            isTrendLine = true;
                            memoryDetail.append("otherPss:");
                        }
                        boolean isFirst = true;
                        for (Float sample : trends) {
                            // Only positive samples count toward the average, but every sample,
                            // zero included, is printed in the detail trend.
                            if (sample > 0) {
                                sumResult += sample;
                                ++count;
                            }
                            if(isTrendLine) {
                                if (isFirst) {
                                    memoryDetail.append((long)(sample / 1024));
                                    isFirst = false;
                                } else {
                                    memoryDetail.append("&").append((long)(sample / 1024));
                                }
                            }
                        }
                        if(isTrendLine) {
                            memoryDetail.append("|");
                        }
                        // Example: pss samples 2048, 0 and 4096 average 3072.00 over the two
                        // positive values and print as pss:2&0&4|.
                        float trendsAVg = (count > 0) ? sumResult / count : 0;
                        trends.clear();
                        String trendsAVgStr = String.format(Locale.getDefault(), "%.2f", trendsAVg);
                        bundle.putString(key, trendsAVgStr);
                        LoggerFactory.getTraceLogger().info("MemoryMonitor", key + ":" + trendsAVgStr);
                    }
                    seriesByName.clear();
                }
            }
            memoryDetail.append("dalvikTotalAvailable:").append(MemoryStats.getMaxMemory());
            bundle.putString("memoryDetail", memoryDetail.toString());
            LoggerFactory.getTraceLogger().info( "MemoryMonitor","memoryDetail:" + memoryDetail.toString());

            // The trim history is copied into the report and then cleared, so each period carries
            // only its own events.
            if(ComponentCallbacksImpl.getTrimLevels().size() > 0) {
                bundle.putString("memoryTrimLevel", ComponentCallbacksImpl.joinTrimLevels());
                LoggerFactory.getTraceLogger().info( "MemoryMonitor", "memoryTrimLevel:" + ComponentCallbacksImpl.joinTrimLevels());
                ComponentCallbacksImpl.clearTrimLevels();
            }

            // Resetting to the sentinels starts the next period's PSS range fresh.
            minTotalPss = Long.MAX_VALUE;
            maxTotalPss = Long.MIN_VALUE;
        }
        return bundle;
    }

    public void notifyLeak(Map<String,String> message) {
        logInfo("notifyLeak");
        // Writes the caller's map as a canary record under the memory category.
        APMUtil.writeApmLog("memory", "canary", message);
    }

    /**
     * With upload true, each entry's state is only logged and nothing is removed.
     */
    public void handleDestroyActivities() {
        checkDestroyedActivities(true);
    }

    /**
     * Logs each destroyed activity as name:1 when its weak reference is cleared and name:0 while
     * it is still reachable. With upload false, cleared keys are collected first and removed after
     * the loop, because removing during the entrySet iteration would throw
     * ConcurrentModificationException.
     */
    private void checkDestroyedActivities(boolean upload) {
        try {
            String readyForRemove;
            ArrayList<String> removeList = new ArrayList<>();
            for(Map.Entry<String, WeakReference<Activity>> entry : destroyedActivities.entrySet()) {
                String currentName = entry.getKey();
                Activity activity = entry.getValue().get();
                if(activity == null) {
                    readyForRemove = currentName;
                } else {
                    readyForRemove = null;
                }
                LoggerFactory.getTraceLogger().warn("MemoryMonitor", currentName + ":" + ((activity == null) ? "1" : "0"));
                if(!upload && readyForRemove != null) {
                    removeList.add(currentName);
                }
            }
            if(!upload) {
                for(String key : removeList) {
                    destroyedActivities.remove(key);
                }
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("MemoryMonitor", t);
        }
    }

    static void runSampling(MemoryMonitor monitor) {
        LoggerFactory.getTraceLogger().info("MemoryMonitor", "runSampling");
        // Once the score buffer is full, only the size is logged and no snapshot is taken.
        if (!monitor.hasCapacity()) {
            LoggerFactory.getTraceLogger().info("MemoryMonitor", "runSampling in MAX : " + monitor.samples.size());
        } else {
            monitor.recordStats(new MemoryStats(false));
        }
    }

    // 软引用被回收说明发生过GC，此时检查各Activity的泄漏情况
    static void runDetecting(MemoryMonitor monitor) {
        // Leak checks run only after a GC is inferred: the cleared sentinel is replaced with a new
        // one so the next GC can be seen, and then each entity's detectLeak is called.
        if (sdkSupported && !APMUtil.isLeakDetectionDisabled()) {
            if (monitor.gcSentinel.get() != null) {
                LoggerFactory.getTraceLogger().warn("MemoryMonitor", "runDetecting: no GC detected");
            } else {
                LoggerFactory.getTraceLogger().warn("MemoryMonitor", "runDetecting: GC occured !");
                Object sentinel = new Object();
                monitor.gcSentinel = new SoftReference<>(sentinel);
                if (monitor.entityMap != null) {
                    synchronized (monitor.entityMap) {
                        ArrayList<DetectedEntity> leaks = null;
                        // Entities to report are gathered first and written afterward, all under
                        // the entity map's lock; each report carries the class name, the actual
                        // count and the entity's toString as its reason.
                        for (DetectedEntity entity : monitor.entityMap.values()) {
                            if (entity.detectLeak()) {
                                if (leaks == null) {
                                    leaks = new ArrayList<>();
                                }
                                leaks.add(entity);
                            }
                        }
                        if (leaks != null) {
                            for (DetectedEntity entity : leaks) {
                                String className = entity.getClassName();
                                String count = String.valueOf(entity.getActualCount());
                                String reason = entity.toString();
                                HashMap<String, String> leakInfo = new HashMap<>();
                                leakInfo.put("memVC", className);
                                leakInfo.put("count", count);
                                leakInfo.put("reason", reason);
                                LoggerFactory.getTraceLogger().info("MemoryMonitor", "runDetecting: " + reason);
                                APMUtil.writeApmLog("memory", "leak", leakInfo);
                            }
                        }
                    }
                }
            }
        }
    }

    private void logInfo(String message) {
        LoggerFactory.getTraceLogger().info("MemoryMonitor", message);
    }

}
