/*
 * Measures, in milliseconds of elapsed realtime, how long after construction the main looper
 * reaches a task posted at that moment. HomePageRenderTask fills loopReadyTime on the main thread;
 * the WatcherBase ticks then see shouldStop turn true, and the gap is reported as "homerender".
 */
package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class HomePageRenderWatcher extends WatcherBase {

    private final AtomicLong startTime;
    AtomicLong loopReadyTime;

    public HomePageRenderWatcher() {
        startTime = new AtomicLong(SystemClock.elapsedRealtime());

        Looper mainLoop = Looper.getMainLooper();
        Handler handler = new Handler(mainLoop);

        handler.post(new HomePageRenderTask(this));
    }


    @Override
    void sample() {

    }

    @Override
    public final Map<String, String> getMetrics() {
        HashMap<String, String> metrics = new HashMap();
        // Before the task has run, the map stays empty, so no homerender value is reported.
        if (loopReadyTime != null && startTime != null) {


            long duration = loopReadyTime.get() - startTime.get();
            metrics.put("homerender", String.valueOf(duration));
            "homerender:".concat(String.valueOf(duration));
        }
        return metrics;
    }

    @Override
    public final boolean shouldStop() {
        if (loopReadyTime != null) {
            return true;
        } else {
            return false;
        }
    }

}
