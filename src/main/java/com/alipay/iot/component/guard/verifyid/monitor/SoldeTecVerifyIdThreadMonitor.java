package com.alipay.iot.component.guard.verifyid.monitor;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/*
 * Monitor Verify thread, inform blocked if the thread blocks longer time than defined;
 */
@MpaasClassInfo(BundleName = "iot-component-guard", ExportJarName = "unknown", Product = ":iot-component-guard",
        Level = "product")
public class SoldeTecVerifyIdThreadMonitor {
    private static final String TAG = "SoldeTecVerifyIdThreadMonitor";

    @MpaasClassInfo(BundleName = "iot-component-guard", ExportJarName = "unknown", Product = ":iot-component-guard",
            Level = "product")
    public interface IThreadMonitorCallback {
        void runInVerifyIdThread(Runnable runnable);

        void notifyVerifyIdThreadBlock();
    }

    private IThreadMonitorCallback mCallback;

    /**
     * Zero means no probe is pending; otherwise it holds the time the pending probe was posted.
     */
    private volatile long mWatchDogCount = 0;
    private ScheduledFuture<?> mWatchDogTimer = null;
    private int mWatchDogPeriod = 10;
    private boolean mStarted = false;

    /*
     * Start to monitor the verify thread;
     */
    public synchronized void start(IThreadMonitorCallback callback, int period) {
        // Calling start again replaces the callback and period and reschedules the timer.
        mStarted = true;
        mCallback = callback;
        mWatchDogPeriod = period;
        startThreadWatchDog();
    }

    /*
     * Re-start the monitor, can only be called after monitor started
     */
    public synchronized void reStart() {
        if (!mStarted) {
            return;
        }
        startThreadWatchDog();
    }

    /*
     * Stop to monitoring the verify thread, and release the monitor callback;
     */
    public synchronized void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        mCallback = null;
        stopThreadWatchDog();
    }

    // start watch dog
    private void startThreadWatchDog() {
        stopThreadWatchDog();

        // Discards any pending probe so a restart does not report a block on its first tick.
        mWatchDogCount = 0;

        Runnable watDogRun = new Runnable() {
            @Override
            public void run() {
                handleWatchDogInPeriod();
            }
        };

        // With a period of 10, the first check comes after 10 seconds and later checks come at
        // least 10 seconds apart.
        mWatchDogTimer = ThreadUtils.scheduleWithFixedDelay(watDogRun, "SoldeTecVerifyIdThreadMonitor_watchDog",
                mWatchDogPeriod, mWatchDogPeriod, TimeUnit.SECONDS);
    }

    // stop watch dog
    private void stopThreadWatchDog() {
        if (mWatchDogTimer != null) {
            mWatchDogTimer.cancel(true);
            mWatchDogTimer = null;
        }
    }

    // handle watch dog event in every monitoring period;
    private synchronized void handleWatchDogInPeriod() {
        // Handles a tick that was already running when stop() cancelled the timer.
        if (!mStarted) {
            stopThreadWatchDog();
            return;
        }

        // The probe from the previous tick has not run, so a block is reported on every tick until
        // it runs. No new probe is posted meanwhile.
        if (mWatchDogCount != 0) {
            // verify thread blocks;
            mCallback.notifyVerifyIdThreadBlock();
            return;
        }

        // Set before posting: if the callback runs the probe inline, its reset to zero must come
        // after this.
        mWatchDogCount = System.currentTimeMillis();
        runInVerifyIdThread(new Runnable() {
            @Override
            public void run() {
                // run in verify id thread, meaning the thread works;
                synchronized (SoldeTecVerifyIdThreadMonitor.this) {
                    mWatchDogCount = 0;
                }
            }
        });
    }

    // run runnable in verify thread
    private void runInVerifyIdThread(Runnable runnable) {
        IThreadMonitorCallback callback;
        synchronized (this) {
            callback = mCallback;
        }
        // After stop() the callback is null and no probe is posted.
        if (callback != null) {
            callback.runInVerifyIdThread(runnable);
        }
    }
}
