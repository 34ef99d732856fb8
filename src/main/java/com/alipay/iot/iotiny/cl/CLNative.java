/*
 * Bridges Java and the native engine loaded from "iotiny-lib". Java calls the native entry points,
 * most of them keyed by a long app handle. Native code calls back into three static methods.
 * onMethodInvoke takes a method name and a JSON parameter string and routes per-rocket
 * platform-view and exposure calls to a CLBaseRocket. onStaticMethodInvoke routes engine-wide
 * events to CLRocket, the engine callback, CLAutomator or CLRocketPlugin.
 * startRocketPluginFromNative builds, attaches and starts a plugin rocket. All three catch any
 * Throwable themselves, so native callers get a status code or rocket id back instead.
 */
package com.alipay.iot.iotiny.cl;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Surface;

import com.alipay.iot.iotiny.cl.callback.ICLCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
@Keep
public final class CLNative {

    private static final String TAG = "CLNative";

    static {
        // Runs once, on first use of the class, so every native method below is bound before it
        // can be called.
        System.loadLibrary("iotiny-lib");
    }

    /**
     * fontFamily, fontFileBuffer and extraParams are marked nullable and may be passed as null.
     */
    static native int nInit(boolean debug,
                            ICLNativeCallback nativeCallback,
                            int fontSize,
                            int dpi,
                            @Nullable String fontFamily,
                            @Nullable byte[] fontFileBuffer,
                            boolean enableLog,
                            @Nullable String extraParams);

    static native int nSetOnFrameListener(long identify,
                                          ICLRocket.OnFrameListener frameListener);

    static native int nRequestVsync(long identify);

    static native int nStartApp(long identify,
                                String appId,
                                byte[] pkgBuffer,
                                boolean debug,
                                String startRocketAppParamsStr);
    static native int nGetVersionCode();

    static native String nGetVersionName();

    static native int nOnSurfaceCreated(long identify, Surface surface);

    static native int nOnSurfaceChanged(long identify, Surface surface);

    static native int nOnSurfaceDestroyed(long identify);

    static native boolean nOnTouchEvent(long identify,
                                        int action,
                                        int x,
                                        int y,
                                        long eventTime);

    static native boolean nOnKeyEvent(long identify, int keyCode, int action);

    static native int nStopApp(long identify);

    /**
     * Called from the requestPackage success path with the rocket id from the native request and
     * the fetched package bytes.
     */
    static native int nOnPackageLoaded(int rocketId, byte[] pkgBuffer);

    /**
     * Returns the long handle type that the identify parameters of the other natives take; rocket,
     * view callback and params are all marked nullable.
     */
    static native long nCreateApp(@Nullable CLBaseRocket rocket,
                                  @Nullable ICLViewCallback viewCallback,
                                  @Nullable String startRocketAppParamsStr);

    static native int nAddJsApis(long identify, CLJsApiBase jsApiBase);

    static native int nFireEvent(long identify, @Nullable String componentId, String eventName, String eventParams, boolean isActivity);

    static native int nFireEventToComponent(long identify, @Nullable String componentId, String eventName, String eventParams);

    static native int nEvaluateJavascript(long identify, String script);

    static native int nDoAndReleaseJsApiCallback(int callbackId,
                                                 int code,
                                                 String result,
                                                 boolean success);

    static native String nParseLength(String size, int width, int height);

    static native int nInvokeMethod(String methodName, String params);

    static native int nUIAutomatorPerform(int rocketId, @Nullable String paramsJson, int callbackId);

    static native int nUIAutomatorDump(int rocketId, @Nullable String nodeFilterParamsJson, int callbackId);

    static native int nAddFontFromStream(byte[] stream, @Nullable String name);

    /**
     * Maps an app handle to its int rocket id; callers here treat 0 as a failed lookup.
     */
    static native int nGetRocketId(long identify);

