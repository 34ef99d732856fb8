/*
 * Each tick starts a HungryStopwatch probe on the timer thread and queues it on the main thread;
 * SensitiveProbeCallback then posts a HungryRecordTask back to the timer thread with the finished
 * stopwatch. delaySamples feeds the max, mean and min report, while recentDelays, a LimitedQueue
 * built with 8, drives the stop decision.
 */
package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MainThreadSensitiveWatcher extends WatcherBase {

    private HungryStopwatch probe;
    private Handler mainHandler;
    List<HungryMetaData> delaySamples;
    Queue<HungryMetaData> recentDelays;
    public MainThreadSensitiveWatcher() {
        mainHandler = new Handler(Looper.getMainLooper());
        delaySamples = new LinkedList<HungryMetaData>();
        recentDelays = new LimitedQueue(8);
        SensitiveProbeCallback callback = new SensitiveProbeCallback(this);
        this.probe = new HungryStopwatch(callback);
    }

    @Override
    public final Map<String, String> getMetrics() {
        try {
            // Works on a copy of the sample list. With no samples, Collections.max throws, and the
            // catch turns that into an empty map.
            List<HungryMetaData> temp = new LinkedList<HungryMetaData>(delaySamples);
            HungryMetaData maxDelayMeta = Collections.max(temp);
            HungryMetaData minDelayMeta = Collections.min(temp);
            long sum = 0;
            for (HungryMetaData eachMeta : temp) {
                sum += eachMeta.hungryDuration;
            }
            // The mean is the plain average of hungryDuration; for example, durations 4, 6 and 20
            // give 30/3 = 10.0.
            float mean = (float) sum / temp.size();
            Map<String, String> metrics = new HashMap<String, String>();
            metrics.put("maxDelay", String.valueOf(maxDelayMeta.hungryDuration));
            metrics.put("meanDelay", String.valueOf(mean));
            metrics.put("minDelay", String.valueOf(minDelayMeta.hungryDuration));
            return metrics;
        } catch (Throwable t) {
            // ignore;
        }

        return new HashMap<String, String>();
    }

    @Override
    public final boolean shouldStop() {
        // No decision is made until 8 recent delays are held. After that, the watcher stops only
        // when every one of them is at most 10, so a single 12 among seven 3s keeps it running.
        if (recentDelays.size() < 8) {
            return false;
        }
        try {
            boolean shouldStop = true;
            List<HungryMetaData> recentDelaysCopy = new LinkedList<HungryMetaData>(recentDelays);
            for (HungryMetaData delay : recentDelaysCopy) {
                long temp = delay.hungryDuration;
                if (temp > 10) {
                    shouldStop = false;
                }
            }
            return shouldStop;
        } catch (Throwable t) {
            // ignore any errors and return false
        }

        return false;
    }

    @Override
    void sample() {
        // 启动探针并post到主线程
        this.probe.start();
        // The probe is started before it is queued, so its start is taken on the timer thread
        // ahead of the main-thread run.
        mainHandler.post(this.probe);
    }

}
