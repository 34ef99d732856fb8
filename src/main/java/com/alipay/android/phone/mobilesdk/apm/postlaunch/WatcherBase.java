/*
 * Provides the shared tick loop for the post-launch watchers. start schedules a WatcherTask on the
 * timer handler after intervalMillis, and each tick calls sample and then shouldStop. stop cancels
 * any pending tick and notifies the listener.
 */
package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import android.os.Handler;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.tools.HandlerThreadFactory;

import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
abstract class WatcherBase implements IAutoStopWatcher, MetricsSource {

    private static final long INTERVAL_MS = TimeUnit.SECONDS.toMillis(1L); // 采样间隔
    long intervalMillis;
    volatile boolean running;
    /**
     * Counts the ticks so far; WatcherTask increments it and stops the watcher once it exceeds
     * 180.
     */
    int tickCount;
    private IAutoStopWatcher.OnStopListener stopListener;
    Runnable tickTask;

    public WatcherBase() {
        running = false;
        tickCount = 0;
        tickTask = new WatcherTask(this);

        intervalMillis = INTERVAL_MS;
        long alteredMillis = 0L;
        if (alteredMillis > 0) {
            intervalMillis = alteredMillis;
        }
    }

    public void start() {

        if (!running) {
            running = true;
            // Clears any pending tick first, so a restart never leaves two loops running.
            getTimerHandler().removeCallbacks(tickTask);
            getTimerHandler().postDelayed(tickTask, intervalMillis);
        }
    }

    public void stop() {
        // Only a running watcher stops, so the listener hears about each run at most once.
        if (running) {
            LoggerFactory.getTraceLogger().info("IAutoStopWatcher", this + " stopped.");
            running = false;
            getTimerHandler().removeCallbacks(tickTask);
            if (stopListener != null) {
                stopListener.onStopped();
            }
        }
    }

    abstract void sample();

    public void setOnStopListener(IAutoStopWatcher.OnStopListener listener) {
        // A null listener is ignored and keeps the previous one.
        if (listener != null) {
            this.stopListener = listener;
        }
    }

    protected static Handler getTimerHandler() {
        return HandlerThreadFactory.getTimerThreadHandler();
    }
}