    /**
     * Returns the rocket's own result, -1 for a null rocket or name or unparseable JSON, -29 for
     * an unknown name, and -21 for any Throwable. The finally block reports every non-zero result,
     * including these early ones, to the rocket when it is non-null.
     */
    public static int onMethodInvoke(CLBaseRocket rocket, String methodName, String paramsJsonStr) {
        // The finally block reads ret, not the returned value, so starting at -1 is what makes the
        // early "return -1" exits count as failures there.
        int ret = -1;
        try {
            if (rocket == null) {
                CLog.e(TAG, "[CLNative#onMethodInvoke] failed. rocket cannot be null");
                return -1;
            }
            if (methodName == null) {
                CLog.e(TAG, "[CLNative#onMethodInvoke] failed. methodName cannot be null");
                return -1;
            }
            JSONObject paramsJsonObj;
            if (paramsJsonStr != null) {
                try {
                    paramsJsonObj = new JSONObject(paramsJsonStr);
                } catch (JSONException e) {
                    CLog.e(TAG, "[CLNative#onMethodInvoke] failed. illegal paramsJsonStr");
                    return -1;
                }
            } else {
                // Null params is not fatal: the empty object makes every opt call below fall back
                // to its default (view_id 0, params null).
                CLog.w(TAG, "[CLNative#onMethodInvoke] failed. paramsJsonStr was null");
                paramsJsonObj = new JSONObject();
            }
            switch (methodName) {
                case "createPlatformView": {
                    // A missing key yields view_id 0 and null strings. If "params" holds a nested
                    // object, optString hands the rocket its JSON text.
                    ret = rocket.createPlatformView(paramsJsonObj.optInt("view_id", 0),
                            paramsJsonObj.optString("view_type", null),
                            paramsJsonObj.optString("params", null));
                    break;
                }
                case "addPlatformView": {
                    ret = rocket.addPlatformView(paramsJsonObj.optInt("view_id", 0));
                    break;
                }
                case "updatePlatformView": {
                    ret = rocket.updatePlatformView(paramsJsonObj.optInt("view_id", 0),
                            paramsJsonObj.optString("params", null));
                    break;
                }
                case "updatePlatformViewStyles": {
                    ret = rocket.updatePlatformViewStyles(paramsJsonObj.optInt("view_id", 0),
                            paramsJsonObj.optString("params", null));
                    break;
                }
                case "updatePlatformViewAttrs": {
                    ret = rocket.updatePlatformViewAttrs(paramsJsonObj.optInt("view_id", 0),
                            paramsJsonObj.optString("params", null));
                    break;
                }
                case "bindPlatformViewEvents": {
                    ret = rocket.bindPlatformViewEvents(paramsJsonObj.optInt("view_id", 0),
                            paramsJsonObj.optString("params", null));
                    break;
                }
                case "destroyPlatformView": {
                    ret = rocket.destroyPlatformView(paramsJsonObj.optInt("view_id", 0));
                    break;
                }
                case "setPlatformViewFrame": {
                    // x and y default to 0, but width and height default to -1 when absent.
                    ret = rocket.setPlatformViewFrame(paramsJsonObj.optInt("view_id", 0),
                            paramsJsonObj.optInt("x", 0),
                            paramsJsonObj.optInt("y", 0),
                            paramsJsonObj.optInt("width", -1),
                            paramsJsonObj.optInt("height", -1),
                            paramsJsonObj.optString("params", null));
                    break;
                }
                case "onExposure": {
                    // exposureTime is read as a long, 0 when absent.
                    ret = rocket.onExposure(paramsJsonObj.optLong("exposureTime", 0));
                    break;
                }
                default: {
                    CLog.e(TAG, "[CLNative#onMethodInvoke] failed. don't support method=" + methodName);
                    // ret is set before returning so the finally block still reports it. For
                    // example, methodName "foo" gives onStatusChanged(-1001, -29, "onMethodInvoke
                    // methodName=foo failed.").
                    ret = -29;
                    return ret;
                }
            }
        } catch (Throwable e) {
            CLog.e(TAG, "[CLNative#onMethodInvoke] failed. catch exception=" + e.getMessage());
            // This also covers exceptions thrown from inside the rocket's own handlers.
            ret = -21;
            return ret;
        } finally {
            // 非0结果通知容器状态变化
            if (ret != 0) {
                if (rocket != null) {
                    // The status code is fixed at -1001 for this path, and the failing result
                    // travels as the sub code.
                    rocket.onStatusChanged(-1001, ret, "onMethodInvoke methodName=" + methodName + " failed.");
                }
            }
        }
        return ret;
    }

