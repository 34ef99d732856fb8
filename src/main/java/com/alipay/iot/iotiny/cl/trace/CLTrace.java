package com.alipay.iot.iotiny.cl.trace;

import org.json.JSONObject;

import com.alipay.iot.iotiny.cl.CLog;

/** Lifecycle trace of the engine's rockets and views, on the engine's log. */
public final class CLTrace {
    private static final String TAG = "CLTrace";

    private CLTrace() {
    }

    public static void traceLifecycle(String event, String appId, long rocketId, JSONObject args) {
        CLog.i(TAG, event + " appId=" + appId + " rocketId=" + rocketId + (args == null ? "" : " " + args));
    }
}
