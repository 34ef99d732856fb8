/*
 * Turns an asynchronous state query into a blocking call. requestFaceVerifyStateSync stores a
 * fresh request id, asks the callback for the face verification state, arms a timeout timer and
 * then waits on a shared lock. The answer comes back through setFaceVerifyState, which accepts it
 * only when its id matches the pending one, copies it into a reused JSON object and wakes the
 * waiter. A timeout or cancelRequest feeds the same path with a marker object that sets
 * monitorTimeOut or ignoreResult to true, so callers read those keys to tell a real state from a
 * synthetic one.
 */
package com.alipay.iot.component.guard.verifyid.monitor;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 人脸识别状态监控
 */
@MpaasClassInfo(BundleName = "iot-component-guard", ExportJarName = "unknown", Level = "product", Product = ":iot-component-guard")
public class SoldeTecVerifyIdFaceMonitor {

    private static final String TAG = "SoldeTecVerifyIdFaceMonitor";
    public static final String KEY_TIME_OUT = "monitorTimeOut";
    public static final String KEY_IGNORE_RESULT = "ignoreResult";

    private ScheduledFuture<?> mScheduledFuture = null;
    private String mRequestId = null;
    private final Object mLock = new Object();

    /**
     * Reused for every answer: it is cleared and refilled each time an answer is accepted, and
     * this same instance is returned to the caller, so a later answer overwrites what an earlier
     * caller still holds.
     */
    private final JSONObject mFaceVerifyStateJson = new JSONObject();

    /**
     * 请求人脸识别SDK的状态,同步等待结果或超时
     */
    public JSONObject requestFaceVerifyStateSync(IFaceMonitorCallback callback, int monitorTimeOutSec) {
        synchronized (mLock) {
            // The id is the current time in milliseconds, and setFaceVerifyState compares ids with
            // equals, so an answer that carries an older id is dropped.
            final String requestId = String.valueOf(System.currentTimeMillis());
            mRequestId = requestId;

            // 调用接口,取回数据
            callback.requestFaceVerifyState(requestId);
            // If no answer arrives within monitorTimeOutSec seconds, the timer sends a marker with
            // monitorTimeOut set to true through the same matching path, and that ends the wait.
            startTimer(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    json.put(KEY_TIME_OUT, true);
                    setFaceVerifyState(mRequestId, json);
                }
            }, monitorTimeOutSec);
            try {
                // wait releases mLock, which lets the timer thread and the answering thread enter
                // setFaceVerifyState. If the wait is interrupted, the error is logged and the
                // current contents of the shared object are returned.
                mLock.wait();
            } catch (InterruptedException e) {
                BioLog.e(e);
            }

            return mFaceVerifyStateJson;
        }
    }

    /**
     * 设置人脸识别SDK的当前状态
     * 如果是过时的回调就丢弃
     */
    public void setFaceVerifyState(String requestId, JSONObject faceVerifyStateJson) {
        synchronized (mLock) {
            // Only the pending id is accepted, and clearing mRequestId afterwards turns any
            // further answer with that id into a no-op.
            if (requestId.equals(mRequestId)) {
                stopTimer();
                mRequestId = null;
                mFaceVerifyStateJson.clear();
                mFaceVerifyStateJson.putAll(faceVerifyStateJson);
                mLock.notify();
            }
        }
    }

    /**
     * 终止当前的请求,避免无谓的等待
     */
    public void cancelRequest() {
        // Does nothing when no request is pending. Otherwise it completes the pending request with
        // ignoreResult set to true, so the waiter returns at once.
        synchronized (mLock) {
            if (mRequestId != null) {
                JSONObject json = new JSONObject();
                json.put(KEY_IGNORE_RESULT, true);
                setFaceVerifyState(mRequestId, json);
            }
        }
    }

    private synchronized void startTimer(Runnable runnable, int monitorTimeOutSec) {
        // Any earlier timer is cancelled first, so at most one timeout task is scheduled at a
        // time.
        stopTimer();
        mScheduledFuture = ThreadUtils.schedule(runnable, "SoldeTecVerifyIdFaceMonitor_timer", monitorTimeOutSec, TimeUnit.SECONDS);
    }

    private synchronized void stopTimer() {
        if (mScheduledFuture != null) {
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-guard", ExportJarName = "unknown", Level = "product", Product = ":iot-component-guard")
    public interface IFaceMonitorCallback {
        /**
         * 请求人脸识别SDK的当前状态
         *
         * @param requestId 请求id，用于匹配状态回调
         */
        void requestFaceVerifyState(String requestId);
    }
}
