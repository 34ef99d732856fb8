/*
 * Base for JS APIs that turn a script-side call into a TinyEvent and route it to native code.
 * dispatchEvent queues the work on ThreadUtils.executeSerially; there it parses the JSON
 * parameters, looks up app info for the current app id, wraps the callback in a
 * TinyBridgeContextImpl, and hands the event either to the dispatcher, when that dispatcher
 * intercepts it, or to handleEvent. Any exception on that path is logged and -1 is passed to
 * doAndReleaseCallback. Subclasses add annotated methods that each call dispatchEvent with their
 * own action name.
 */
package com.alipay.iot.framework.tiny.api.jsapi;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.iot.iotiny.cl.CLJsApiBase;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-tiny", Product = "\u5bb9\u5668", Level = "container")
public class BaseCubeJsApi extends CLJsApiBase {
    protected String TAG;

    protected JsApiEventDispatcher mJsApiEventDispatcher;

    public BaseCubeJsApi(JsApiEventDispatcher provider) {
        // Built from the runtime subclass name, e.g. BackJsApi gives "tiny_BackJsApi"; it is also
        // passed as the executor tags in dispatchEvent.
        TAG = "tiny_" + this.getClass().getSimpleName();
        this.mJsApiEventDispatcher = provider;
    }

    /**
     * Runs the task on ThreadUtils' shared executor, not through the serial queue that
     * dispatchEvent uses.
     */
    public void postToAsyncWorkerThread(Runnable runnable) {
        ThreadUtils.getExecutor().execute(runnable);
    }

    /**
     * A null callback is ignored; otherwise the reply is the JSON text {"error":-1}.
     */
    protected void errorCallback(CLJsApiCallback clJsApiCallback) {
        if (clJsApiCallback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", -1);
            doAndReleaseCallback(clJsApiCallback, jsonObject.toJSONString());
        }
    }

    protected void dispatchEvent(final String jsName, final String params,
                                 CLJsApiCallback clJsApiCallback) {
        // Copied to a final local so the anonymous Runnable can capture it.
        final CLJsApiCallback clJsApiCallbackF = clJsApiCallback;
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    // A malformed params string throws here and ends in the catch below as an
                    // error reply, so no handler sees it.
                    JSONObject jsonObject = JSONObject.parseObject(params);
                    TinyEvent tinyEvent = new TinyEvent();
                    tinyEvent.action = jsName;
                    tinyEvent.jsonParams = jsonObject;
                    tinyEvent.params = params;
                    TinyService tinyService = ServiceManager.getInstance().getService(TinyService.class);
                    // The app id falls back to "unknown" when no rocket is attached, so the lookup
                    // is made with that value.
                    tinyEvent.tinyAppInfo = tinyService.queryTinyAppInfo(getAppId());
                    TinyBridgeContext tinyBridgeContext = new TinyBridgeContextImpl(clJsApiCallbackF);
                    // The dispatcher receives the event only when its interceptEvent returns true;
                    // a null dispatcher or a false result leaves the event to handleEvent.
                    if (mJsApiEventDispatcher != null && mJsApiEventDispatcher.interceptEvent(tinyEvent, tinyBridgeContext)) {
                        mJsApiEventDispatcher.dispatchEvent(tinyEvent, tinyBridgeContext);
                    } else {
                        handleEvent(tinyEvent, tinyBridgeContext);
                    }
                } catch (Exception e) {
                    BioLog.e("tiny_" + TAG, e);
                    doAndReleaseCallback(clJsApiCallbackF, -1);
                }
            }
        }, TAG, TAG);
    }

    /**
     * The default only logs and never touches the bridge context, so without an override the
     * script-side callback gets no reply.
     */
    protected void handleEvent(TinyEvent event, TinyBridgeContext tinyBridgeContext) {
        BioLog.i(TAG, "handleEvent:" + event);
    }

    public void destroy() {
    }

    public void sendError(TinyBridgeContext context, Exception e) {
        // Reports error code 1 with the exception's message, which may be null.
        context.sendError(1, e.getMessage());
    }

    /**
     * Returns the attached rocket's app id, or "unknown" when getRocket returns null.
     */
    public String getAppId() {
        ICLRocket rocket = getRocket();
        if (rocket != null) {
            return rocket.getAppId();
        } else {
            return "unknown";
        }
    }

    public String getRocketVersion() {
        TinyService service = ServiceManager.getInstance().getService(TinyService.class);
        final TinyAppInfo appInfo = service.queryTinyAppInfo(getAppId());
        // Falls back to "unknown" when no app info exists for the current app id.
        return appInfo != null ? appInfo.resVersion : "unknown";
    }

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-tiny", Product = "\u5bb9\u5668", Level = "container")
    public static class AsyncCallback<T> {
        private final CLJsApiCallback mClJsApiCallback;

        public AsyncCallback(CLJsApiCallback clJsApiCallback) {
            this.mClJsApiCallback = clJsApiCallback;
        }

        public void errorCallback(int error) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", error);
            mClJsApiCallback.doAndReleaseCallback(jsonObject.toJSONString());
        }

        public void successCallback(String data) {
            mClJsApiCallback.doAndReleaseCallback(data);
        }

    }

}
