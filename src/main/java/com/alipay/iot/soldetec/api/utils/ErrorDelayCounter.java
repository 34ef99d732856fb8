package com.alipay.iot.soldetec.api.utils;

/**
 * Counts consecutive errors and gives the delay before the next retry: the n-th error gets the
 * n-th delay, and every later one the last.
 */
public final class ErrorDelayCounter {
    private final int[] mDelays;
    private int mErrorCount;

    public ErrorDelayCounter(int... delays) {
        mDelays = delays;
    }

    public synchronized int incrementAndGetDelay() {
        mErrorCount++;
        if (mDelays == null || mDelays.length == 0) {
            return 0;
        }
        return mDelays[Math.min(mErrorCount, mDelays.length) - 1];
    }

    public synchronized int getErrorCount() {
        return mErrorCount;
    }

    public synchronized void clearError() {
        mErrorCount = 0;
    }
}
