/*
 * Bridges an IoT request channel to the soldetec service layer as a lazily created singleton.
 * init(Context) opens a RequestService under module name "soldetec", and the listener stores the
 * connected service and routes each incoming JSON request by its body.method to either app
 * initialization or service start. Both paths may run an AppConfigTask to register and fetch app
 * config first, then reply through sendResponse. Every reply reuses the request JSON with a new
 * "body" and is sent on a TaskCenter task, but only while a RequestService is connected.
 */
package com.alipay.iot.framework.soldetec.biz.lavida;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.iot.soldetec.api.service.IInitCallback;
import com.alipay.iot.soldetec.api.utils.SoldeTecUtils;
import com.alipay.iot.framework.soldetec.api.SoldeTecServiceCallback;
import com.alipay.iot.framework.soldetec.api.ServiceResult;
import com.alipay.iot.framework.soldetec.biz.SoldeTec;
import com.alipay.iot.framework.soldetec.biz.app.AppCeneter;
import com.alipay.iot.framework.soldetec.biz.app.AppModel;
import com.alipay.iot.framework.soldetec.biz.monitor.LoggerFactory;
import com.alipay.iot.framework.soldetec.biz.task.AppConfigTask;
import com.alipay.iot.framework.soldetec.biz.task.TaskCallback;
import com.alipay.iot.framework.soldetec.biz.task.TaskCenter;
import com.alipay.iot.lavida.RequestService;
import com.alipay.iot.lavida.RequestServiceListener;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.Converter;

