/*
 * Turns an asynchronous result-page report into a blocking call. requestResultPageStateSync issues
 * a request id through the callback, starts a one-shot timeout timer and waits on mLock.
 * setResultPageState can be called by the reporter, by the timer with a timeout flag, or by
 * cancelRequest with an ignore flag. It accepts only the current id, stops the timer, copies the
 * state into the shared JSON object and wakes the waiter.
 */
package com.alipay.iot.component.guard.verifyid.monitor;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/*
 * Monitor verify result is displayed, and produce timeout result if verify result is not display in expect time;
 */
@MpaasClassInfo(BundleName = "iot-component-guard", ExportJarName = "unknown", Product = ":iot-component-guard",
        Level = "product")
public class SoldeTecVerifyIdResultPageMonitor {
    /**
     * Set to true in the state returned when no report arrives within timeoutSec.
     */
    public static final String KEY_TIME_OUT = "monitorTimeOut";
    /**
     * Set to true in the state returned after cancelRequest.
     */
    public static final String KEY_IGNORE_RESULT = "ignoreResult";
    private static final String TAG = "SoldeTecVerifyIdResultPageMonitor";

    @MpaasClassInfo(BundleName = "iot-component-guard", ExportJarName = "unknown", Product = ":iot-component-guard",
            Level = "product")
    public interface IResultPageMonitorCallback {
        void requestResultPageState(String requestId);
    }

    private ScheduledFuture<?> mScheduledFuture = null;
    private String mRequestId = null;
    private final Object mLock = new Object();
    /**
     * The same object is reused for every request, so the object returned by one call is
     * overwritten by the next.
     */
    private final JSONObject mResultPageStateJson = new JSONObject();

    /*
     * Blocking method for monitoring verify result page state;
     */
    public JSONObject requestResultPageStateSync(IResultPageMonitorCallback callback, int timeoutSec) {
        synchronized (mLock) {
            // The id is a millisecond timestamp; reports carrying an earlier id are dropped by
            // setResultPageState.
            mRequestId = String.valueOf(System.currentTimeMillis());
            callback.requestResultPageState(mRequestId);
            startTimer(new Runnable() {
                @Override
                public void run() {
                    JSONObject resultPageStateJson = new JSONObject();
                    resultPageStateJson.put(KEY_TIME_OUT, true);
                    // mRequestId is read when the timer fires, not when the timer is scheduled.
                    setResultPageState(mRequestId, resultPageStateJson);
                }
            }, timeoutSec);
            try {
                // wait releases mLock, which lets setResultPageState enter and call notify.
                mLock.wait();
            } catch (InterruptedException e) {
                BioLog.e(e);
            }
            return mResultPageStateJson;
        }
    }

    /*
     * Callback method, set result page state;
     */
    public void setResultPageState(String requestId, JSONObject resultPageStateJson) {
        synchronized (mLock) {
            // A report for an earlier request does not match the current id, so it changes
            // nothing.
            if (requestId.equals(mRequestId)) {
                stopTimer();
                // Clearing the id makes cancelRequest do nothing until the next request is issued.
                mRequestId = null;
                mResultPageStateJson.clear();
                mResultPageStateJson.putAll(resultPageStateJson);
                mLock.notify();
            }
        }
    }

    /*
     * Cancel pending request and ignore the result;
     */
    public void cancelRequest() {
        synchronized (mLock) {
            if (mRequestId != null) {
                JSONObject resultPageState = new JSONObject();
                resultPageState.put(KEY_IGNORE_RESULT, true);
                setResultPageState(mRequestId, resultPageState);
            }
        }
    }

    // schedule timer for timeout operation
    private synchronized void startTimer(Runnable runnable, int timeoutSec) {
        stopTimer();
        mScheduledFuture = ThreadUtils.schedule(runnable, "SoldeTecVerifyIdResultPageMonitor_timer", timeoutSec,
                TimeUnit.SECONDS);
    }

    // stop timer
    private synchronized void stopTimer() {
        if (mScheduledFuture != null) {
            // Passing true lets the cancel interrupt the timeout task if it is already running.
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }
    }
}
