/*
 * Two shared loggers time the pre-launch and boot phases. reset fixes a start time, and each split
 * logs, at debug level, the gap from the previous split and from that start.
 */
package com.alipay.mobile.quinox.utils;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;


/**
 * Named time splits of a startup phase; each split is logged with the time since the last one and
 * since reset.
 */
public final class TimingLogger {
    private static final TimingLogger PRE_LAUNCH = new TimingLogger("PreLaunch");
    private static final TimingLogger BOOT = new TimingLogger("Boot");

    private final String name;
    private final List<Long> times = new ArrayList<>();
    private long start;

    private TimingLogger(String name) {
        this.name = name;
        // Timing starts when the class loads and runs until someone calls reset.
        reset();
    }

    public static TimingLogger getPreLaunchLogger() {
        return PRE_LAUNCH;
    }

    public static TimingLogger getBootLogger() {
        return BOOT;
    }

    public synchronized void reset() {
        reset(SystemClock.elapsedRealtime());
    }

    /** Starts over from the given elapsedRealtime. */
    public synchronized void reset(long startTime) {
        times.clear();
        start = startTime;
    }

    public synchronized void addSplit(String label) {
        // Same as the one-argument addSplitSpecfic.
        addSplitSpecfic(label, SystemClock.elapsedRealtime());
    }

    public synchronized void addSplitSpecfic(String label) {
        addSplitSpecfic(label, SystemClock.elapsedRealtime());
    }

    /**
     * A time earlier than the last split gives a negative gap.
     */
    public synchronized void addSplitSpecfic(String label, long time) {
        // Example: after a reset at 1000, splits at 1200 and 1500 log +200ms, total 200ms, then
        // +300ms, total 500ms.
        long last = times.isEmpty() ? start : times.get(times.size() - 1);
        times.add(time);
        TraceLogger.d("TimingLogger", name + " " + label + ": +" + (time - last) + "ms, total " + (time - start) + "ms");
    }

}
