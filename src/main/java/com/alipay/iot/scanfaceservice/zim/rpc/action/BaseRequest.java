/*
 * Base class for one request that is handed to ActionCenter, either synchronously with the
 * response returned or asynchronously with the response delivered to a ResponseCallback. The
 * request, the callback and two volatile flags, running and canceled, are shared between the
 * caller's thread and runnables posted to the main looper. onCallback delivers the real response,
 * an optional delayed runnable delivers a timeout response, and cancel() suppresses any delivery
 * that has not yet run. In the shown code running becomes true only through setRunning, so the
 * timeout can only fire after something has called it.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.action;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(ExportJarName = "api", Level = "product", BundleName = "iot-component-scanfaceservice", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public abstract class BaseRequest {
    public String TAG;
    public ResponseCallback mCallback;
    public FacepayActionRequest mActionRequest;
    /**
     * Volatile because the main-looper runnables read and write these flags while cancel() and
     * setRunning may be called from other threads.
     */
    public volatile boolean running;
    public volatile boolean canceled;

    public BaseRequest() {
        TAG = getClass().getSimpleName();
        BioLog.d(TAG, new StringBuilder("new ").append(getClass().getName()).append("().").toString());
    }

    /**
     * Nulls the callback and sets canceled, so a pending onCallback or timeout delivers nothing;
     * it does not call ActionCenter, so work already handed over is not stopped here.
     */
    public void cancel() {
        mCallback = null;
        canceled = true;
        running = false;
        BioLog.w(TAG, "cancel() : mCallback = null, isCanceled = true, isRunning = false");
    }

    public FacepayActionRequest getActionRequest() {
        return mActionRequest;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Always clears running on the main looper, even when canceled, which also stops a later
     * timeout runnable from firing because that runnable checks running first.
     */
    public void onCallback(final ActionResponse response) {
        ThreadUtils.runMainLooper(new Runnable() {
            @Override
            public void run() {
                running = false;
                boolean canceled = isCanceled();
                BioLog.i(TAG, new StringBuilder("onCallback mCallback=").append(mCallback).append(", canceled=").append(canceled).toString());
                if (!canceled) {
                    // Read the callback once so a concurrent cancel() cannot null it between check and call
                    ResponseCallback callback = mCallback;
                    if (callback != null) {
                        try {
                            callback.onResponse(response);
                        } catch (Throwable throwable) {
                            // A throwing callback is logged and reported as vd_response_error, and
                            // is not rethrown into the looper.
                            BioLog.e(TAG, "executeRpc", throwable);
                            AlipayLoggerFactory.getExceptionLogger().addException("vd_response_error", "BaseRequest.onCallback", throwable);
                        }
                    }
                }
            }
        });
    }

    /**
     * Empty hooks that a subclass may override; nothing in this class calls them.
     */
    public void onRpcEnd(ActionResponse response) {
    }

    public void onRpcStart() {
    }

    public void requestAsync(FacepayActionRequest request, ResponseCallback callback) {
        // -1 fails the timeoutMillis > 0 test, so no timeout is scheduled.
        requestAsync(request, callback, -1L);
    }

    public void requestAsync(FacepayActionRequest request, ResponseCallback callback, long timeoutMillis) {
        // Both fields are set before the timeout is scheduled and the request is queued, so either
        // delivery path sees this request's callback.
        mActionRequest = request;
        mCallback = callback;
        ActionCenter actionCenter = ActionCenter.getInstance();
        BioLog.d(TAG, "requestAsync()...actionCenter:" + actionCenter);
        if (timeoutMillis > 0) {
            // Report a timeout if the request is still running once the delay has passed
            ThreadUtils.runMainLooper(new Runnable() {
                @Override
                public void run() {
                    // Because this runnable and onCallback's runnable both run on the main looper,
                    // only one of them delivers: for example, with timeoutMillis 5000 and no
                    // response after 5000 ms, running is still true, so this path wins and sets
                    // canceled, and a later onCallback then drops the real response.
                    if (running) {
                        ResponseCallback callback = mCallback;
                        // canceled is set before the callback runs so that an onCallback arriving
                        // afterwards is ignored.
                        canceled = true;
                        running = false;
                        if (callback != null) {
                            ActionResponse response = new ActionResponse();
                            response.retcode = "SMILE_NETWORK_TIMEOUT_ERROR";
                            response.retmessage = ZcodeConstants.getMessage(response.retSubCode = ZcodeConstants.ZCODE_OVER_TIME);
                            try {
                                callback.onResponse(response);
                            } catch (Throwable t) {
                                BioLog.e(TAG, "requestAsync", t);
                            }
                        }
                    }
                }
            }, timeoutMillis);
        }
        // With no ActionCenter instance the request is silently not sent, and the callback is only
        // called if a timeout fires.
        if (null != actionCenter) {
            actionCenter.requestActionAsync(this);
        }
    }

    /**
     * Leaves mCallback and the timeout untouched, and returns null when no ActionCenter instance
     * exists.
     */
    public ActionResponse requestSync(FacepayActionRequest request) {
        mActionRequest = request;
        ActionCenter actionCenter = ActionCenter.getInstance();
        BioLog.d(TAG, "requestSync()...actionCenter:" + actionCenter);
        if (null != actionCenter) {
            return actionCenter.requestAction(this);
        }
        return null;
    }

    public void setCallback(ResponseCallback mCallback) {
        this.mCallback = mCallback;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Called on the main looper with either the gateway response or a locally built
     * SMILE_NETWORK_TIMEOUT_ERROR response.
     */
    @MpaasClassInfo(ExportJarName = "api", Level = "product", BundleName = "iot-component-scanfaceservice", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    public interface ResponseCallback {
        void onResponse(ActionResponse response);
    }

}
