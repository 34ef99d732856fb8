/*
 * Runs four watchers after launch: a ThreadWatcher, the main-thread probe delay, main-thread
 * traffic and home-page render, and it listens for each one to stop. A counter starting at 4 drops
 * on every stop notice. When it reaches zero, the four metric maps are merged and logged as a
 * single performance event with sub type post_launch. The watchers stop on their own through
 * shouldStop or their tick limit, so the report waits for the slowest one.
 */
package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 启动完成之后的性能监测
 * <p/>
 * 监测项关注启动完成前后的状态
 * - 主线程：消息处理间隔和处理耗时
 * - 线程数目：闲时的线程基准数目及波动（时间参考）
 * - 首页渲染耗时
 * <p/>
 * 所有监测停止后通过性能监控通道上报
 */

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class PostLaunchMonitor implements IAutoStopWatcher.OnStopListener {

    /**
     * Makes start a one-shot call; later calls do nothing.
     */
    private volatile boolean started = false;
    private final WatcherBase threadWatcher;
    private final WatcherBase sensitiveWatcher;
    private final WatcherBase trafficWatcher;
    private final WatcherBase renderWatcher;
    /**
     * Holds one pending stop per watcher; WatcherBase.stop notifies only when a watcher changes
     * from running to stopped, so each watcher counts once per run.
     */
    private final AtomicInteger pendingStops;
    private static volatile PostLaunchMonitor instance = null;

    private PostLaunchMonitor() {
        threadWatcher = new ThreadWatcher();
        sensitiveWatcher = new MainThreadSensitiveWatcher();
        trafficWatcher = new MainThreadTrafficWatcher();
        renderWatcher = new HomePageRenderWatcher();

        threadWatcher.setOnStopListener(this);
        sensitiveWatcher.setOnStopListener(this);
        trafficWatcher.setOnStopListener(this);
        renderWatcher.setOnStopListener(this);

        pendingStops = new AtomicInteger(4);
    }

    /**
     * A synchronized lazy singleton; the constructor registers this instance as the stop listener
     * of every watcher.
     */
    public static synchronized PostLaunchMonitor getInstance() {
        if (instance == null) {
            instance = new PostLaunchMonitor();
        }
        return instance;
    }

    public static void startWatch() {
        PostLaunchMonitor.getInstance().start();
    }

    public void start() {
        if (!started) {
            LoggerFactory.getTraceLogger().debug("PostLaunchMonitor", "post launch monitor start watching..");
            threadWatcher.start();
            sensitiveWatcher.start();
            trafficWatcher.start();
            renderWatcher.start();
            started = true;
        }
    }

    @Override
    public void onStopped() {
        // Runs on the thread that called the watcher's stop; the atomic decrement lets exactly one
        // caller see zero.
        int pending = pendingStops.decrementAndGet();

        LoggerFactory.getTraceLogger().debug("PostLaunchMonitor", "listener onStopped:" + pending);

        // 当所有都结束之后,认为数据已经采集完毕,进行上报数据
        if (pending == 0) {
            LoggerFactory.getTraceLogger().info("PostLaunchMonitor", "all watcher are stopped");
            try {
                Map<String, String> threadInfo = threadWatcher.getMetrics();
                Map<String, String> trafficInfo = trafficWatcher.getMetrics();
                Map<String, String> sensitiveInfo = sensitiveWatcher.getMetrics();
                Map<String, String> renderInfo = renderWatcher.getMetrics();

                LoggerFactory.getTraceLogger().debug("PostLaunchMonitor",
                        "threadInfo:" + threadInfo + ", trafficInfo:"
                                + trafficInfo + "sensitiveInfo:" + sensitiveInfo + " renderInfo:" + renderInfo
                );

                // Later maps overwrite earlier ones on a shared key, so the order thread, traffic,
                // sensitive, render sets precedence.
                Map<String, String> combine = new HashMap<String, String>();
                combine.putAll(threadInfo);
                combine.putAll(trafficInfo);
                combine.putAll(sensitiveInfo);
                combine.putAll(renderInfo);

                Performance.Builder perf = new Performance.Builder();
                perf.setSubType("post_launch");
                perf.setLoggerLevel(2);

                // Each merged entry becomes one extra parameter of the event.
                Set<String> keys = combine.keySet();
                for (String key : keys) {
                    perf.addExtParam(key, combine.get(key));
                }

                Performance tempPerf = perf.build();
                LoggerFactory.getMonitorLogger().performance(
                        PerformanceID.MONITORPOINT_PERFORMANCE,
                        tempPerf
                );
            } catch (Throwable t) {
                // Any failure while collecting or logging is only traced, and the report is not
                // retried.
                LoggerFactory.getTraceLogger().error("PostLaunchMonitor", "post launch monitor logger failed.", t);
            }
        }
    }
}
