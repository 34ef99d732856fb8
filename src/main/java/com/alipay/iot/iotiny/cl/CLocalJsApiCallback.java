/*
 * Delivers a JS API call's result to the native engine through
 * CLNative.nDoAndReleaseJsApiCallback, then marks the callback released so that later calls are
 * refused. doAndReleaseCallback forwards to realDoAndReleaseCallback with the front-of-queue flag
 * off. The front-of-queue variant is refused: it logs an error, returns -29, and throws when the
 * engine reports debug mode. realDoAndReleaseCallback first writes a trace entry, then checks the
 * released state and that both ids are non-zero before the native call, and clears the callback id
 * afterwards.
 */
package com.alipay.iot.iotiny.cl;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.alipay.iot.iotiny.cl.trace.CLTrace;
import com.alipay.iot.iotiny.cl.utils.CLThreadUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js-api的本地Callback
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
@Keep
public final class CLocalJsApiCallback extends CLJsApiCallback {
    private static final String TAG = "CLocalJsApiCallback";

    /**
     * Both ids are stored by the superclass. A zero value for either makes
     * realDoAndReleaseCallback return -20 without calling native code.
     */
    public CLocalJsApiCallback(int rocketId, int callbackId) {
        super(rocketId, callbackId);
    }

    @Override
    public final int doAndReleaseCallback(@NonNull String resultJsonStr) {
        return realDoAndReleaseCallback(resultJsonStr, false);
    }

    @Deprecated
    @Override
    public final int doAndReleaseCallbackAtFrontOfQueue(@NonNull String resultJsonStr) {
        final String errMsg = "[CLocalJsApiCallback#doAndReleaseCallbackAtFrontOfQueue] failed. Failed to doAndReleaseCallbackAtFrontOfQueue, is not supported !";
        CLog.e(TAG, errMsg);
        // In debug mode the unsupported call crashes the caller at once instead of returning the
        // error code.
        if (LocalRocketEngine.getInstance().isDebug()) {
            throw new RuntimeException(errMsg);
        }
        // not supported
        return -29;
    }

    /**
     * Returns the native result, or -29 for front-of-queue, -16 if already released, -20 for a
     * zero id, and -21 if the native call throws.
     */
    public final int realDoAndReleaseCallback(@NonNull String resultJsonStr, boolean isAtFrontOfQueue) {
        if (isAtFrontOfQueue) {
            final String errMsg2 = "[CLocalJsApiCallback#realDoAndReleaseCallback] failed. Failed to realDoAndReleaseCallback, is not supported !";
            CLog.e(TAG, errMsg2);
            if (LocalRocketEngine.getInstance().isDebug()) {
                throw new RuntimeException(errMsg2);
            }
            // not supported
            return -29;
        }

        // The trace entry is written before any validation, so repeated and invalid calls are
        // traced too. A JSON failure here only prints a stack trace and does not stop delivery.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rocket_id", mRocketId);
            jsonObject.put("callback_id", mCallbackId);
            if (isAtFrontOfQueue) {
                jsonObject.put("at_front_of_queue", isAtFrontOfQueue);
            }
            // A null result is traced as the text NULL, so the res field is always present in the
            // trace object.
            jsonObject.put("res", resultJsonStr != null ? resultJsonStr : "NULL");
            CLTrace.traceLifecycle("CLJsApiCallback#doAndReleaseCallback", null, mRocketId, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This check lets a result reach the JS side at most once per callback. In debug mode the
        // crash is posted to the UI thread, so it surfaces there, while the calling thread still
        // gets -16.
        if (mIsReleased) {
            final String errMsg = "[CLocalJsApiCallback#doAndReleaseCallback] failed. js api callback cannot be called repeatedly";
            CLog.e(TAG, errMsg);
            if (RocketEngineBase.getInstance().isDebug()) {
                CLThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        throw new RuntimeException("debug crash: " + errMsg);
                    }
                });
            }
            // callback already released
            return -16;
        }

        if (mRocketId == 0) {
            CLog.e(TAG, "[CLocalJsApiCallback#doAndReleaseCallback] failed. mRocketId cannot be 0");
            return -20;
        }
        if (mCallbackId == 0) {
            CLog.e(TAG, "[CLocalJsApiCallback#doAndReleaseCallback] failed. mCallbackId cannot be 0");
            return -20;
        }
        int res;
        try {
            res = CLNative.nDoAndReleaseJsApiCallback(mRocketId, mCallbackId, resultJsonStr, isAtFrontOfQueue);
            if (res != 0) {
                CLog.e(TAG, "[CLocalJsApiCallback#doAndReleaseCallback] failed. nDoAndReleaseJsApiCallback failed with res=" + res);
            }
        } catch (Throwable e) {
            CLog.e(TAG, "[CLocalJsApiCallback#doAndReleaseCallback] failed. nDoAndReleaseJsApiCallback failed with exception=" + e.getMessage());
            res = -21;
        }
        // The callback is marked released even when the native call returned an error or threw, so
        // a second call here returns -16.
        mIsReleased = true;
        mCallbackId = 0;
        return res;
    }
}