    /**
     * Uses the same code scheme as onMethodInvoke, plus -19 for a rejected requestPackage, but
     * reports nothing to any rocket.
     */
    public static int onStaticMethodInvoke(String methodName, String paramsJsonStr) {
        int ret = -1;
        try {
            if (methodName == null) {
                CLog.e(TAG, "[CLNative#onStaticMethodInvoke] failed. methodName cannot be null");
                return -1;
            }
            JSONObject paramsJsonObj;
            if (paramsJsonStr != null) {
                try {
                    paramsJsonObj = new JSONObject(paramsJsonStr);
                } catch (JSONException e) {
                    CLog.e(TAG, "[CLNative#onStaticMethodInvoke] failed. illegal paramsJsonStr with methodName=" + methodName);
                    return -1;
                }
            } else {
                CLog.w(TAG, "[CLNative#onStaticMethodInvoke] failed. paramsJsonStr was null with methodName=" + methodName);
                paramsJsonObj = new JSONObject();
            }
            switch (methodName) {
                case "onRocketAnr": {
                    // rocket_id defaults to 0 and is passed on unchecked.
                    ret = CLRocket.onRocketAnr(paramsJsonObj.optInt("rocket_id", 0));
                    break;
                }
                case "onRocketFrame": {
                    // onRocketFrame returns nothing used here, so success is reported
                    // unconditionally.
                    CLRocket.onRocketFrame(paramsJsonObj.optInt("rocket_id", 0), paramsJsonObj.optLong("frameTime", 0), paramsJsonObj.optLong("renderTime", 0));
                    ret = 0;
                    break;
                }
                case "onError": {
                    // The flat native fields are regrouped. For example,
                    // {"rocket_id":3,"msg":"x","leak_count":2} becomes onError(3, "", 0, 0,
                    // "{\"msg\":\"x\",\"leak_count\":2}").
                    int rocketId = paramsJsonObj.optInt("rocket_id", 0);
                    final String appId = paramsJsonObj.optString("app_id", "");
                    int code = paramsJsonObj.optInt("code", 0);
                    int subCode = paramsJsonObj.optInt("sub_code", 0);
                    String msg = paramsJsonObj.optString("msg", "");
                    int leakCount = paramsJsonObj.optInt("leak_count", 0);
                    ICLNativeCallback nativeCallback = LocalRocketEngine.getInstance().getRocketEngineCallback();
                    // Without an engine callback registered, the error cannot be delivered and -1
                    // is returned.
                    if (nativeCallback == null) {
                        CLog.e(TAG, "[CLNative#onStaticMethodInvoke#onError] failed. nativeCallback cannot be null ");
                        return -1;
                    }

                    JSONObject extraInfoJsonObj = new JSONObject();
                    extraInfoJsonObj.put("msg", msg);
                    extraInfoJsonObj.put("leak_count", leakCount);

                    nativeCallback.onError(rocketId, appId, code, subCode, extraInfoJsonObj.toString());
                    ret = 0;
                    break;
                }
                case "requestPackage": {
                    final String appId = paramsJsonObj.optString("app_id", "");
                    final int rocketId = paramsJsonObj.optInt("rocket_id", 0);
                    ICLNativeCallback nativeCallback = LocalRocketEngine.getInstance().getRocketEngineCallback();
                    // All three are required: a non-empty app_id, a non-zero rocket_id and an
                    // engine callback; otherwise -19.
                    if (TextUtils.isEmpty(appId) || rocketId == 0 ||nativeCallback == null) {
                        CLog.e(TAG, "[CLNative#onStaticMethodInvoke#requestPackage] failed. illegal appId=" + appId + ", rocketId=" + rocketId);
                        return -19;
                    }

                    CLog.i(TAG, "[CLNative#onStaticMethodInvoke#requestPackage] start with appId=" + appId + ", rocketId=" + rocketId);
                    ICLRocket.StartAppRequest startRocketAppRequest = new ICLRocket.StartAppRequest();
                    startRocketAppRequest.appId = appId;
                    // The fetch goes through the callback. A return of 0 below means the request
                    // was issued, not that the package arrived. Delivery to native happens only in
                    // onSuccess.
                    nativeCallback.fetchPkg(startRocketAppRequest, new ICLCallback<ICLNativeCallback.Pkg>() {
                        @Override
                        public void onSuccess(ICLNativeCallback.Pkg pkg) {
                            if (pkg == null) {
                                CLog.e(TAG, "[CLNative#onStaticMethodInvoke#requestPackage] failed. pkg cannot be null with appId=" + appId + ", rocketId=" + rocketId);
                                return;
                            }
                            CLog.i(TAG, "[CLNative#onStaticMethodInvoke#requestPackage] onSuccess with appId=" + appId + ", rocketId=" + rocketId + ", pkg#rootPath=" + pkg.rootPath);

                            // With no bytes there is nothing to hand to native, so
                            // nOnPackageLoaded is skipped entirely.
                            if (pkg.buffer == null) {
                                CLog.e(TAG, "[CLNative#onStaticMethodInvoke#requestPackage] failed. pkg.buffer cannot be null");
                                return;
                            }

                            // An empty root path is only logged; the buffer is still forwarded
                            // below.
                            if (TextUtils.isEmpty(pkg.rootPath)) {
                                CLog.e(TAG, "[CLNative#onStaticMethodInvoke#requestPackage] failed. pkg.rootPath was empty");
                            }

                            // The rocket may have stopped during the fetch. Root path and splash
                            // are then skipped, but the buffer still goes to native.
                            CLRocket rocket = CLRocket.getStartedRocket(rocketId);
                            if (rocket == null) {
                                CLog.e(TAG, "[CLNative#onStaticMethodInvoke#requestPackage] failed. cannot find rocketId=" + rocketId + ", is it stopped?");
                            } else {
                                rocket.setRocketAppRootPath(pkg.rootPath);
                                rocket.tryLoadSplash(pkg.rootPath);
                            }
                            nOnPackageLoaded(rocketId, pkg.buffer);
                        }

                        @Override
                        public void onFailed(int code, int subCode, String msg) {
                            // Failure is only logged, and native code is not told.
                            CLog.e(TAG, "[CLNative#onStaticMethodInvoke#requestPackage] onFailed with appId=" + appId + ",rocketId=" + rocketId + ", code=" + code + ", subCode=" + subCode + ", msg=" + msg);
                        }
                    });
                    ret = 0;
                    break;
                }
                case "doAutomatorCallback": {
                    // Both control keys are stripped so only the payload remains. For example,
                    // {"ui_automator_callback_id":7,"ui_automator_success":true,"nodes":[]}
                    // becomes doAutomatorCallback(7, 0, "{\"nodes\":[]}").
                    int callbackId = paramsJsonObj.optInt("ui_automator_callback_id", 0);
                    paramsJsonObj.remove("ui_automator_callback_id");

                    // A missing or false flag maps to result code -1.
                    boolean success = paramsJsonObj.optBoolean("ui_automator_success", false);
                    paramsJsonObj.remove("ui_automator_success");

                    CLAutomator.doAutomatorCallback(callbackId, success ? 0 : -1, paramsJsonObj.toString());
                    ret = 0;
                    break;
                }
                case "stopRocketPluginFromNative": {
                    int rocketId = paramsJsonObj.optInt("rocket_id", 0);
                    ret = CLRocketPlugin.stopRocketPluginFromNative(rocketId);
                    break;
                }
                default: {
                    CLog.e(TAG, "[CLNative#onStaticMethodInvoke] failed. don't support method=" + methodName);
                    return -29;
                }
            }
        } catch (Throwable e) {
            CLog.e(TAG, "[CLNative#onStaticMethodInvoke] failed. methodName=" + methodName + "catch exception=" + e.getMessage());
            return -21;
        }
        return ret;
    }

