/*
 * Wraps a CLRocket in a public service. The constructor builds a view-callback proxy around the
 * caller's callback and hands it to a new CLRocket. The other public calls delegate to that rocket
 * or to CLNative, some only after tracing or validating their input. Failures found here in
 * startApp and evaluateJavascript are reported twice: as a negative return code, and through
 * onStatusChanged, which forwards to the rocket. mAppId is set once by startApp; it blocks later
 * starts and tags trace events.
 */
package com.alipay.iot.iotiny.cl;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.iot.iotiny.cl.proxy.CLViewCallbackProxy;
import com.alipay.iot.iotiny.cl.trace.CLTrace;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
@Keep
public class CLJService {
    private static final String TAG = "CLJService";

    @NonNull
    private CLBaseRocket mRocket = null;
    @Nullable
    private volatile String mAppId = null;

    @Nullable
    private volatile CLViewCallbackProxy mViewCallbackProxy = null;

    public CLJService(@Nullable ICLViewCallback viewCallback) {
        CLTrace.traceLifecycle("cl_jservice_init", null, 0, null);
        // 构造代理关系
        mViewCallbackProxy = new CLViewCallbackProxy(viewCallback) {
            @Override
            public void onLaunchStatusChanged(long launchId, String appId, int appletType, int status, @Nullable String msg) {
                try {
                    super.onLaunchStatusChanged(launchId, appId, appletType, status, msg);
                } catch (Throwable tr) {
                    // add exception handling
                    CLog.e(TAG, "[CLJservice#onLaunchStatusChanged] failed. catch exception=" + tr);
                    if (RocketEngineBase.getInstance().isDebug()) {
                        throw tr;
                    }
                }
            }

            @Override
            public void onStageChanged(int stage) {
                super.onStageChanged(stage);
            }
        };

        mRocket = new CLRocket(mViewCallbackProxy);

    }

    public int addJsApis(CLJsApiBase jsApiInstance) {
        return mRocket.addJsApis(jsApiInstance);
    }

    /**
     * Checks run in this order: already started, null appId, null pkgBuffer, invalid JSON. The
     * first check that fails reports status -26 with its own code as sub-status and returns that
     * code; for example, a second call returns -8. A null startParamsJsonStr is accepted. The
     * method is synchronized so two concurrent calls cannot both pass the mAppId check.
     */
    public synchronized int startApp(@NonNull String appId,
                                     @NonNull byte[] pkgBuffer,
                                     String startParamsJsonStr) {
        int res = -8;
        CLTrace.traceLifecycle("cl_jservice_start_app", appId, 0, null);

        // 0. check started or not
        if (mAppId != null) {
            CLog.e(TAG, "[CLJService#startApp] failed. already started");

            onStatusChanged(-26,
                    -8, "already started app");
            return -8;
        }

        // 1. appId is not null
        if (appId == null) {
            CLog.e(TAG, "[CLJService#startApp] failed. appId cannot be null");

            onStatusChanged(-26,
                    -3, "appId cannot be null");
            return -3;
        }

        // 2. pkgBuffer is not null
        if (pkgBuffer == null) {
            CLog.e(TAG, "[CLJService#startApp] failed. pkgBuffer cannot be null");

            onStatusChanged(-26,
                    -7, "pkgBuffer cannot be null");
            return -7;
        }

        // 3. illegal startParamsJsonStr
        if (startParamsJsonStr != null) {
            try {
                // Parsed only to validate the string; the rocket receives the original string, not
                // the parsed object.
                new JSONObject(startParamsJsonStr);
            } catch (JSONException e) {
                CLog.e(TAG, "[CLJService#startApp] failed. illegal startParamsJsonStr=" + startParamsJsonStr);

                onStatusChanged(-26,
                        -4, "illegal startParamsJsonStr");
                return -4;
            }
        }

        // Recorded before delegating, so any later startApp is rejected whatever the rocket
        // returns here.
        mAppId = appId;
        res = mRocket.startApp(appId, pkgBuffer, startParamsJsonStr);

        return res;
    }

