/*
 * Runs a background thread that watches Looper threads for stalls and the process for open
 * file-descriptor growth. Callers register Handlers through addThread. The first registration
 * starts the thread, and later ones are queued as pending and merged at the start of the next
 * cycle. Each cycle posts a HandlerChecker to the front of every handler's queue and waits one
 * sample interval, then reports each checker whose runnable has not run within its timeout, with
 * the stuck thread's stack; it then runs the descriptor check. The checker lists and completion
 * flags are guarded by the WatchDog instance's monitor.
 */
package com.alipay.iot.barreleye.ptrace;

import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public class WatchDog extends Thread {
    static final String TAG = "PtraceWatchdog";
    private boolean mStart = false;
    final ArrayList<HandlerChecker> mHandlerCheckers = new ArrayList<>();
    private ArrayList<HandlerChecker> mPendingCheckers = new ArrayList<>();
    private final long mCheckIntervalMs;
    final OpenFdMonitor mOpenFdMonitor;
    final IAPMCallback mCallback;

    private static APMConfigs.Watchdog sConfig;

    private static WatchDog sInstance;

    /**
     * sConfig must already be set; getInstance assigns it before constructing, and
     * OpenFdMonitor.create reads it too.
     */
    private WatchDog(IAPMCallback callback) {
        mCheckIntervalMs = sConfig.sampleInterval;
        mOpenFdMonitor = OpenFdMonitor.create(callback);
        mCallback = callback;
    }

    public static WatchDog getInstance(IAPMCallback callback) {
        // sConfig is replaced on every call, but the interval and descriptor monitor keep the
        // values read when the single instance was first built.
        APMConfigs.BaseConfig config = callback.getDependence().getConfigForMonitor("watchdog");
        if (config instanceof APMConfigs.Watchdog) {
            sConfig = (APMConfigs.Watchdog) config;
        } else {
            sConfig = new APMConfigs.Watchdog();
        }
        if (sInstance == null) {
            sInstance = new WatchDog(callback);
        }
        return sInstance;
    }

    /**
     * 一般使用主线程的Handler，等同于addThread(handler, 检查周期 * 2);
     *
     * @param thread 待检测的线程
     */
    public void addThread(Handler thread) {
        // With a 5000 ms sample interval the timeout is 10000 ms, the smallest value the
        // two-argument form accepts.
        addThread(thread, 2 * mCheckIntervalMs);
    }

    /**
     * 添加待检测线程
     *
     * @param thread    待检测的线程
     * @param timeoutMs 超时设置
     */
    public void addThread(Handler thread, long timeoutMs) {
        synchronized (this) {
            // Timeouts below two sample intervals are rejected; with a 5000 ms interval, 9999
            // throws and 10000 is accepted.
            if (timeoutMs < mCheckIntervalMs * 2) {
                throw new RuntimeException(
                        "timeout millis must large than " + mCheckIntervalMs * 2);
            }
            String threadName = thread.getLooper().getThread().getName();
            HandlerChecker checker = new HandlerChecker(thread, threadName, timeoutMs);
            // Once the thread is running, new checkers go to the pending list, which run() merges
            // at the top of its next cycle.
            if (isAlive()) {
                mPendingCheckers.add(checker);
            } else {
                mHandlerCheckers.add(checker);
                // mStart ensures start() is called at most once, since starting a Thread twice
                // throws.
                if (!mStart) {
                    Log.d(TAG, "start watchdog thread");
                    start();
                    mStart = true;
                }
            }
        }
    }

    /**
     * Called from run() with the monitor held, after the wait. For each overdue checker the stack
     * is joined with '|' for the report and with newlines for the log. With thresholdLow 5000 and
     * thresholdHigh 10000, 7000 ms overdue reports anr_low, 12000 reports anr_high, and 3000 is
     * only logged.
     */
    private void getBlockedStackTraces() {
        for (int i = 0; i < mHandlerCheckers.size(); i++) {
            HandlerChecker hc = mHandlerCheckers.get(i);
            if (hc.isOverdueLocked()) {
                StringBuilder stackString = new StringBuilder();
                StringBuilder stackLines = new StringBuilder();
                for (StackTraceElement element : hc.getBlockStackTrace()) {
                    stackString.append(element.toString()).append('|');
                    stackLines.append(element.toString()).append('\n');
                }
                // This is the value isOverdueLocked just computed for the same checker.
                long overdueMillis = mHandlerCheckers.get(i).getOverdueMillis();
                mCallback.getDependence().print(TAG,
                        mHandlerCheckers.get(i).mName + " blocked " + overdueMillis + "ms:\n" + stackLines);

                String eventId = null;
                if (overdueMillis >= sConfig.thresholdHigh) {
                    eventId = "anr_high";
                } else if (overdueMillis >= sConfig.thresholdLow) {
                    eventId = "anr_low";
                }
                if (eventId != null) {
                    Map<String, String> context = new HashMap<>();
                    context.put("threadName", mHandlerCheckers.get(i).mName);
                    context.put("timeoutMs", String.valueOf(overdueMillis));
                    context.put("threadStack", stackString.toString());
                    mCallback.getDependence().onReport(eventId, context);
                }
            }
        }
    }

    @Override
    public void run() {
        while (true) {
            long interval = mCheckIntervalMs;
            synchronized (this) {
                // Pending checkers are moved in under the lock so the list is not changed while it
                // is iterated below.
                for (HandlerChecker pending : mPendingCheckers) {
                    mHandlerCheckers.add(pending);
                }
                mPendingCheckers.clear();
                for (int i = 0; i < mHandlerCheckers.size(); i++) {
                    HandlerChecker hc = mHandlerCheckers.get(i);
                    // A checker whose earlier post has not run is not reposted, so its start time
                    // stays fixed and its overdue time keeps growing across cycles.
                    hc.scheduleCheckLocked();
                }
                long start = SystemClock.uptimeMillis();
                // wait() releases the monitor, letting HandlerChecker.run take it on the target
                // thread. An early wake-up only shortens the remaining time: with a 5000 ms
                // interval, waking after 3000 ms waits 2000 ms more.
                while (interval > 0) {
                    try {
                        wait(interval);
                    } catch (InterruptedException e) {
                        Log.wtf(TAG, e);
                    }
                    interval = mCheckIntervalMs - (SystemClock.uptimeMillis() - start);
                }
                getBlockedStackTraces();
                if (mOpenFdMonitor != null) {
                    mOpenFdMonitor.monitor();
                }
            }
        }
    }

    /**
     * The monitor for open fds.
     */
    @MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
    public static final class OpenFdMonitor {
        /**
         * Amount the watermark rises after each detected crossing.
         */
        private static final int FD_HIGH_WATER_MARK_STEP = 100;

        private final File mDumpDir;
        /**
         * Path of the descriptor number whose presence under /proc/self/fd marks a crossing; it
         * starts at the configured threshold.
         */
        private File mFdHighWaterMark;
        /**
         * Count of crossings handled so far; the current watermark is mFdThreshold + mIndex *
         * FD_HIGH_WATER_MARK_STEP.
         */
        private int mIndex = 0;
        private int mFdThreshold = 0;
        final IAPMCallback mCallback;

        OpenFdMonitor(File dumpDir, int fdThreshold, IAPMCallback callback) {
            mDumpDir = dumpDir;
            mFdThreshold = fdThreshold;
            mFdHighWaterMark = new File("/proc/self/fd/" + fdThreshold);
            mCallback = callback;
        }

        public static OpenFdMonitor create(IAPMCallback callback) {
            Log.d(TAG, "fd threshold " + sConfig.maxNumberOfFDs);
            return new OpenFdMonitor(new File(sConfig.dumpDirectory), sConfig.maxNumberOfFDs, callback);
        }

        /**
         * Writes lsof output for this process into a timestamped temp file in mDumpDir. It only
         * runs on API 26 and later, and the file is deleted if lsof exits nonzero.
         */
        private void lsofOpenDescriptors() {
            try {
                // dump the open descriptors
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                File dumpFile = File.createTempFile("fdLeak_" + timeStamp, ".txt", mDumpDir);
                Process process = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    process = new ProcessBuilder()
                            .command("/system/bin/lsof", "-p", String.valueOf(android.os.Process.myPid()))
                            .redirectErrorStream(true)
                            .redirectOutput(dumpFile)
                            .start();
                }


                if (process != null) {
                    int ret = process.waitFor();
                    if (ret != 0) {
                        Log.w(TAG, "Unable to dump open descriptors, lsof return code: " + ret);
                        dumpFile.delete();
                    }
                }
            } catch (InterruptedException | IOException e) {
                Log.w(TAG, "Unable to dump open descriptors: " + e);
            }
        }

        /**
         * Lists /proc/self/fd into a timestamped temp file and, on a zero exit code, reports
         * fd_leak with the dump path. mIndex is already incremented by monitor(), so crossing 1000
         * reports 1100.
         */
        private void lsOpenDescriptors() {
            try {
                // dump the open descriptors
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                File dumpFile = File.createTempFile("fdLeak_" + timeStamp, ".txt", mDumpDir);
                Process process = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    process = new ProcessBuilder()
                            .command("/system/bin/ls", "-al", "/proc/self/fd")
                            .redirectErrorStream(true)
                            .redirectOutput(dumpFile)
                            .start();
                }


                if (process != null) {
                    int ret = process.waitFor();
                    if (ret != 0) {
                        Log.w(TAG, "Unable to dump open descriptors, lsof return code: " + ret);
                        dumpFile.delete();
                    } else {
                        Map<String, String> context = new HashMap<>();
                        context.put("fd_threshold", Integer.toString(mFdThreshold + mIndex * FD_HIGH_WATER_MARK_STEP));
                        context.put("fd_dump", dumpFile.getAbsolutePath());
                        mCallback.getDependence().onReport("fd_leak", context);
                    }
                }
            } catch (InterruptedException | IOException e) {
                Log.w(TAG, "Unable to dump open descriptors: " + e);
            }
        }

        /**
         * Monitors the open file descriptors for potential file descriptor leaking.
         * If it is evaluated to leak, it will dump the open file descriptors.
         */
        public boolean monitor() {
            boolean fileDescriptorLeaking = false;
            // The entry exists only while a descriptor with that number is open in this process.
            if (mFdHighWaterMark.exists()) {
                fileDescriptorLeaking = true;

                // file descriptor is leaking
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mIndex++;
                    lsOpenDescriptors();
                    // With a threshold of 1000, the watermark moves to 1100 after the first
                    // crossing, then to 1200.
                    int nextFdThreshold = mFdThreshold + mIndex * FD_HIGH_WATER_MARK_STEP;
                    mFdHighWaterMark = new File("/proc/self/fd/" + nextFdThreshold);
                }
            }
            return fileDescriptorLeaking;
        }
    }

    @MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
    public final class HandlerChecker implements Runnable {
        private final Handler mHandler;
        private final String mName;
        private final long mWaitMax;   // 阈值
        /**
         * True when no posted check is outstanding. It starts true so that the first
         * scheduleCheckLocked posts.
         */
        private boolean mCompleted;
        private long mStartTime;
        /**
         * Updated only by isOverdueLocked and read afterwards through getOverdueMillis.
         */
        private long mOverdueMillis;   // 已等待时长

        HandlerChecker(Handler handler, String name, long waitMaxMillis) {
            mHandler = handler;
            mName = name;
            mWaitMax = waitMaxMillis;
            mCompleted = true;
        }

        public void scheduleCheckLocked() {
            if (mCompleted) {
                mCompleted = false;
                mStartTime = SystemClock.uptimeMillis();
                // Posting at the front puts the check ahead of queued messages. The delay
                // therefore measures the message currently executing rather than the backlog.
                mHandler.postAtFrontOfQueue(this);
            }
        }

        @Override
        public void run() {
            // Locks the enclosing WatchDog, the same monitor the watchdog loop holds. The flag
            // changes only while the loop is inside wait().
            synchronized (WatchDog.this) {
                mCompleted = true;
            }
        }

        public boolean isOverdueLocked() {
            // Elapsed time is computed even when the check has completed. The flag alone decides
            // whether the checker is overdue.
            mOverdueMillis = SystemClock.uptimeMillis() - mStartTime;
            return (!mCompleted) && (mOverdueMillis >= mWaitMax);
        }

        public StackTraceElement[] getBlockStackTrace() {
            // The stack is sampled when this is called, after the interval, not at the moment the
            // thread stalled.
            return mHandler.getLooper().getThread().getStackTrace();
        }

        public long getWaitMaxMillis() {
            return mWaitMax;
        }

        public long getOverdueMillis() {
            return mOverdueMillis;
        }
    }
}
