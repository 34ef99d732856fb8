/*
 * Measures frames per second. Each countFrame call adds one frame, and once more than a second of
 * elapsedRealtimeNanos has passed since the window began, the count is divided by the elapsed
 * time. checkFps returns the last computed rate, and staggeredLog logs it when the window has
 * advanced. All methods synchronize on the instance, so counting and reading can run on different
 * threads.
 */
package com.alipay.iot.barreleye.ptrace.utils;

import android.os.SystemClock;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace",
        ExportJarName = "api",
        Level = "lib",
        Product = "IoTSDK-Base")
public class FpsCounter {
    private int mFrameCount = 0;
    private long mLastTime = 0;
    private long mLastPrintTime = 0;
    private double mLatestFps = 0;
    private boolean mPause = false;
    private final static String TAG = "FpsCounter";

    private final static long NANO_PER_SECOND = 1000 * 1000 * 1000;

    /**
     * Count frame
     * @return true when update fps
     */
    public synchronized boolean countFrame() {
        boolean updateFps = false;
        if (!mPause) {
            mFrameCount++;

            long thisTime = SystemClock.elapsedRealtimeNanos();
            // A zero mLastTime means no window is open, so this frame starts one and is counted in
            // it.
            if (mLastTime == 0) {
                mLastTime = thisTime;
            }

            long timeInterval = thisTime - mLastTime;
            if (timeInterval > NANO_PER_SECOND) {
                // For example, 61 frames over 1.02e9 ns gives 61 × 1e9 / 1.02e9 ≈ 59.8 fps.
                mLatestFps = ((double)mFrameCount) * (double)NANO_PER_SECOND / (double) timeInterval;
                mFrameCount = 0;
                mLastTime = thisTime;
                updateFps = true;
            }
        }

        return updateFps;
    }

    public synchronized double checkFps() {
        return mLatestFps;
    }

    public synchronized void staggeredLog() {
        if (!mPause) {
            if (mLastPrintTime == 0) {
                mLastPrintTime = mLastTime;
            }

            // Logging follows window updates, not the wall clock. The first call only records a
            // baseline, and later calls log once mLastTime has moved more than a second past the
            // last print.
            if (mLastTime > mLastPrintTime + NANO_PER_SECOND) {
                mLastPrintTime = mLastTime;
                Log.d(TAG,"Latest fps is " + (int)mLatestFps);
            }
        }
    }

    public synchronized boolean countAndLog() {
        boolean updateFps = countFrame();
        staggeredLog();
        return updateFps;
    }

    public synchronized void clear() {
        mFrameCount = 0;
        mLastTime = 0;
        mLastPrintTime = 0;
        mLatestFps = 0;
    }

    /**
     * State is cleared so that counting after resume starts a fresh window instead of measuring
     * across the paused gap.
     */
    public synchronized void pause() {
        mPause = true;
        clear();
    }

    public synchronized void resume() {
        mPause = false;
    }
}
