/*
 * Counts down in whole seconds on the main looper. start() posts one Runnable that reports the
 * seconds left, decrements the count and reposts itself after 1000 ms; when the count reaches zero
 * it reports the finish instead. The count and the cancel flag are shared by that Runnable and by
 * start() and cancel().
 */
package com.alipay.bizoperation.framework.timeout.module;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Counts whole seconds down on the main looper: a tick with the seconds left each second, then
 * the finish once none are left. cancel() stops it.
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CustomCountDown {

    public interface CountDownCallback {
        void onCountDownTick(int seconds);

        void onCountDownFinish();
    }

    public static class Build {
        private int duration;
        private CountDownCallback callback;

        /**
         * If duration is never set it stays 0, so the countdown reports the finish at once. The
         * callback may be left null, and the countdown then runs without reporting anything.
         */
        public Build duration(int seconds) {
            this.duration = seconds;
            return this;
        }

        public Build callback(CountDownCallback callback) {
            this.callback = callback;
            return this;
        }

        public CustomCountDown build() {
            return new CustomCountDown(duration, callback);
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CountDownCallback mCallback;
    private int mLeft;
    private boolean mCancelled;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            // Worked example: with a duration of 3, ticks report 3, 2 and 1 at about 0 s, 1 s and
            // 2 s, and the finish comes at about 3 s. A duration of 0 or less finishes on the
            // first run with no tick.
            if (mLeft <= 0) {
                if (mCallback != null) {
                    mCallback.onCountDownFinish();
                }
                return;
            }
            if (mCallback != null) {
                mCallback.onCountDownTick(mLeft);
            }
            mLeft--;
            mHandler.postDelayed(this, 1000);
        }
    };

    private CustomCountDown(int seconds, CountDownCallback callback) {
        this.mLeft = seconds;
        this.mCallback = callback;
    }

    public void start() {
        // Only the flag is reset, not mLeft, so starting again after cancel() continues from the
        // seconds still left.
        mCancelled = false;
        mHandler.post(mTick);
    }

    public void cancel() {
        mCancelled = true;
        // removeCallbacks drops the pending tick. The flag makes any run that still happens return
        // without calling back or reposting.
        mHandler.removeCallbacks(mTick);
    }
}
