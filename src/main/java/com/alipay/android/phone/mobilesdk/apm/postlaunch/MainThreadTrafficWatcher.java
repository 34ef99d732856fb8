/*
 * Tracks how busy the main thread is by acting as a Printer that reads lines marking the start and
 * end of each handled message, in the format that Android's Looper message logging uses. Each end
 * line posts a TrafficRecordTask to the timer thread along with the end time, while lastBeginTime
 * holds the latest start. recentSamples, a LimitedQueue built with 8, decides stopping through its
 * idle share, and samples feeds the averages report.
 */
package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Printer;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MainThreadTrafficWatcher extends WatcherBase implements Printer {

    long lastBeginTime;
    /**
     * True from start until the first stop path; it blocks a second start and decides whether stop
     * posts an unregister task.
     */
    private volatile boolean tracking = false;
    private Handler mainHandler;
    TrafficMetaData currentSample;
    List<TrafficMetaData> samples;
    Queue<TrafficMetaData> recentSamples;

    public MainThreadTrafficWatcher() {
        mainHandler = new Handler(Looper.getMainLooper());
        samples = new LinkedList<TrafficMetaData>();
        recentSamples = new LimitedQueue(8);
    }

    @Override
    public void println(String x) {
        // An empty or null line ends tracking, as does any line not starting with '>' or '<'.
        // tracking is cleared before stop, so these paths notify the listener but post no
        // unregister task.
        if (TextUtils.isEmpty(x)) {
            if (tracking) {
                tracking = false;
                stop();
            }
            return;
        }

        // A '>' marks a message start and a '<' marks its end; the end time is captured here and
        // handed to the timer thread.
        if (x.charAt(0) == '>') {
            lastBeginTime = SystemClock.elapsedRealtime();
        } else if (x.charAt(0) == '<') {
            long now = SystemClock.elapsedRealtime();
            getTimerHandler().post(new TrafficRecordTask(this, now));
        } else if (tracking) {
            tracking = false;
            stop();
        }

    }


    @Override
    public final void start() {
        // The tick loop is scheduled through super.start, and the main-thread registration is
        // posted.
        if (!tracking) {
            tracking = true;
            super.start();
            postToMainThread(new TrafficWatcherRegisterTask(this));
        }
    }

    @Override
    void sample() {
    }

    @Override
    public final boolean shouldStop() {
        try {
            // Durations are computed on a copy, and then idle rate = idle / (busy + idle); busy 40
            // and idle 60 give 0.6, which stops the watcher. With no samples, 0/0 is NaN and NaN >
            // 0.5 is false, so the watcher keeps running.
            List<TrafficMetaData> recentSamplesCopy = new ArrayList<TrafficMetaData>(recentSamples);
            for (TrafficMetaData eachSample : recentSamplesCopy) {
                eachSample.computeDurations();
            }

            double busySum = 0;
            double idleSum = 0;
            for (TrafficMetaData sample : recentSamplesCopy) {
                busySum += sample.duration;
                idleSum += sample.interval;
            }

            double idleRate = idleSum / (busySum + idleSum);
            if (idleRate > 0.5F) {
                return true;
            } else {
                return false;
            }
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().error("MainThreadTrafficWatcher","should stop for main traffic watcher.",t);
        }

        return false;
    }

    private void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @Override
    public final void stop() {
        // super.stop notifies the listener first. The unregister task is posted only while
        // tracking is still true, which holds when the tick task stops the watcher.
        super.stop();
        LoggerFactory.getTraceLogger().info("MainThreadTrafficWatcher","onStop:" + tracking);
        if (tracking) {
            postToMainThread(new TrafficWatcherUnregisterTask(this));
        }
    }

    @Override
    public final Map<String, String> getMetrics() {
        try {
            List<TrafficMetaData> temp = new LinkedList<TrafficMetaData>(samples);
            double busySum = 0;
            double idleSum = 0;
            for (TrafficMetaData sample : temp) {
                busySum += sample.duration;
                idleSum += sample.interval;
            }
            int size = temp.size();
            // All samples are averaged, not just the recent ones; an empty list makes the double
            // divisions give NaN strings rather than throw.
            double avgBusy = busySum / size;
            double avgIdle = idleSum / size;
            Map<String, String> metrics = new HashMap<String, String>();
            metrics.put("avgBusy", String.valueOf(avgBusy));
            metrics.put("avgIdle", String.valueOf(avgIdle));
            metrics.put("idleRate", String.valueOf(idleSum / (busySum + idleSum)));
            return metrics;
        } catch (Throwable t) {
            //ignore any error exception.
        }

        return new HashMap<String, String>();
    }

}