/**
 * @file: SoldeTecIotConnectorManager.java
 * @description: 兼容IOT bPaas能力对接，对内
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class SoldeTecIotConnectorManager {

    /**
     * Redirect hook shared by every method here: when non-null, each method first offers its call
     * to PatchProxy.proxy and returns that outcome instead of running its own body if the result
     * reports isSupported.
     */
    public static ChangeQuickRedirect instantRunRedirect;
    private final static String TAG = "SoldeTecIotConnectorManager";

    /**
     * Module name passed to RequestService.create; it identifies which requests this connector
     * receives.
     */
    private final static String IOT_CONNECTOR_MODULE_NAME = "soldetec";

    /**
     * Accepted values of body.method in an incoming request; any other value is answered with
     * E60001 "not found method".
     */
    private final static String SOLDETEC_ACTION_INIT = "init";
    private final static String SOLDETEC_ACTION_START_SERVICE = "startService";

    /**
     * JSON keys of the request envelope: request.body.method selects the action and
     * request.body.params holds its arguments. The reply overwrites request.body with {code,
     * result}.
     */
    private final static String KEY_BODY = "body";
    private final static String KEY_METHOD = "method";
    private final static String KEY_PARAMS = "params";

    private final static String KEY_EXT_APP_SIGN = "sign";

    /**
     * Context saved by init(Context) and used only to create the RequestService.
     */
    private Context mContext;
    /**
     * Set on onServiceConnected and cleared on onServiceDisConnected; sendResponse checks it when
     * its queued task runs, so replies made while disconnected are logged and dropped.
     */
    private RequestService mRequestService;

    /**
     * Set only after doConnected returns, so later init(Context) calls are ignored and no second
     * RequestService is created.
     */
    private boolean isInited;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private volatile static SoldeTecIotConnectorManager sSoldeTecIotConnector = null;

    public static SoldeTecIotConnectorManager getInstance() {
        if (instantRunRedirect != null) {
            PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[0], null, instantRunRedirect, true, "getInstance()", new Class[0], SoldeTecIotConnectorManager.class);
            if (instantRunResult.isSupported) {
                return (SoldeTecIotConnectorManager)instantRunResult.result;
            }
        }

        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the second check inside the lock stops two racing threads from both
        // constructing one.
        if (sSoldeTecIotConnector == null) {
            synchronized (SoldeTecIotConnectorManager.class) {
                if (sSoldeTecIotConnector == null) {
                    sSoldeTecIotConnector = new SoldeTecIotConnectorManager();
                }
            }
        }
        return sSoldeTecIotConnector;
    }

    public void init(Context context) {
        if (instantRunRedirect != null) {
            PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[]{context}, this, instantRunRedirect, false, "init(android.content.Context)", new Class[]{Context.class}, Void.TYPE);
            if (instantRunResult.isSupported) {
                return;
            }
        }

        // A null context leaves isInited false, so a later call with a real context can still
        // initialize.
        if (context == null) {
            Log.i(TAG, "init fail context null");
            return;
        }
        if (isInited) {
            Log.i(TAG, "init fail");
            return;
        }

        Log.i(TAG, "init");
        mContext = context;

        // Connection must happen before requests can arrive, since the listener passed to
        // RequestService.create is the only entry point for requests and replies.
        doConnected();

        isInited = true;
    }

    /**
     * 连接需要组件
     */
    private void doConnected() {
        if (instantRunRedirect != null) {
            PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "doConnected()", new Class[0], Void.TYPE);
            if (instantRunResult.isSupported) {
                return;
            }
        }

        Log.i(TAG, "start doConnected");
        // mRequestServiceListener is a field initializer, so it already exists when this runs; the
        // service reference is only stored later, in onServiceConnected.
        RequestService.create(mContext, IOT_CONNECTOR_MODULE_NAME, mRequestServiceListener);
    }

    /**
     * {
     * "appId": "...",
     * "packageName": "...",
     * "version": "...",
     * "sign": "...",
     * "timeout": ...
     * }
     */
    private void init(final String id, final JSONObject request, JSONObject params) {
        // Handles method "init": registers the app from params and fetches its config, then
        // answers code 1000 with no result on success or 1001 with the sub code on failure.
        // Example: params {"appId":"a1"} with no timeout registers a1 with null packageName,
        // version and sign and waits 120000.
        if (instantRunRedirect != null) {
            PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[]{id, request, params}, this, instantRunRedirect, false, "init(java.lang.String,com.alibaba.fastjson.JSONObject,com.alibaba.fastjson.JSONObject)", new Class[]{String.class, JSONObject.class, JSONObject.class}, Void.TYPE);
            if (instantRunResult.isSupported) {
                return;
            }
        }

        // Only key presence is checked; an appId key mapped to null passes this guard and reaches
        // register with a null id.
        if (params == null || !params.containsKey("appId")) {
            fail(id, request, "E60003", "appId is null");
            return;
        }
        try {
            String appId = params.getString("appId");

            String packageName = params.getString("packageName");
            String appVersion = params.getString("version");
            String sign = params.getString(KEY_EXT_APP_SIGN);

            // getLongValue yields 0 for a missing key, so an absent or zero timeout becomes
            // 2*60*1000 = 120000.
            long timeout = params.getLongValue("timeout");
            if (timeout == 0) {
                timeout = 2 * 60 * 1000;
            }

            // Registration happens before the config task starts so initByApp has an AppModel
            // carrying the app identity fields.
            AppModel m = AppCeneter.ins().register(appId, packageName, appVersion, sign);
            // The IInitCallback stub turns the config task outcome into a reply for the same
            // request id.
            initByApp(m, timeout, new IInitCallback.Stub() {
                public static ChangeQuickRedirect instantRunRedirect;

                @Override
                public void onSuccess() {
                    if (instantRunRedirect != null) {
                        PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "onSuccess()", new Class[0], Void.TYPE);
                        if (instantRunResult.isSupported) {
                            return;
                        }
                    }

                    // Success reply has code 1000 and no result, giving body {"code":1000}.
                    sendResponse(id, request, 1000, null);
                }

                @Override
                public void onFail(String subCode, String message) {
                    if (instantRunRedirect != null) {
                        PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[]{subCode, message}, this, instantRunRedirect, false, "onFail(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE);
                        if (instantRunResult.isSupported) {
                            return;
                        }
                    }

                    fail(id, request, subCode, message);
                }
            });

        } catch (Throwable e) {
            // Any throw from parsing, registering or starting the task becomes a failure reply
            // with E60001 and the exception message, so the caller always gets an answer for this
            // id.
            Log.e(TAG, e);
            fail(id, request, "E60001", e.getMessage());
        }
    }

    /**
     * {
     * "appId": "...",
     * "serviceCode": "...",
     * "packageName": "...",
     * "version": "...",
     * "sign": "...",
     * "type": ...,
     * "timeout": ...,
     * "params": {}
     * }
     */
    private void startService(final String id, final JSONObject request, final JSONObject params) {
        // Handles method "startService": makes sure the app's config is registered, then starts
        // the soldetec service and forwards its ServiceResult as the reply. Unlike init, appId
        // presence is not checked here; only a null params object is rejected.
        if (instantRunRedirect != null) {
            PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[]{id, request, params}, this, instantRunRedirect, false, "startService(java.lang.String,com.alibaba.fastjson.JSONObject,com.alibaba.fastjson.JSONObject)", new Class[]{String.class, JSONObject.class, JSONObject.class}, Void.TYPE);
            if (instantRunResult.isSupported) {
                return;
            }
        }

        if (params == null) {
            fail(id, request, "E60003", "params is null");
            return;
        }
        String appId = params.getString("appId");

        final String serviceCode = params.getString("serviceCode");
        String packageName = params.getString("packageName");

        final String appVersion = params.getString("version");
        String sign = params.getString(KEY_EXT_APP_SIGN);
        // Same defaulting as in init: missing or 0 timeout becomes 120000; it is only used when
        // the config must be downloaded.
        long timeout = params.getLongValue("timeout");

        if (timeout == 0) {
            timeout = 2 * 60 * 1000;
        }

        // Final copy of appId captured by the anonymous callback and its inner service callback.
        final String appIdFianl = appId;

        // The callback's execute does the actual service start; AppConfigTaskCallback calls it
        // once from whichever of success, failure or timeout arrives first, so the service is
        // started even when the config download fails.
        AppConfigTaskCallback cb = new AppConfigTaskCallback(appIdFianl) {
            public static ChangeQuickRedirect instantRunRedirect;

            @Override
            public void execute() {
                if (instantRunRedirect != null) {
                    PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "execute()", new Class[0], Void.TYPE);
                    if (instantRunResult.isSupported) {
                        return;
                    }
                }

                // Marks the base callback as executed so later task outcomes do not start the
                // service again.
                super.execute();

                // The nested params.params object is the service's own input, converted to a
                // Bundle; the outer params fields only identify the app.
                JSONObject jsonParams = params.getJSONObject("params");
                Bundle bundle = Converter.json2Bundle(jsonParams);

                // The session id is derived from appId and serviceCode, and the monitor id is
                // generated fresh for each start.
                String soldetecSessionId = SoldeTecUtils.sessionId(appIdFianl, serviceCode);

                String soldeTecMonitorId = LoggerFactory.genSoldeTecMonitorLogId();
                Bundle newBundle = new Bundle();
                // Second bundle carries start time and identity for the service run, kept apart
                // from the caller's input bundle.
                newBundle.putLong("serviceStartTime", System.currentTimeMillis());
                newBundle.putString("appId", appIdFianl);
                newBundle.putString("appVersion", appVersion);
                newBundle.putString("soldeTecMonitorId", soldeTecMonitorId);
                newBundle.putString("serviceCode", serviceCode);
                newBundle.putString("soldetecSessionId", soldetecSessionId);

                SoldeTec.startSoldeTecService(appIdFianl, serviceCode, bundle, newBundle, new SoldeTecServiceCallback() {
                    public static ChangeQuickRedirect instantRunRedirect;

                    @Override
                    public void onResponse(ServiceResult result) {
                        if (instantRunRedirect != null) {
                            PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[]{result}, this, instantRunRedirect, false, "onResponse(com.alipay.iot.framework.soldetec.api.ServiceResult)", new Class[]{ServiceResult.class}, Void.TYPE);
                            if (instantRunResult.isSupported) {
                                return;
                            }
                        }

                        Log.i(TAG, "response " + result);

                        // Builds the result payload {subCode, subMessage, result, extInfo};
                        // sendResponse then nests it as body.result next to body.code, so the
                        // caller sees e.g.
                        // {"code":<result.code>,"result":{"subCode":...,"result":{...}}}.
                        JSONObject body = new JSONObject();
                        body.put("subCode", result.subCode);
                        body.put("subMessage", result.subMessage);
                        body.put("result", Converter.bundle2Json(result.result));

                        // extInfo is optional; when present each of its entries is copied into a
                        // plain JSON object so the reply holds JSON values.
                        if (result.extInfo != null) {
                            JSONObject ext = new JSONObject();
                            for (String key : result.extInfo.keySet()) {
                                ext.put(key, result.extInfo.get(key));
                            }
                            body.put("extInfo", ext);
                        }
                        // The service's own code is forwarded unchanged, unlike init which always
                        // uses 1000 or 1001.
                        sendResponse(id, request, result.code, body);
                    }

                    @Override
                    public void onEvent(String type, String event, Bundle bundle) {
                        // 暂不处理事件
                    }
                });
            }
        };

        // An unknown appId is registered and its config fetched first, with the service started
        // from the task callback; a known appId starts the service immediately on this thread.
        if (!AppCeneter.ins().contain(appId)) {
            Log.i(TAG, "app config not download, appId=" + appId);
            AppModel m = AppCeneter.ins().register(appId, packageName, appVersion, sign);
            AppConfigTask appConfigTask = new AppConfigTask(m, timeout, cb);
            appConfigTask.start();

        } else {
            cb.execute();
        }
    }

    /**
     * 应答失败
     */
    private void fail(String id, JSONObject request, String subCode, String subMessage) {
        // Builds a failure reply: body.result holds {subCode, subMessage} and body.code is 1001.
        // Example: fail(id, req, "E60003", "params is null") sends req with body
        // {"code":1001,"result":{"subCode":"E60003","subMessage":"params is null"}}.
        if (instantRunRedirect != null) {
            PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[]{id, request, subCode, subMessage}, this, instantRunRedirect, false, "fail(java.lang.String,com.alibaba.fastjson.JSONObject,java.lang.String,java.lang.String)", new Class[]{String.class, JSONObject.class, String.class, String.class}, Void.TYPE);
            if (instantRunResult.isSupported) {
                return;
            }
        }

        JSONObject response = new JSONObject();
        response.put("subCode", subCode);
        response.put("subMessage", subMessage);
        sendResponse(id, request, 1001, response);
    }

    /**
     * 应答成功/失败
     */
    private void sendResponse(final String id, final JSONObject request, int code, final JSONObject result) {
        // Shapes the reply and hands it to a TaskCenter task. The reply object is the request JSON
        // itself whose "body" key is replaced, so other request fields travel back unchanged; a
        // null request gets a fresh object holding only the body.
        if (instantRunRedirect != null) {
            PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[]{id, request, code, result}, this, instantRunRedirect, false, "sendResponse(java.lang.String,com.alibaba.fastjson.JSONObject,int,com.alibaba.fastjson.JSONObject)", new Class[]{String.class, JSONObject.class, Integer.TYPE, JSONObject.class}, Void.TYPE);
            if (instantRunResult.isSupported) {
                return;
            }
        }

        JSONObject req = request == null ? new JSONObject() : request;
        final JSONObject response = req;
        // Result is added only when non-null, so a plain success reply carries just the code.
        JSONObject body = new JSONObject();
        body.put("code", code);
        if (result != null) {
            body.put("result", result);
        }
        response.put(KEY_BODY, body);
        Log.i(TAG, "sendResponse: id=" + id + ", response=" + response.toJSONString());
        // Sending is deferred to a TaskCenter task; the false flag is passed as given.
        // mRequestService is read when the task runs, not when the reply is built.
        TaskCenter.execute(new Runnable() {
            public static ChangeQuickRedirect instantRunRedirect;

            @Override
            public void run() {
                if (instantRunRedirect != null) {
                    PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "run()", new Class[0], Void.TYPE);
                    if (instantRunResult.isSupported) {
                        return;
                    }
                }

                // 服务断开后 mRequestService 为null
                if (mRequestService != null) {
                    // Reply goes out under the same id it arrived with, which is how the other
                    // side matches it to its request.
                    mRequestService.sendResponse(id, response);
                } else {
                    Log.w(TAG, "sendResponse fail, mRequestService null : id=" + id);
                }

            }
        }, false);
    }

    /**
     * 初始化app
     *
     * @param app      app
     * @param timeout  超时
     * @param callback 回调
     */
    private void initByApp(final AppModel app, long timeout, final IInitCallback callback) {
        // Starts an AppConfigTask for the app and reports its outcome to callback, logging init
        // cost on success and an initFail record on failure or timeout. The callback may be null;
        // every path checks it.
        if (instantRunRedirect != null) {
            PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[]{app, new Long(timeout), callback}, this, instantRunRedirect, false, "initByApp(com.alipay.iot.framework.soldetec.biz.app.AppModel,long,com.alipay.iot.soldetec.api.service.IInitCallback)", new Class[]{AppModel.class, Long.TYPE, IInitCallback.class}, Void.TYPE);
            if (instantRunResult.isSupported) {
                return;
            }
        }

        // Uptime clock is used for the cost measurement so wall-clock changes during the download
        // do not skew it.
        final long start = SystemClock.uptimeMillis();
        AppConfigTask appConfigTask = new AppConfigTask(app, timeout, new TaskCallback() {
            public static ChangeQuickRedirect instantRunRedirect;

            @Override
            public void onSuccess(boolean fromCache) {
                if (instantRunRedirect != null) {
                    PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[]{new Byte((byte)(fromCache ? 1 : 0))}, this, instantRunRedirect, false, "onSuccess(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE);
                    if (instantRunResult.isSupported) {
                        return;
                    }
                }

                Log.i(TAG, "initByApp onSuccess, cache=" + fromCache);
                try {
                    // Example: start 5000 and success at 5350 logs cost 350 along with app
                    // identity, whether the config came from cache, and channel "lavida".
                    long costTime = SystemClock.uptimeMillis() - start;
                    LoggerFactory.getPerfLogger().add("init", costTime)
                            .param1(app.appId)
                            .param2(app.appVersion)
                            .param3(app.version)
                            .param4(String.valueOf(fromCache))
                            .param6("lavida")
                            .submit();
                    // The callback runs inside the same try as the logging, so a throw from either
                    // is caught and logged here rather than reaching the task.
                    if (callback != null)
                        callback.onSuccess();
                } catch (Throwable throwable) {
                    Log.e(TAG, throwable);
                }

            }

            @Override
            public void onFailed(String subCode, String subMessage) {
                if (instantRunRedirect != null) {
                    PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[]{subCode, subMessage}, this, instantRunRedirect, false, "onFailed(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE);
                    if (instantRunResult.isSupported) {
                        return;
                    }
                }

                // Failure and timeout both report through callback.onFail, with timeout using the
                // fixed sub code E60008.
                Log.w(TAG, "initByApp onFailed subCode=" + subCode + ",message=" + subMessage);
                try {
                    LoggerFactory.getExceptionLogger().add("initFail")
                            .param1(subCode)
                            .param2(subMessage)
                            .param3(app.appId)
                            .param4(app.appVersion)
                            .param5(app.version)
                            .param6("lavida")
                            .submit();
                    if (callback != null)
                        callback.onFail(subCode, subMessage);
                } catch (Throwable throwable) {
                    Log.e(TAG, throwable);
                }
            }

            @Override
            public void onTimeout() {
                if (instantRunRedirect != null) {
                    PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "onTimeout()", new Class[0], Void.TYPE);
                    if (instantRunResult.isSupported) {
                        return;
                    }
                }

                Log.w(TAG, "initByApp onTimeout " + app.appId);
                String subCode = "E60008";
                String subMessage = "pull config timeout";
                try {
                    LoggerFactory.getExceptionLogger().add("initFail")
                            .param1(subCode)
                            .param2(subMessage)
                            .param3(app.appId)
                            .param4(app.appVersion)
                            .param5(app.version)
                            .param6("lavida")
                            .submit();
                    if (callback != null)
                        callback.onFail(subCode, subMessage);
                } catch (Throwable throwable) {
                    Log.e(TAG, throwable);
                }
            }
        });
        appConfigTask.start();
    }

    /**
     * Receives connection events and requests from the RequestService; it is a field so its
     * instance exists before doConnected passes it to RequestService.create.
     */
    private final RequestServiceListener mRequestServiceListener = new RequestServiceListener() {

        public static ChangeQuickRedirect instantRunRedirect;

        @Override
        public void onServiceConnected(RequestService requestService) {
            if (instantRunRedirect != null) {
                PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[]{requestService}, this, instantRunRedirect, false, "onServiceConnected(com.alipay.iot.lavida.RequestService)", new Class[]{RequestService.class}, Void.TYPE);
                if (instantRunResult.isSupported) {
                    return;
                }
            }

            Log.i(TAG, "service connected");
            // From here on sendResponse tasks can deliver replies.
            mRequestService = requestService;
        }

        @Override
        public void onServiceDisConnected() {
            if (instantRunRedirect != null) {
                PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "onServiceDisConnected()", new Class[0], Void.TYPE);
                if (instantRunResult.isSupported) {
                    return;
                }
            }

            Log.i(TAG, "Service disconnected");
            // Clearing the reference makes queued and later replies log a warning instead of
            // sending.
            mRequestService = null;
        }

        @Override
        public void onRequestReceived(String id, JSONObject request) {
            if (instantRunRedirect != null) {
                PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[]{id, request}, this, instantRunRedirect, false, "onRequestReceived(java.lang.String,com.alibaba.fastjson.JSONObject)", new Class[]{String.class, JSONObject.class}, Void.TYPE);
                if (instantRunResult.isSupported) {
                    return;
                }
            }

            // Validates the envelope step by step, answering E60001 for a null request, missing
            // body or empty method, and dispatches by method name. Example:
            // {"body":{"method":"init","params":{"appId":"a1"}}} goes to init.
            Log.i(TAG, "request received: id=" + id + ", request=" + request);
            if (request == null) {
                fail(id, request, "E60001", "request data null");
                return;
            }
            JSONObject body = request.getJSONObject(KEY_BODY);
            if (body == null) {
                fail(id, request, "E60001", "body data null");
                return;
            }

            String method = body.getString(KEY_METHOD);
            if (TextUtils.isEmpty(method)) {
                fail(id, request, "E60001", "method null");
                return;
            }

            // Params may be null here; init and startService each reject that with E60003.
            JSONObject params = body.getJSONObject(KEY_PARAMS);
            if (SOLDETEC_ACTION_INIT.equals(method)) {
                init(id, request, params);

            } else if (SOLDETEC_ACTION_START_SERVICE.equals(method)) {
                startService(id, request, params);
            } else {
                fail(id, request, "E60001", "not found method");
            }
        }
    };

    /**
     * 包装AppConfigTask的回调，只执行一次
     */
    @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
    static class AppConfigTaskCallback implements TaskCallback {
        /**
         * Wraps a TaskCallback so execute runs at most once for any mix of success, failure and
         * timeout outcomes. Subclasses must call super.execute() first so the flag is set.
         */
        public static ChangeQuickRedirect instantRunRedirect;
        /**
         * Set only by execute; every outcome checks it before calling execute again.
         */
        private boolean isExecute;
        private final String appId;

        AppConfigTaskCallback(String appId) {
            this.appId = appId;
        }

        @Override
        public void onSuccess(boolean fromCache) {
            if (instantRunRedirect != null) {
                PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[]{new Byte((byte)(fromCache ? 1 : 0))}, this, instantRunRedirect, false, "onSuccess(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE);
                if (instantRunResult.isSupported) {
                    return;
                }
            }

            // Success, failure and timeout are handled alike: each logs and, unless already
            // executed, runs execute.
            Log.w(TAG, "download app config success, appId=" + appId + "; execute=" + isExecute);
            if (!isExecute) {
                execute();
            }
        }

        @Override
        public void onFailed(String subCode, String subMessage) {
            if (instantRunRedirect != null) {
                PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[]{subCode, subMessage}, this, instantRunRedirect, false, "onFailed(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE);
                if (instantRunResult.isSupported) {
                    return;
                }
            }

            Log.w(TAG, "download app config fail, appId=" + appId + "; subCode=" + subCode + "; message=" + subMessage + "; execute=" + isExecute);
            if (!isExecute) {
                execute();
            }
        }

        @Override
        public void onTimeout() {
            if (instantRunRedirect != null) {
                PatchProxyResult instantRunResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "onTimeout()", new Class[0], Void.TYPE);
                if (instantRunResult.isSupported) {
                    return;
                }
            }

            Log.w(TAG, "download app config timeout, appId=" + appId + "; execute=" + isExecute);
            if (!isExecute) {
                execute();
            }
        }

        /**
         * Base implementation only sets the flag; the service-start work is in the subclass
         * override in startService.
         */
        public void execute() {
            isExecute = true;
        }
    }

}