    /**
     * 通过jni主动创建一个插件容器
     *
     * @return CLRocketPlugin的rocketId, 失败时为0
     */
    public static int startRocketPluginFromNative(final String appId, final String startRocketAppParamsStr) {
        // 0 is the failure value, returned by every early exit below.
        int rocketId = 0;
        try {
            CLog.i(TAG, "[CLNative#startRocketPluginFromNative] with appId=" + appId + ", startRocketAppParamsStr=" + startRocketAppParamsStr);
            // Both the app id and the params string must be non-empty before any parsing.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(startRocketAppParamsStr)) {
                CLog.e(TAG, "[CLNative#startRocketPluginFromNative] failed. illegal appId=" + appId + ", startRocketAppParamsStr=" + startRocketAppParamsStr);
                return rocketId;
            }
            JSONObject startRocketAppParamsObj;
            try {
                startRocketAppParamsObj = new JSONObject(startRocketAppParamsStr);
            } catch (JSONException e) {
                CLog.e(TAG, "[CLNative#startRocketPluginFromNative] failed. illegal startRocketAppParamsStr=" + startRocketAppParamsStr);
                return rocketId;
            }
            // Launch status reaches the host only through a chain: handle, then rocket id, then
            // started rocket, which must be a plugin, then its host, then the host's plugin
            // listener. Any missing link drops the event silently.
            final CLRocketPlugin rocketPlugin = new CLRocketPlugin(startRocketAppParamsObj, new ICLViewCallback() {
                @Override
                public void onLaunchStatusChanged(long identify, String appId, int code, int subCode, @Nullable String msg) {
                    try {
                        CLog.i(TAG, "[CLNative#CLRocketPlugin#onLaunchStatusChanged] with identify=" + identify
                                + ", appId=" + appId
                                + ", code=" + code
                                + ", subCode=" + subCode
                                + ", msg=" + msg);

                        int pluginRocketId = nGetRocketId(identify);
                        if (pluginRocketId == 0) {
                            CLog.e(TAG, "[CLRocketPlugin#onLaunchStatusChanged] failed. nGetRocketId failed with rocketId=" + pluginRocketId);
                            return;
                        }
                        final CLRocket pluginRocket = CLRocket.getStartedRocket(pluginRocketId);
                        if (pluginRocket == null) {
                            CLog.e(TAG, "[CLRocketPlugin#onLaunchStatusChanged] failed. cannot find rocketId=" + pluginRocketId + " Is it stopped?");
                            return;
                        }

                        // Only plugin rockets have a host listener to forward to; any other rocket
                        // type is ignored.
                        if (!(pluginRocket instanceof CLRocketPlugin)) {
                            return;
                        }

                        final CLRocketPlugin rocketPlugin = (CLRocketPlugin) pluginRocket;
                        final CLRocket hostRocket = rocketPlugin.getHostRocket();
                        if (hostRocket == null) {
                            return;
                        }

                        final IRocketPluginCallback rocketPluginListener = hostRocket.getRocketPluginListener();
                        if (rocketPluginListener == null) {
                            return;
                        }

                        rocketPluginListener.onPluginStatusChanged(identify, code, subCode, msg);
                    } catch (Throwable e) {
                        CLog.e(TAG, "[CLNative#CLRocketPlugin#onLaunchStatusChanged] failed. catch exception=" + e);
                        // In debug mode the exception is rethrown so it surfaces; otherwise it is
                        // swallowed after logging.
                        if (RocketEngineBase.getInstance().isDebug()) {
                            throw e;
                        }
                    }
                }

                @Override
                public void onStageChanged(int stage) {
                }
            });
            rocketPlugin.attachToHostRocketView();

            // 获取宿主容器, 宿主容器不能为插件
            final CLRocket hostRocket = rocketPlugin.getHostRocket();
            // The plugin is destroyed and 0 returned before any listener hears of it.
            if (hostRocket instanceof CLRocketPlugin) {
                CLog.e(TAG, "[CLNative#startRocketPluginFromNative] failed. host cannot be plugin with appId=" + appId + ", startRocketAppParamsStr=" + startRocketAppParamsStr);
                rocketPlugin.destroy();
                return rocketId;
            }
            // A null host is allowed: the plugin still starts, just without an onPluginCreated
            // notice.
            if (hostRocket != null) {
                final IRocketPluginCallback rocketPluginListener = hostRocket.getRocketPluginListener();
                if (rocketPluginListener != null) {
                    // This fires before startApp, so the listener holds the plugin before any
                    // launch status it may report.
                    rocketPluginListener.onPluginCreated(rocketPlugin);
                }
            }
            // Only the app id is passed; the parsed params already went to the constructor.
            rocketPlugin.startApp(appId, null, null);
            rocketId = rocketPlugin.getRocketId();
            // A rocket id of 0 after starting counts as failure, so the plugin is torn down.
            if (rocketId == 0) {
                CLog.e(TAG, "[CLNative#startRocketPluginFromNative] failed. illegal rocketId");
                rocketPlugin.destroy();
                return rocketId;
            }
            CLog.i(TAG, "[CLNative#startRocketPluginFromNative] success with rocketId=" + rocketId + ", startRocketAppParamsStr=" + startRocketAppParamsStr);
        } catch (Throwable e) {
            // Returns whatever rocketId held at the throw, which is 0 for any throw before the id
            // is read.
            CLog.e(TAG, "[CLNative#startRocketPluginFromNative] failed. catch exception=" + e.getMessage());
        }
        return rocketId;
    }
}
