/*
 * Tracks per-activity-class counts of creations and destructions so that a periodic check can
 * compare them. Lifecycle callbacks call recordCreate and recordDestroy. detectLeak recomputes the
 * balance and, while it stays at zero, uses SystemClock.uptimeMillis to measure how long that has
 * lasted against a 20-minute window. toString renders the counters as one comma-separated line for
 * logs and leak reports.
 */
package com.alipay.android.phone.mobilesdk.apm.memory;

import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.util.MonitorUtils;

import java.util.concurrent.TimeUnit;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-network", Level = "framework",Product = "基础组件")
public class DetectedEntity {

    private static final String tag = DetectedEntity.class.getSimpleName();
    /**
     * The time a zero balance must persist across detectLeak calls before the actual-count
     * comparison runs.
     */
    private static final long leakCheckIntervalMs = TimeUnit.MINUTES.toMillis(20);

    private String className;
    private int createCount;
    private int destroyCount;
    /**
     * createCount minus destroyCount, recomputed on each detectLeak call.
     */
    private int balance;
    private long actualCount;
    /**
     * Uptime at which the balance was first seen at zero, or 0 while not timing; it goes back to 0
     * whenever live instances remain.
     */
    private long zeroSinceMs;


    public final String getClassName() {
        return className;
    }

    public final long getActualCount() {
        return actualCount;
    }


    public DetectedEntity(String className) {
        this.className = className;
    }

    public final void recordCreate() {
        createCount++;
    }

    public final void recordDestroy() {
        destroyCount++;
    }

    public final boolean detectLeak() {
        boolean toNotify = false;
        balance = createCount - destroyCount;
        LoggerFactory.getTraceLogger().info(tag, "detectLeak: " + this);
        // One specific class name is exempt from every check.
        if ("com.eg.android.AlipayGphone.AlipayLogin".equals(className)) {
            //Do nothing
        } else if (balance < 0) {
            LoggerFactory.getTraceLogger().error(tag, "detectLeak: expect < 0, errors occurred.");
        } else if (balance > 0) {
            zeroSinceMs = 0;
        } else {
            long nowMs = SystemClock.uptimeMillis();
            // Example: a first zero balance seen at uptime 1,000,000 ms starts the clock, and a
            // call at 2,200,000 ms or later is 1,200,000 ms (20 minutes) past it and reaches the
            // comparison.
            if (zeroSinceMs == 0) {
                zeroSinceMs = nowMs;
            } else if (nowMs - zeroSinceMs >= leakCheckIntervalMs) {
                actualCount = -1;
                LoggerFactory.getTraceLogger().info(tag, "detectLeak: actual = " + actualCount);
                if (actualCount >= 0 && actualCount != balance) {
                    toNotify = true;
                }
            }
        }
        return toNotify;
    }

    @Override
    public String toString() {
        return MonitorUtils.concatArray(",", className, createCount, destroyCount, balance, actualCount, zeroSinceMs);
    }
}