    /**
     * Returns -42 when there is no rocket, and -1 if tracing or the rocket's destroy throws.
     * Otherwise it returns the rocket's own result. mAppId is left unchanged.
     */
    public int destroy() {
        int res;
        try {
            CLTrace.traceLifecycle("cl_jservice_destroy", mAppId, 0, null);
            if (mRocket == null) {
                CLog.e(TAG, "[CLJService#destroy] failed. mRocket cannot be null");
                return -42;
            }
            res = mRocket.destroy();
        } catch (Throwable t) {
            CLog.e(TAG, "[CLJService#destroy] failed. with e=" + t);
            return -1;
        }
        return res;
    }

    /**
     * Traces the call with the native handle first, then rejects a null or empty script with -19.
     * Otherwise it runs the script natively, and a thrown error becomes -21. Any nonzero result is
     * reported once under status -28 at the end; for example, a native result of 5 is returned and
     * reported as (-28, 5).
     */
    public int evaluateJavascript(@NonNull String js) {
        int res = -19;
        try {
            JSONObject jo = new JSONObject();
            jo.put("jni_app_handle", mRocket.getNativeHandle());
            CLTrace.traceLifecycle("cl_evaluate_javascript", mAppId, mRocket.getRocketId(), jo);
        } catch (JSONException e) {
            // A JSON failure only skips the trace call; evaluation continues.
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(js)) {
            CLog.e(TAG, "[CLJService#evaluateJavascript] failed. illegal script" + js);
            onStatusChanged(-28,
                    -19, "evaluateJavascript failed. illegal script");
            return -19;
        }
        // 这里对异常做了处理
        try {
            res = CLNative.nEvaluateJavascript(mRocket.getNativeHandle(), js);
            if (res != 0) {
                CLog.e(TAG, "[CLJService#nEvaluateJavascript] failed. nFireEvent failed with res=" + res);
            }
        } catch (Throwable t) {
            CLog.e(TAG, "[CLJService#nEvaluateJavascript] failed. nFireEvent failed. with exception=" + t.getMessage());
            res = -21;
        }
        // 收口onStatusChanged
        if (res != 0) {
            onStatusChanged(-28,
                    res, "evaluateJavascript failed.");
        }
        return res;
    }

    /**
     * Returns -42 when there is no rocket, otherwise whatever the rocket returns.
     * setOnRocketAnrListener below follows the same pattern with -44.
     */
    public int fireEvent(@NonNull String eventName, @NonNull String eventDataJsonStr) {
        return mRocket == null ? -42 : mRocket.fireEvent(eventName, eventDataJsonStr);
    }

    public int setOnRocketAnrListener(ICLRocket.OnRocketAnrListener anrListener) {
        return mRocket == null ? -44 : mRocket.setOnRocketAnrListener(anrListener);
    }

    @Override
    public String toString() {
        return "CLJService{" +
                "mRocket=" + mRocket +
                ", mAppId='" + mAppId + '\'' +
                '}';
    }

    // utils
    private boolean isIllegal() {
        return !isLegal();
    }

    private boolean isLegal() {
        return mRocket.isLegal();
    }

    /**
     * The single funnel for status reports. It logs and returns -42 when there is no rocket;
     * otherwise it forwards status, sub-status and message and returns the rocket's result.
     */
    private int onStatusChanged(@CLConstant.CLResCode int status, @CLConstant.CLResCode int subStatus, String msg) {
        if (mRocket == null) {
            CLog.e(TAG, "[CLJService#onStatusChnaged] failed. mRocket cannot be null" +
                    " with code=" + status + ", subCode=" + subStatus + ", msg=" + msg);
            return -42;
        }
        return mRocket.onStatusChanged(status, subStatus, msg);
    }
}
