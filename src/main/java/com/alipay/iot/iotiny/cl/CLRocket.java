/*
 * Wraps one native app instance behind Java lifecycle, surface, input, event and callback calls,
 * and keeps a static registry that maps each started rocket id to its Java object. A constructor
 * creates the native handle through CLNative.nCreateApp, and startApp or preload then records the
 * app id, package buffer and start parameters. The real native start happens in
 * tryStartAppNeedLock, either at once or later from onSurfaceChanged, under the object's monitor.
 * After the start, frame and ANR callbacks keyed by rocket id find the object in the registry, and
 * destroy removes it and stops the native app. Failures are returned as negative codes and also
 * reported through onStatusChanged with a stage code and a reason code.
 */
package com.alipay.iot.iotiny.cl;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.alipay.iot.iotiny.cl.trace.CLTrace;
import com.alipay.iot.iotiny.cl.utils.CLThreadUtils;
import com.alipay.iot.iotiny.cl.utils.CLUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds two kinds of rocket: type 0 draws into a view surface and waits for a surface size before
 * starting, and type 1 runs without a view and can start as soon as startApp has its package. The
 * volatile flags are read outside the lock by the input and event methods, while the start and
 * destroy paths change them inside synchronized methods or blocks.
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api",
        Level = "container",
        Product = "\u5bb9\u5668")
@Keep
public class CLRocket extends CLBaseRocket implements ICLRocket {
    private static final String TAG = "CLRocket";

    /* rocket box */
    private static Map<Integer, CLRocket> sStartedRockets = new ConcurrentHashMap<>();

    /* rocket type: 0 for a rocket with a view, 1 for a jservice */
    @CLConstant.CLRocketType
    private int mRocketType;

    /* [start] thread safe variables */

    /* for lazy start, will start rocket app when the mPkgBuffer was ready */
    @Nullable
    private byte[] mPkgBuffer = null;

    /* is started or not */
    private volatile boolean isStarted = false;

    /* is destroyed or not */
    private volatile boolean isDestroyed = false;

    /* is surface changed or not */
    private volatile boolean isSurfaceChanged = false;

    /* surface width */
    private volatile int mSurfaceWidth = 0;

    /* surface height */
    private volatile int mSurfaceHeight = 0;

    /* is preload or not */
    private volatile boolean isPreload = false;

    /* rocket width */
    private volatile int mRocketWidth = 0;

    /* rocket height */
    private volatile int mRocketHeight = 0;

    /* [end] thread safe variables */

    /* for benchmark */
    private long mStartInitTime = 0;
    /**
     * mStartAppTime is set when startApp accepts a request, mRealStartAppTime just before
     * nStartApp runs, and mSurfaceCreateTime in onSurfaceCreated; they are only logged and printed
     * by toString.
     */
    private long mStartAppTime = 0;
    private long mRealStartAppTime = 0;
    private long mSurfaceCreateTime = 0;

    /* for anr */
    @Nullable
    private volatile OnRocketAnrListener mOnRocketAnrListener = null;

    /**
     * Set by setOnExposureListener and cleared by destroy; onExposure reads it and hands it to a
     * background runner.
     */
    @Nullable
    private volatile OnExposureListener mOnExposureListener = null;

    /**
     * Kept here for onFrame and also handed to native code by setOnFrameListener; destroy clears
     * only this Java reference.
     */
    @Nullable
    private volatile OnFrameListener mOnFrameListener = null;

    /* for start params info */
    @Nullable
    private volatile String mStartParamsJsonStr = null;

    /* for plugin */
    private IRocketPluginCallback mPluginCallback = null;

    /**
     * Looks up a rocket that tryStartAppNeedLock has registered and destroy has not yet removed;
     * the id -37 is refused with a log, and any other unknown id yields null from the map.
     */
    public static CLRocket getStartedRocket(int rocketId) {
        if (-37 == rocketId) {
            CLog.e(TAG, "[CLRocket#getStartedRocket] failed. illegal rocketId");
            return null;
        }
        return sStartedRockets.get(rocketId);
    }

    /**
     * init CLRocket with rocketView
     *
     * @param rocketView {@link CLRocketView}
     */
    public CLRocket(CLRocketView<? extends CLBaseRocket> rocketView, @Nullable ICLViewCallback viewCallback) {
        // The type is set before init because init reads it to build the is_jservice flag passed
        // to nCreateApp.
        super(rocketView, viewCallback);
        mRocketType = 0;
        init(viewCallback);
    }

    /**
     * No view is passed, so requireCheckRocketView returns false and tryStartAppNeedLock does not
     * wait for a surface size.
     */
    public CLRocket(@Nullable ICLViewCallback viewCallback) {
        super(null, viewCallback);
        mRocketType = 1;
        init(viewCallback);
    }

    /**
     * The callback is only stored and handed back by getRocketPluginListener; this class never
     * invokes it, and the method always returns 0.
     */
    public int setRocketPluginListener(IRocketPluginCallback pluginCallback) {
        mPluginCallback = pluginCallback;
        return 0;
    }

    public IRocketPluginCallback getRocketPluginListener() {
        return mPluginCallback;
    }

