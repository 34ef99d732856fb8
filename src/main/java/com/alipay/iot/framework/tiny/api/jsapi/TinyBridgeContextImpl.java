/*
 * Adapts one CLJsApiCallback to the TinyBridgeContext reply methods. The synchronized send methods
 * answer it at most once: each checks and sets hasSend before calling doAndReleaseCallback, and
 * later attempts are only logged. Results go out as JSON text, success as "{}", and errors as an
 * object with an error code and optional errorMsg. sendBridgeResultAtFront works differently: it
 * is not synchronized, ignores hasSend and uses the front-of-queue call.
 */
package com.alipay.iot.framework.tiny.api.jsapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Callback implement of TinyBridgeContext.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-tiny", Product = "\u5bb9\u5668", Level = "container")
public class TinyBridgeContextImpl implements TinyBridgeContext {

    private static final String TAG = "tiny_TinyBridgeContextImpl";

    /**
     * May be null; every send method then sends nothing.
     */
    private CLJsApiCallback mCLJsApiCallback;

    /**
     * Once true, the regular send methods only log; sendBridgeResultAtFront neither reads nor sets
     * it.
     */
    private volatile boolean hasSend = false;

    public TinyBridgeContextImpl(CLJsApiCallback clJsApiCallback) {
        this.mCLJsApiCallback = clJsApiCallback;
    }

    @Override
    public synchronized boolean sendBridgeResult(JSONObject jsonObject) {
        if (mCLJsApiCallback != null && jsonObject != null) {
            if (!hasSend) {
                hasSend = true;
                // True only when the callback returns 0; the flag is set before sending, so a
                // failed send still blocks any retry.
                return mCLJsApiCallback.doAndReleaseCallback(jsonObject.toJSONString()) == 0;
            }
            BioLog.e(TAG, "repeated send result");
        }
        // Reached for a null callback or null data and also after a repeated send, so a repeat
        // logs twice and returns false.
        BioLog.e(TAG, "callback is null:" + (mCLJsApiCallback == null)
                + ",data is null:" + (jsonObject == null));
        return false;
    }

    @Override
    public synchronized boolean sendBridgeResult(String key, Object value) {
        // An empty key or null value is only logged; the pair is still put and sent, e.g. ("ok",
        // true) sends {"ok":true}.
        if (TextUtils.isEmpty(key) || value == null) {
            BioLog.e(TAG, "sendBridgeResult key:" + key + ",val:" + value);
        }
        JSONObject data = new JSONObject();
        data.put(key, value);
        return sendBridgeResult(data);
    }

    @Override
    public synchronized void sendSuccess() {
        if (mCLJsApiCallback == null) {
            return;
        }
        if (!hasSend) {
            hasSend = true;
            // Sends the literal "{}"; its return value is ignored, unlike in sendBridgeResult.
            mCLJsApiCallback.doAndReleaseCallback("{}");
        } else {
            BioLog.e(TAG, "repeated send result");
        }
    }

    @Override
    public synchronized void sendError() {
        if (mCLJsApiCallback == null) {
            return;
        }
        if (!hasSend) {
            hasSend = true;
            JSONObject data = new JSONObject();
            data.put("error", -1);
            mCLJsApiCallback.doAndReleaseCallback(data.toJSONString());
        } else {
            BioLog.e(TAG, "repeated send result");
        }
    }

    @Override
    public synchronized void sendError(int error, String errorMsg) {
        // Logged on every call, including repeats and calls with no callback; e.g. (2, "timeout")
        // sends {"error":2,"errorMsg":"timeout"}.
        BioLog.i(TAG, "sendError error:" + error + ",errorMsg:" + errorMsg);
        if (mCLJsApiCallback == null) {
            return;
        }
        if (!hasSend) {
            hasSend = true;
            JSONObject data = new JSONObject();
            data.put("error", error);
            data.put("errorMsg", errorMsg);
            mCLJsApiCallback.doAndReleaseCallback(data.toJSONString());
        } else {
            BioLog.e(TAG, "repeated send result");
        }
    }

    @Override
    public boolean sendBridgeResultAtFront(JSONObject data) {
        boolean success = false;
        if (mCLJsApiCallback == null || data == null) {
            BioLog.e(TAG, "[sendBridgeResultAtFront] callback is null:" + (mCLJsApiCallback == null)
                    + ",data is null:" + (data == null));
        } else {
            // Bypasses hasSend, so it can be repeated or followed by one regular send; success
            // means the call returned 0.
            int ret = mCLJsApiCallback.doAndReleaseCallbackAtFrontOfQueue(data.toJSONString());
            success = ret == 0;
        }
        return success;
    }

}