    /**
     * Returns 0 right away and does the work later on the main thread, so the rocket is looked up
     * only when the posted task runs; a rocket destroyed in between is no longer in the map and is
     * skipped with a log.
     */
    public static int onRocketAnr(final int rocketId) {
        CLog.e(TAG, "[CLRocket#onRocketAnr] failed. rocketId=" + rocketId + " ANR");
        CLThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A ConcurrentHashMap holds no null values, so a null from get after a true
                    // containsKey means another thread removed the entry between the two calls.
                    if (!sStartedRockets.containsKey(rocketId)) {
                        CLog.e(TAG, "[CLRocket#onRocketAnr] failed." + " sStartedRockets don't contains rocketId=" + rocketId);
                        return;
                    }
                    CLRocket rocket = sStartedRockets.get(rocketId);
                    if (rocket == null) {
                        CLog.e(TAG, "[CLRocket#onRocketAnr] failed." + " sStartedRockets cannot find rocketId=" + rocketId);
                        return;
                    }
                    CLog.e(TAG, "[CLRocket#onRocketAnr] try notify rock anr with rocketId=" + rocketId + ", " +
                            "appId=" + rocket.getAppId());
                    if (rocket.mOnRocketAnrListener != null) {
                        rocket.mOnRocketAnrListener.onRocketAnr();
                    } else {
                        CLog.w(TAG, "[CLRocket#onRocketAnr] failed." + " mOnRocketAnrListener was null with" +
                                " rocketId=" + rocketId + ", appId=" + rocket.getAppId());
                    }
                    // The ANR status is reported whether or not a listener was set.
                    rocket.onStatusChanged(-46, -46, "rocket anr");
                } catch (Throwable t) {
                    CLog.e(TAG, "[CLRocketView#onRocketAnr] failed. catch exception=" + t);
                }
            }
        });
        return 0;
    }

    /**
     * on rocket frame
     *
     * @param rocketId: rocketId
     * @param frameTime: frameTime
     * @param renderTime: renderTime
     */
    public static void onRocketFrame(int rocketId, long frameTime, long renderTime) {
        // Id 0 is skipped because tryStartAppNeedLock treats 0 from nGetRocketId as a failure,
        // though it may still register the rocket under that key.
        if (0 == rocketId) {
            return;
        }

        CLRocket rocketInstance = sStartedRockets.get(rocketId);
        if (rocketInstance != null) {
            rocketInstance.onFrame(frameTime, renderTime);
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Used in error logs across the class to dump the whole start and surface state in one
        // line.
        return "CLRocket{" +
                "mRocketType=" + mRocketType +
                "isStarted=" + isStarted +
                ", isDestroyed=" + isDestroyed +
                ", isSurfaceChanged=" + isSurfaceChanged +
                ", mSurfaceWidth=" + mSurfaceWidth +
                ", mSurfaceHeight=" + mSurfaceHeight +
                ", isPreload=" + isPreload +
                ", mRocketWidth=" + mRocketWidth +
                ", mRocketHeight=" + mRocketHeight +
                ", mStartInitTime=" + mStartInitTime +
                ", mStartAppTime=" + mStartAppTime +
                ", mRealStartAppTime=" + mRealStartAppTime +
                ", mSurfaceCreateTime=" + mSurfaceCreateTime +
                '}';
    }

    /**
     * start app
     *
     * @param appId: rocket appId
     * @param pkgBuffer: rocket pkgBuffer
     * @param startParamsJsonStr: extra startup parameters
     * @return 0 means success
     */
    @Override
    public synchronized int startApp(@NonNull String appId, byte[] pkgBuffer, String startParamsJsonStr) {
        // Synchronized so the check of mAppId and the start attempt cannot interleave with
        // onSurfaceChanged or another startApp on the same object.
        int res;
        try {
            JSONObject traceArgs = new JSONObject();
            traceArgs.put("jni_app_handle", mNativeHandle);
            CLTrace.traceLifecycle("cl_rocket_start_app", appId, mRocketId, traceArgs);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Checks run in a fixed order and only the first failure is reported: already started
        // (-8), null appId (-3), missing buffer (-7), then malformed start parameters (-4).
        if (mAppId != null) {
            CLog.e(TAG, "[CLRocket#startApp] failed. already started");
            onStatusChanged(-6, -8,
                    "already started app");
            res = -8;
        } else if (appId == null) {
            CLog.e(TAG, "[CLRocket#startApp] failed. appId cannot be null");
            onStatusChanged(-6, -3,
                    "appId cannot be null");
            res = -3;
        } else if (requirePreCheckPackageBuffer() && (pkgBuffer == null)) {
            CLog.e(TAG, "[CLRocket#startApp] failed. pkgBuffer cannot be null");
            onStatusChanged(-6, -7, "pkgBuffer cannot be null");
            res = -7;
        } else {
            // The JSON object is built only to validate the string and is then dropped; the raw
            // string is what later goes into startup_params.
            if (startParamsJsonStr != null) {
                try {
                    new JSONObject(startParamsJsonStr);
                } catch (JSONException e) {
                    CLog.e(TAG, "[CLRocket#startApp] failed. illegal startParamsJsonStr="
                            + startParamsJsonStr);
                    onStatusChanged(-6, -4,
                            "illegal startParamsJsonStr");
                    return -4;
                }
            }
            // Once mAppId is set, any later startApp on this object fails with -8, even if the
            // native start is still waiting for a surface.
            mAppId = appId;
            mStartAppTime = System.currentTimeMillis();
            mPkgBuffer = pkgBuffer;
            mStartParamsJsonStr = startParamsJsonStr;
            // The result is ignored, so 0 means the request was accepted, not that the app has
            // started; a view rocket without a surface size returns -1 here and starts later from
            // onSurfaceChanged, and native failures arrive through onStatusChanged.
            tryStartAppNeedLock();
            res = 0;
        }

        return res;
    }

    /**
     * start app
     *
     * @param request: start app request
     * @return 0 means success
     */
    @Override
    public int startApp(@Nullable StartAppRequest request) {
        int res;
        // A null request gets -44 without an onStatusChanged report, unlike the checks inside the
        // three-argument startApp.
        if (request == null) {
            CLog.e(TAG, "[CLRocket#startApp] failed. request cannot be null");
            res = -44;
        } else {
            res = startApp(request.appId, request.pkgBuffer, request.startParamsJsonStr);
        }

        return res;
    }

    /**
     * preload app
     *
     * @param appId: rocket appId
     * @param pkgBuffer: rocket pkgBuffer
     * @param startParamsJsonStr: extra startup parameters
     * @param width: rocket width
     * @param height: rocket height
     * @return 0 means success
     */
    @Override
    public synchronized int preload(@NonNull String appId, @NonNull byte[] pkgBuffer,
                                    String startParamsJsonStr, int width, int height) {
        try {
            JSONObject traceArgs = new JSONObject();
            traceArgs.put("jni_app_handle", mNativeHandle);
            traceArgs.put("width", width);
            traceArgs.put("height", height);
            CLTrace.traceLifecycle("cl_rocket_preload", appId, mRocketId, traceArgs);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        int res;
        // Both sizes must be positive; for example, width 800 and height 0 returns -44 and leaves
        // isPreload and the rocket size unchanged.
        if (width <= 0 || height <= 0) {
            CLog.e(TAG, "[CLRocket#preload] failed. illegal width=" + width + ", height=" + height);
            res = -44;
        } else {
            // isPreload and the size must be set before startApp, because tryStartAppNeedLock uses
            // them to skip the wait for a surface change and to size the app.
            isPreload = true;
            mRocketWidth = width;
            mRocketHeight = height;
            // The call re-enters the synchronized startApp on the same monitor, which Java allows.
            // isPreload stays true even if startApp then rejects the request.
            res = startApp(appId, pkgBuffer, startParamsJsonStr);
        }

        return res;
    }

    /**
     *  destroy rocket
     *
     * @return  0 means success
     */
    @Override
    public synchronized int destroy() {
        int res = -1;
        // A second destroy returns -1 and reports the stage -15 status instead of stopping the
        // native app again.
        if (isDestroyed) {
            CLog.e(TAG, "[CLRocket#destroy] failed. already destroyed " + toString());
            // 销毁异常
            onStatusChanged(-15, -16,
                    "already destroyed");
            return res;
        }

        try {
            JSONObject traceArgs = new JSONObject();
            traceArgs.put("jni_app_handle", mNativeHandle);
            CLTrace.traceLifecycle("cl_rocket_destroy", mAppId, mRocketId, traceArgs);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            // The registry entry is removed right after the base destroy, so static callbacks such
            // as onRocketAnr and onRocketFrame stop finding this object before the native stop
            // runs.
            super.destroy();
            sStartedRockets.remove(mRocketId);
            CLog.i(TAG, "[CLRocket#destroy] unrecord with sStartedRockets#size" + sStartedRockets.size());
            // Clearing the listeners keeps later onExposure and onFrame calls from posting work;
            // runners already queued keep their own copy of the listener.
            mOnRocketAnrListener = null;
            mOnExposureListener = null;
            mOnFrameListener = null;
            int stopRes = 0;
            // With a zero handle there is nothing to stop, so stopRes stays 0 and destroy returns
            // 0 after only logging.
            if (mNativeHandle != 0) {
                try {
                    stopRes = CLNative.nStopApp(mNativeHandle);
                    if (stopRes != 0) {
                        CLog.e(TAG, "[CLRocket#destroy] failed. nStopApp failed with res=" + stopRes);
                        onStatusChanged(-17, stopRes, "nStopApp failed");
                    }
                } catch (Throwable t) {
                    stopRes = -21;
                    CLog.e(TAG, "[CLRocket#destroy] failed. nStopApp failed. with exception=" + t);
                    onStatusChanged(-17, stopRes, "nStopAppfailed. with exception");
                }
            } else {
                CLog.e(TAG, "[CLRocket#destroy] failed. mNativeHandle cannot be 0. " + toString());
            }
            // A zero handle together with isDestroyed makes isLegal false, so every later native
            // call on this object is refused.
            mNativeHandle = 0;
            isDestroyed = true;
            res = stopRes;
        } catch (Throwable t) {
            CLog.e(TAG, "[CLRocket#destroy] failed. with e=" + t);
        }

        return res;
    }

    /**
     * js invoke java support
     *
     * @param jsApi: CLJsApiBase instance
     * @return 0 means success
     */
    @Override
    public int addJsApis(@NonNull CLJsApiBase jsApi) {
        int res = 0;
        CLTrace.traceLifecycle("cl_rocket_add_js_apis", null, mRocketId, null);
        // An illegal rocket gets -42 and a null jsApi gets -19, and neither is reported through
        // onStatusChanged.
        if (isIllegal()) {
            CLog.e(TAG, "[CLRocket#addJsApis] failed. nAddJsApis failed with illegal rocket");
            res = -42;
        } else if (jsApi == null) {
            res = -19;
        } else {
            try {
                // The rocket is attached to the API object before it is registered with native
                // code, so calls that arrive during registration can already reach it.
                jsApi.setRocket(this);
                res = CLNative.nAddJsApis(mNativeHandle, jsApi);
                if (res != 0) {
                    CLog.e(TAG, "[CLRocket#addJsApis] failed. nAddJsApis failed with res=" + res);
                } else {
                    res = 0;
                }
            } catch (Throwable t) {
                res = -21;
                CLog.e(TAG, "[CLRocket#addJsApis] failed. nAddJsApis failed. with exception=" +
                        t);
            }
        }

        return res;
    }

    /**
     * fire event
     *
     * @param eventName: event name
     * @param paramsJsonStr: event param
     * @return  0 means success
     */
    @Override
    public int fireEvent(@NonNull String eventName, @NonNull String paramsJsonStr) {
        try {
            JSONObject traceArgs = new JSONObject();
            traceArgs.put("jni_app_handle", mNativeHandle);
            traceArgs.put("eventName", eventName);
            traceArgs.put("rocket_type", mRocketType);
            traceArgs.put("params", paramsJsonStr);
            CLTrace.traceLifecycle("cl_rocket_fire_event", mAppId, mRocketId, traceArgs);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Delegates with atFrontOfQueue false, so the queue-front branch of the private fireEvent
        // is not taken here; any non-zero result, including -1 for an illegal rocket and -24
        // before the start, is then reported with stage -18.
        int res = fireEvent(null, eventName, paramsJsonStr, false);
        if (res != 0) {
            onStatusChanged(-18, res, "fireEvent failed.");
        }
        return res;
    }

    /**
     * fire event to component
     *
     * @param componentId: target componentId
     * @param eventName: event name
     * @param paramsJsonStr: event param
     * @return  0 means success
     */
    @Override
    public int fireEventToComponent(@NonNull String componentId, @NonNull String eventName, @NonNull String paramsJsonStr) {
        int res = -1;

        try {
            JSONObject traceArgs = new JSONObject();
            traceArgs.put("jni_app_handle", mNativeHandle);
            traceArgs.put("eventName", eventName);
            traceArgs.put("componentId", componentId);
            traceArgs.put("params", paramsJsonStr);
            CLTrace.traceLifecycle("cl_rocket_fire_component_event", mAppId, mRocketId, traceArgs);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Unlike fireEvent, this method returns -1 for an illegal rocket or null arguments without
        // an onStatusChanged report, and -24 before the start also goes unreported.
        if (isIllegal()) {
            return res;
        }

        if (eventName == null || paramsJsonStr == null) {
            CLog.e(TAG, "[CLRocket#fireEventToComponent] failed. eventName or paramsJsonStr " +
                    " cannot be null");
            return res;
        }

        if (!isStarted) {
            CLog.e(TAG, "[CLRocket#fireEventToComponent] failed. Is it not started?");
            return -24;
        }

        try {
            res = CLNative.nFireEventToComponent(mNativeHandle, componentId, eventName, paramsJsonStr);
            if (res != 0) {
                CLog.e(TAG, "[CLRocket#nFireEventToComponent] failed. nFireEvent failed with res=" + res);
            }
        } catch (Throwable t) {
            res = -21;
            CLog.e(TAG, "[CLRocket#nFireEventToComponent] failed. nFireEvent failed. with exception=" +
                    t);
        }

        if (res != 0) {
            onStatusChanged(-18, res, "fireEventToComponent failed.");
        }

        return res;
    }

    /**
     * fire event at front of queue
     *
     * @param eventName: event name
     * @param paramsJsonStr: event param
     * @return  0 means success
     */
    @Override
    public int fireEventAtFrontOfQueue(@NonNull String eventName, @NonNull String paramsJsonStr) {
        CLog.e(TAG, "[CLRocket#fireEventAtFrontOfQueue] failed. Failed to fireEventAtFrontOfQueue, " +
                "is not supported !");
        // The call always returns -29, and in debug builds it throws instead, so callers fail fast
        // while developing.
        if (LocalRocketEngine.getInstance().isDebug()) {
            throw new RuntimeException(
                    "[CLRocket#fireEventAtFrontOfQueue] failed. Failed to fireEventAtFrontOfQueue, is not supported !");
        }
        return -29;
    }

    /**
     * call on surface created
     *
     * @param surface: rocket surface
     */
    @Override
    public void onSurfaceCreated(@NonNull Surface surface) {
        // A null surface is reported with stage -39 and the method returns without touching native
        // code.
        if (surface == null) {
            CLog.e(TAG, "[CLRocket#onSurfaceCreated] failed. surface cannot be null.");
            // 异常告警，必须调用
            onStatusChanged(-39, -38,
                    "[CLRocket#onSurfaceCreated] failed. surface cannot be null.");
        } else {
            mSurfaceCreateTime = System.currentTimeMillis();
            // The benchmark line is logged only in debug mode and only before the first surface
            // change, so later recreations of the surface are not timed.
            if (LocalRocketEngine.getInstance().isDebug() && !isSurfaceChanged) {
                CLog.d(TAG, "[CLRocket#onSurfaceCreated] [cl_benchmark#analyze] name=surfaceCreated"
                        + ", start=" + mStartInitTime + ", end=" + mSurfaceCreateTime + ", cost="
                        + (mSurfaceCreateTime - mStartInitTime));
            }

            try {
                JSONObject traceArgs = new JSONObject();
                traceArgs.put("jni_app_handle", mNativeHandle);
                CLTrace.traceLifecycle("cl_view_surface_created", mAppId, mRocketId,
                        traceArgs);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }

            // The trace is written even for an illegal rocket; only the native call is skipped.
            if (!isIllegal()) {
                try {
                    int res = CLNative.nOnSurfaceCreated(mNativeHandle, surface);
                    if (res != 0) {
                        CLog.e(TAG, "[CLRocket#onSurfaceCreated] failed. nOnSurfaceCreated with res=" +
                                res + ", " + toString());
                        onStatusChanged(-11, res, "nOnSurfaceCreated failed");
                    }
                } catch (Throwable t) {
                    CLog.e(TAG, "[CLRocket#onSurfaceCreated] failed. nOnSurfaceCreated failed. with" +
                            " exception=" + t);
                    onStatusChanged(-11, -21,
                            "nOnSurfaceCreated failed. with exception");
                }
            }
        }
    }

    /**
     * call on surface changed
     *
     * @param surface: rocket surface
     * @param format: rocket format
     * @param width: rocket width
     * @param height: rocket height
     */
    @Override
    public void onSurfaceChanged(@NonNull Surface surface, int format, int width, int height) {
        if (surface == null) {
            CLog.e(TAG, "[CLRocket#onSurfaceChanged] failed. surface cannot be null.");
            // 异常告警，必须调用
            onStatusChanged(-40, -38,
                    "[CLRocket#onSurfaceChanged] failed. surface cannot be null.");
        } else {
            // Same debug-only timing as onSurfaceCreated, measured from mStartInitTime and logged
            // only until the first surface change.
            if (LocalRocketEngine.getInstance().isDebug() && !isSurfaceChanged) {
                long surfaceChangedTime = System.currentTimeMillis();
                CLog.d(TAG, "[CLRocket#onSurfaceChanged] [cl_benchmark#analyze]" +
                        " name=surfaceChangedTime, start=" + mStartInitTime + ", end=" + surfaceChangedTime
                        + ", cost=" + (surfaceChangedTime - mStartInitTime));
            }

            try {
                JSONObject traceArgs = new JSONObject();
                traceArgs.put("jni_app_handle", mNativeHandle);
                traceArgs.put("w", width);
                traceArgs.put("h", height);
                CLTrace.traceLifecycle("cl_view_surface_changed", mAppId, mRocketId,
                        traceArgs);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }

            if (!isIllegal()) {
                // The size update and the start attempt share the monitor with startApp, so a
                // start requested at the same time sees either the old state or the whole new
                // size, never half of it.
                synchronized (this) {
                    isSurfaceChanged = true;
                    mSurfaceWidth = width;
                    mSurfaceHeight = height;
                    // A preloaded rocket keeps its preload size; for example, preload at 800 by
                    // 600 followed by a 1080 by 720 surface leaves the app at 800 by 600, and
                    // tryStartAppNeedLock then logs the mismatch and returns -16.
                    if (!isPreload) {
                        mRocketWidth = width;
                        mRocketHeight = height;
                    }
                    // If startApp came first and was deferred, this is where the app really
                    // starts; before startApp, mAppId and the buffer are unset, so the call
                    // returns -7 or -1 and waits.
                    tryStartAppNeedLock();
                }

                try {
                    // The native surface change is sent after the start attempt and outside the
                    // lock, so an app started by this call is already running when it receives the
                    // new surface.
                    int res = CLNative.nOnSurfaceChanged(mNativeHandle, surface);
                    if (res != 0) {
                        CLog.e(TAG, "[CLRocket#onSurfaceChanged] failed. nOnSurfaceChanged with " +
                                "res=" + res + ", " + toString());
                        onStatusChanged(-12, res, "nOnSurfaceChanged failed");
                    }
                } catch (Throwable t) {
                    CLog.e(TAG, "[CLRocket#onSurfaceChanged] failed. nOnSurfaceChanged failed. with " +
                            "exception=" + t);
                    onStatusChanged(-12, -21,
                            "nOnSurfaceChanged failed. with exception");
                }
            }
        }
    }

    /**
     * call on surface destroyed
     *
     * @param surface: rocket surface
     */
    @Override
    public void onSurfaceDestroyed(@NonNull Surface surface) {
        if (surface == null) {
            CLog.e(TAG, "[CLRocket#onSurfaceDestroyed] failed. surface cannot be null.");
            // 异常告警，必须调用
            onStatusChanged(-41, -38,
                    "[CLRocket#onSurfaceDestroyed] failed. surface cannot be null.");
        } else {
            try {
                JSONObject traceArgs = new JSONObject();
                traceArgs.put("jni_app_handle", mNativeHandle);
                CLTrace.traceLifecycle("cl_view_surface_destroyed", mAppId, mRocketId,
                        traceArgs);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }

            // The trace is written even for an illegal rocket; only the native call is skipped.
            if (!isIllegal()) {
                try {
                    int res = CLNative.nOnSurfaceDestroyed(mNativeHandle);
                    if (res != 0) {
                        CLog.e(TAG, "[CLRocket#onSurfaceDestroyed] failed. nOnSurfaceDestroyed with " +
                                "res=" + res + ", " + toString());
                        onStatusChanged(-13, res, "nOnSurfaceDestroyed failed");
                    }
                } catch (Throwable t) {
                    CLog.e(TAG, "[CLRocket#onSurfaceDestroyed] failed. nOnSurfaceDestroyed failed. with" +
                            " exception=" + t);
                    onStatusChanged(-13, -21,
                            "nOnSurfaceDestroyed failed. with exception");
                }
            }
        }
    }

    /**
     * call on touch event
     *
     * @param motionEvent: motion event
     * @return true if the event was passed to the rocket
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent motionEvent) {
        if (motionEvent == null) {
            CLog.e(TAG, "[CLRocket#onTouchEvent] failed. event cannot be null");
            return false;
        }

        if (isIllegal()) {
            return false;
        }

        if (!isStarted) {
            CLog.w(TAG, "[CLRocket#nOnTouchEvent] failed. Is it not started?");
            return false;
        }

        try {
            // The coordinates are truncated to whole pixels, so an x of 12.7 is sent as 12.
            CLNative.nOnTouchEvent(mNativeHandle, (int) motionEvent.getX(), (int) motionEvent.getY(),
                    motionEvent.getAction(), motionEvent.getEventTime());
        } catch (Throwable t) {
            CLog.e(TAG, "[CLRocket#nOnTouchEvent] failed. nOnTouchEvent failed. with exception=" + t);
            onStatusChanged(-22, -21,
                    "nOnTouchEvent failed. with exception");
        }

        // Returns true once the event was handed over, even if the native call threw and was
        // reported with stage -22.
        return true;
    }

    /**
     * call on key event
     *
     * @param keyCode: key code
     * @param event: KeyEvent
     * @param metaState: metaState
     * @return true if the event was passed to the rocket
     */
    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event, int metaState) {
        // The KeyEvent object itself is not forwarded; only keyCode and metaState reach native
        // code.
        if (isIllegal()) {
            return false;
        }

        if (!isStarted) {
            CLog.w(TAG, "[CLRocket#onKeyEvent] failed. Is it not started?");
            return false;
        }

        try {
            CLNative.nOnKeyEvent(mNativeHandle, keyCode, metaState);
        } catch (Throwable t) {
            CLog.e(TAG, "[CLRocket#onKeyEvent] failed. nOnKeyEvent failed. with exception=" + t);
            onStatusChanged(-45, -21,
                    "nOnKeyEvent failed. with exception");
        }

        return true;
    }

    /**
     * rocket is legal or illegal
     *
     * @return true means legal
     */
    @Override
    public boolean isLegal() {
        // A rocket is legal only while it is not destroyed and has a non-zero native handle, so a
        // failed nCreateApp in init makes every call refuse from the start; each refusal writes an
        // error log.
        boolean isLegal = false;
        if (isDestroyed) {
            CLog.e(TAG, "[CLRocket#isLegal] failed. already destroyed. " + toString());
        } else if (mNativeHandle == 0) {
            CLog.e(TAG, "[CLRocket#isLegal] failed. illegal rocket. " + toString());
        } else {
            isLegal = true;
        }
        return isLegal;
    }

    @Override
    public int setOnRocketAnrListener(OnRocketAnrListener onRocketAnrListener) {
        mOnRocketAnrListener = onRocketAnrListener;
        return 0;
    }

    @Override
    public int setOnExposureListener(OnExposureListener exposureListener) {
        mOnExposureListener = exposureListener;
        return 0;
    }

    @Override
    public int setOnFrameListener(OnFrameListener onFrameListener) {
        // There is no legality check here, so the listener is stored and handed to native code
        // even before the start or after destroy.
        CLog.i(TAG, "[CLRocket#setOnFrameListener] start with handle=" + mNativeHandle + ", listener="
                + (onFrameListener == null ? "Null" : "NonNull"));
        int res = 0;
        mOnFrameListener = onFrameListener;
        try {
            // If the native call throws, the Java field keeps the new listener and the method
            // returns -21.
            CLNative.nSetOnFrameListener(mNativeHandle, onFrameListener);
        } catch (Throwable t) {
            res = -21;
            CLog.e(TAG, "[CLRocket#setOnFrameListener] failed. nSetOnFrameListener failed. with " +
                    "exception=" + t);
            onStatusChanged(-48, res,"nSetOnFrameListener failed. with exception");
        }
        return res;
    }

    /**
     * onExposure.
     * @param exposureTime: exposureTime
     *
     * @return res: int
     */
    @Override
    public int onExposure(long exposureTime) {
        // endTime is taken on the calling thread, so the listener gets when the exposure was
        // reported, not when the runner happens to run.
        if (mOnExposureListener != null) {
            long endTime = System.currentTimeMillis();
            CLog.i(TAG, "[CLRocket#onExposure] post onExposure on single thread with rocketId=" + mRocketId
                    + ", mAppId=" + mAppId + ", exposureTime=" + exposureTime + ", endTime=" + endTime);
            // The field is read again here, so it can be null if destroy ran in between;
            // OnExposureRunner checks for that and only logs.
            CLThreadUtils.getSinglePool().execute(new OnExposureRunner(mRocketId, mAppId, exposureTime,
                    endTime, mOnExposureListener));
        }

        return 0;
    }

    /**
     * onFrame.
     * @param frameTime: frameTime
     * @param renderTime: renderTime
     *
     */
    public void onFrame(long frameTime, long renderTime) {
        // Runs the listener on the shared single-thread pool rather than the thread that reported
        // the frame; the field is read twice, and OnFrameRunner skips a null listener.
        if (mOnFrameListener != null) {
            CLThreadUtils.getSinglePool().execute(new OnFrameRunner(mRocketId, mAppId, frameTime,
                    renderTime, mOnFrameListener));
        }
    }

    @Override
    public int requestVsync() {
        CLog.i(TAG, "[CLRocket#requestVsync] start with rocketId=" + mRocketId);
        int res = 0;
        // Returns -42 when illegal and -24 before the start; a native exception is only reported
        // with stage -47, and the result stays 0.
        if (isIllegal()) {
            return -42;
        }

        if (!isStarted) {
            CLog.w(TAG, "[CLRocket#requestVsync] failed. Is it not started?");
            return -24;
        }

        try {
            CLNative.nRequestVsync(mNativeHandle);
        } catch (Throwable t) {
            CLog.e(TAG, "[CLRocket#requestVsync] failed. nRequestVsync failed. with exception=" + t);
            onStatusChanged(-47, -21, "nRequestVsync failed. with exception");
        }
        return res;
    }

    @Override
    public JSONObject invokeNativeMethod(@NonNull String methodName, @NonNull String paramsJsonStr) {
        // An empty or null name or parameter string gets err_code -44; callers always get a JSON
        // object and never an exception.
        if (TextUtils.isEmpty(methodName) || TextUtils.isEmpty(paramsJsonStr)) {
            CLog.e(TAG, "[CLRocket#invokeNativeMethod] failed. illegal methodName=" + methodName
                    + ", paramsJsonStr=" + paramsJsonStr);
            return CLUtils.makeJSONObject(Pair.create("err_code", -44));
        }

        if (isIllegal()) {
            CLog.e(TAG, "[CLRocket#invokeNativeMethod] failed. illegal rocket with methodName=" +
                    methodName);
            return CLUtils.makeJSONObject(Pair.create("err_code", -42));
        }

        try {
            // check extra method implements
            if (TextUtils.equals("nParseLength", methodName)) {
                JSONObject params = new JSONObject(paramsJsonStr);
                String lengthValue = params.optString("length_value", "");
                int screenWidth = params.optInt("viewport_width", 0);
                int screenHeight = params.optInt("viewport_height", 0);
                String res = CLNative.nParseLength(lengthValue, screenWidth, screenHeight);
                // A null result from native parsing becomes err_code -1 with no res field value;
                // any string result gives err_code 0 with that string.
                int errCode = (res == null ? -1 : 0);
                return CLUtils.makeJSONObject(Pair.create("err_code", errCode),
                        Pair.create("res", res));

            }

            // any other method is forwarded to the native engine
            int res = CLNative.nInvokeMethod(methodName, paramsJsonStr);
            // The native return code becomes err_code as is, so 0 means success and the callee's
            // own values pass through.
            return CLUtils.makeJSONObject(Pair.create("err_code", res));
        } catch (Throwable t) {
            CLog.e(TAG, "[CLRocket#invokeNativeMethod] failed. catch exception=" + t);
            return CLUtils.makeJSONObject(Pair.create("err_code", -21));
        }
    }

    /**
     * Every check here goes through isLegal, so each refusal also writes isLegal's error log.
     */
    public boolean isIllegal() {
        return !isLegal();
    }

    @Override
    public int getRocketId() {
        return mRocketId;
    }

    @Override
    @Nullable
    public String getAppId() {
        return mAppId;
    }

    /**
     * Only a rocket built with a non-null view must wait for a surface size; the view-less
     * constructor and the view constructor called with null both skip that wait.
     */
    protected boolean requireCheckRocketView() {
        return mRocketView != null;
    }

    /**
     * Returning false in a subclass lets startApp and tryStartAppNeedLock accept a null package
     * buffer.
     */
    protected boolean requirePreCheckPackageBuffer() {
        return true;
    }

    @NonNull
    protected JSONObject generateStartRocketAppParams() {
        // A view-less rocket that was not preloaded sends a width and height of 0; for example,
        // type 1 with no start parameters yields {"rocket_type":1,"width":0,"height":0}.
        JSONObject params = new JSONObject();
        try {
            params.put("rocket_type", mRocketType);
            params.put("width", mRocketWidth);
            params.put("height", mRocketHeight);
            if (mStartParamsJsonStr != null) {
                // The start parameters are put as a JSON string value, not as a nested object.
                params.put("startup_params", mStartParamsJsonStr);
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            CLog.e(TAG, "[CLRocket#generateStartRocketAppParams] failed. catch exception=" + e);
        }
        return params;
    }

    // must be called while holding the lock on this
    private int tryStartAppNeedLock() {
        // A plain -1 means the start is deferred or was refused for size; the other early codes
        // are -14 illegal, -16 already started and -7 no buffer yet.
        int res = -1;

        CLTrace.traceLifecycle("cl_rocket_try_start_app_need_lock", mAppId, mRocketId, null);

        // Both startApp and onSurfaceChanged call this while holding the monitor, which keeps
        // isStarted and the size fields consistent.
        if (isIllegal()) {
            res = -14;
            return res;
        }

        // A second call after the start never restarts the app; it only logs when the rocket size
        // no longer matches the surface size.
        if (isStarted) {
            if (mRocketWidth != mSurfaceWidth || mRocketHeight != mSurfaceHeight) {
                CLog.e(TAG, "[CLRocket#tryStartAppNeedLock] failed. illegal mRocketWidth=" + mRocketWidth
                        + ", mRocketHeight=" + mRocketHeight + ", mSurfaceWidth=" + mSurfaceWidth
                        + ", mSurfaceHeight=" + mSurfaceHeight + " this=" + toString());
            }
            res = -16;
            return res;
        }

        // Covers onSurfaceChanged arriving before startApp, when no buffer has been recorded yet.
        if (requirePreCheckPackageBuffer() && mPkgBuffer == null) {
            CLog.w(TAG, "[CLRocket#tryStartApp] waring. mPkgBuffer was null");
            res = -7;
            return res;
        }

        if (requireCheckRocketView()) {
            // A view rocket waits here until the first surface change unless preload already gave
            // it a size.
            if (!isPreload && !isSurfaceChanged) {
                CLog.w(TAG, "[CLRocket#tryStartApp] waring. mIsSurfaceChanged was false");
                return res;
            }

            // With preload this cannot fail, since preload demands positive sizes; without it, a
            // surface reported as 0 by 0 ends here with stage -6 and reason -9.
            if (mRocketWidth <= 0 || mRocketHeight <= 0) {
                CLog.e(TAG, "[CLRocket#tryStartApp] failed. illegal mRocketWidth=" + mRocketWidth +
                        " mRocketHeight=" + mRocketHeight);
                onStatusChanged(-6, -9,
                        "illegal rocket size");
                return res;
            }
        }

        CLog.i(TAG, "[CLRocket#tryStartApp] start with mAppId=" + mAppId + " width=" + mRocketWidth +
                " height=" + mRocketHeight + ", rocketType=" + mRocketType);

        try {
            // The app start runs only once the app id, the buffer and, for a view rocket, a
            // positive size are all in place.
            mRealStartAppTime = System.currentTimeMillis();
            // fall back to an empty object if generateStartRocketAppParams returns null
            JSONObject startParams = generateStartRocketAppParams();
            if (startParams == null) {
                CLog.e(TAG, "[CLRocket#startApp] failed. generateStartRocketAppParams failed");
                startParams = new JSONObject();
            }
            // isPreload is passed on, so native code can tell a preload from a normal start.
            res = CLNative.nStartApp(mNativeHandle, mAppId, mPkgBuffer, isPreload, startParams.toString());
            if (res != 0) {
                CLog.e(TAG, "[CLRocket#tryStartApp] failed. nStartApp failed with res=" + res + ", "
                        + toString());
                onStatusChanged(-10, res, "nStartApp failed");
            }
            // The id is fetched even when nStartApp failed, so a failed start can still leave an
            // entry in the registry.
            mRocketId = CLNative.nGetRocketId(mNativeHandle);
            if (mRocketId == 0) {
                CLog.e(TAG, "[CLRocket#tryStartApp] failed. nGetRocketId failed with rocketId=" + mRocketId);
                onStatusChanged(-10, -37, "nGetRocketId failed");
            }
            // A duplicate id is only logged; the put below replaces the earlier rocket in the map.
            if (sStartedRockets.containsKey(mRocketId)) {
                CLog.e(TAG, "[CLRocket#tryStartApp] failed. sStartedRockets cannot contains mRocketId=" + mRocketId);
            }
            CLog.i(TAG, "[CLRocket#tryStartApp] record with sStartedRockets#size=" + sStartedRockets.size());
            // From here on, getStartedRocket, onRocketAnr and onRocketFrame can reach this object
            // by its id.
            sStartedRockets.put(mRocketId, this);
        } catch (Throwable t) {
            res = -21;
            CLog.e(TAG, "[CLRocket#tryStartApp] failed. nStartApp failed. with exception=" + t);
            onStatusChanged(-10, res, "nStartApp failed. with exception");
        }

        // isStarted is set after the try block whether or not nStartApp or the id lookup
        // succeeded, so later calls return -16 rather than trying again, and input and event
        // methods stop returning their not-started codes.
        isStarted = true;
        return res;
    }

    /**
     * fire event
     *
     * @param componentId: component Id
     * @param eventName: event Name
     * @param paramsJsonStr: params string
     * @param atFrontOfQueue: at front of queue or not
     * @return 0 means stash successful, else means not
     */
    private int fireEvent(@Nullable final String componentId, @NonNull String eventName,
                          @NonNull String paramsJsonStr, boolean atFrontOfQueue) {
        // Returns -1 when the rocket is illegal or either string is null (the null cases are only
        // logged), -24 before the start, and otherwise the native result or -21 on an exception.
        int res = -1;
        if (atFrontOfQueue) {
            CLog.e(TAG, "[CLRocket#fireEvent] failed. Failed to fireEvent, is not supported !");
            if (LocalRocketEngine.getInstance().isDebug()) {
                throw new RuntimeException(
                        "[CLRocket#fireEvent] failed. Failed to fireEvent, is not supported !");
            }
            res = -29;
            return res;
        }
        if (isIllegal()) {
            return res;
        }
        // This null check is what makes fireEvent return -1 for a null name or parameters, which
        // the public fireEvent then reports with stage -18.
        if (eventName == null) {
            CLog.e(TAG, "[CLRocket#fireEvent] failed. eventName cannot be null");
        } else if (paramsJsonStr == null) {
            CLog.e(TAG, "[CLRocket#fireEvent] failed. paramsJsonStr cannot be null");
        } else {
            if (!isStarted) {
                CLog.e(TAG, "[CLRocket#fireEvent] failed. Is it not started?");
                return -24;
            }

            try {
                res = CLNative.nFireEvent(mNativeHandle, componentId, eventName, paramsJsonStr, atFrontOfQueue);
                if (res != 0) {
                    CLog.e(TAG, "[CLRocket#nFireEvent] failed. nFireEvent failed with res=" + res);
                }
            } catch (Throwable t) {
                res = -21;
                CLog.e(TAG, "[CLRocket#nFireEvent] failed. nFireEvent failed. with exception=" + t);
            }
        }
        return res;
    }

    /**
     * init
     *
     * @param viewCallback: ICLViewCallback
     */
    private void init(@Nullable ICLViewCallback viewCallback) {
        // If the engine is not initialized, no native handle is created, mNativeHandle keeps its
        // value from the base class, and the failure is reported with stage -2 and reason -23.
        if (!LocalRocketEngine.getInstance().isInitSuccess()) {
            onStatusChanged(-2, -23,
                    "[CLRocket#init] failed. please ensure CLNative#init");
            return;
        }

        CLog.i(TAG, "[CLRocket#init] with rocketType=" + mRocketType);
        try {
            JSONObject rocketParams = new JSONObject();
            // A view-less rocket is flagged as is_jservice so native code creates the matching app
            // kind.
            rocketParams.put("is_jservice", (1 == mRocketType));
            mNativeHandle = CLNative.nCreateApp(this, viewCallback, rocketParams.toString());
            // A zero handle is only reported here; the rocket object still exists, but isLegal
            // stays false, so its later calls are refused.
            if (mNativeHandle == 0) {
                CLog.e(TAG, "[CLRocket#init] failed. nCreateApp failed");
                onStatusChanged(-2, -5, "nCreateApp failed.");
            }
        } catch (Throwable t) {
            CLog.e(TAG, "[CLRocket#init] failed. nCreateApp failed. with exception=" + t);
            onStatusChanged(-2, -21,
                    "CLRocket failed. with exception");
        }
    }

    /**
     * Carries a copy of the exposure data and listener taken when it was posted, so the listener
     * sees those values even if the rocket changes or is destroyed before the pool runs it.
     */
    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api",
            Level = "container",
            Product = "\u5bb9\u5668")
    private static class OnExposureRunner implements Runnable {
        int rocketId = 0;
        String appId = null;
        long exposureTime = 0;
        long endTime = 0;
        OnExposureListener onExposureListener = null;

        public OnExposureRunner(int rocketId, String appId, long exposureTime, long endTime,
                                OnExposureListener onExposureListener) {
            this.rocketId = rocketId;
            this.appId = appId;
            this.exposureTime = exposureTime;
            this.endTime = endTime;
            this.onExposureListener = onExposureListener;
        }

        @Override
        public void run() {
            // onExposure reads the volatile field twice, so the listener handed over can be null;
            // the runner then only logs.
            if (onExposureListener == null) {
                CLog.e(TAG, "[OnExposureRunner#run] failed. onExposureListener cannot be null with"
                        + " rocketId=" + rocketId + ", mAppId=" + appId + ", exposureTime=" + exposureTime
                        + ", endTime=" + endTime);
                return;
            }

            CLog.i(TAG, "[OnExposureRunner#run] onExposure on single thread with rocketId="
                    + rocketId + ", mAppId=" + appId + ", exposureTime=" + exposureTime + ", endTime="
                    + endTime);
            onExposureListener.onExposure(rocketId, appId, exposureTime, endTime);
        }
    }

    /**
     * Snapshot of one frame report for the single-thread pool; frames run in the order they were
     * posted because that pool has one thread.
     */
    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api",
            Level = "container",
            Product = "\u5bb9\u5668")
    private static class OnFrameRunner implements Runnable {
        int rocketId = 0;
        String appId = null;
        long frameTime = 0;
        long renderTime = 0;
        OnFrameListener onFrameListener = null;

        public OnFrameRunner(int rocketId, String appId, long frameTime, long renderTime, OnFrameListener onFrameListener) {
            this.rocketId = rocketId;
            this.appId = appId;
            this.frameTime = frameTime;
            this.renderTime = renderTime;
            this.onFrameListener = onFrameListener;
        }

        @Override
        public void run() {
            // A null listener is skipped silently, unlike OnExposureRunner, which logs the case.
            if (onFrameListener != null) {
                onFrameListener.onFrame(rocketId, appId, frameTime, renderTime);
            }
        }
    }
}
