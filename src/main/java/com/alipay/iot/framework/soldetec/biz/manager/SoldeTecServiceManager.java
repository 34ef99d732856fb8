/*
 * Serves the binder calls of partner apps for a bound Service. init registers the caller in
 * AppCeneter, deriving its signature only when the claimed package belongs to the calling uid. It
 * then runs an AppConfigTask and maps its success, failure or timeout onto the IInitCallback.
 * startService and invoke take the client's extInfo out of params, notify SoldeTecServiceObserver
 * and forward to SoldeTec; stopService forwards a cancel. Each of the three wraps the client
 * callback so that SoldeTecObserver sees every response first. call dispatches "connect" to
 * IpcManager and "subscribe" to TopicManager, keyed by the caller's identity.
 */
package com.alipay.iot.framework.soldetec.biz.manager;

import android.app.Service;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.framework.soldetec.api.ServiceResult;
import com.alipay.iot.framework.soldetec.api.SoldeTecServiceCallback;
import com.alipay.iot.framework.soldetec.api.SoldeTecServiceObserver;
import com.alipay.iot.framework.soldetec.api.common.ECode;
import com.alipay.iot.framework.soldetec.biz.SoldeTec;
import com.alipay.iot.framework.soldetec.biz.app.AppCeneter;
import com.alipay.iot.framework.soldetec.biz.app.AppModel;
import com.alipay.iot.framework.soldetec.biz.monitor.LoggerFactory;
import com.alipay.iot.framework.soldetec.biz.task.AppConfigTask;
import com.alipay.iot.framework.soldetec.biz.task.TaskCallback;
import com.alipay.iot.framework.soldetec.biz.topic.TopicManager;
import com.alipay.iot.framework.soldetec.biz.topic.model.SubscribeInfo;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.iot.soldetec.api.IReceiver;
import com.alipay.iot.soldetec.api.app.AppInfo;
import com.alipay.iot.soldetec.api.service.IInitCallback;
import com.alipay.iot.soldetec.api.service.IServiceCallback;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

/**
 * What SoldeTecService2 answers its binder clients (partner apps): init registers the app and
 * pulls its config; startService, invoke and stop go to the bus (SoldeTec); call serves "connect"
 * (the client's receiver of topics) and "subscribe" (the topics it wants).
 */
public final class SoldeTecServiceManager {
    private static final String TAG = "SoldeTecServiceManager";
    /**
     * Passed to AppConfigTask together with the callback whose onTimeout reports
     * ECODE_APP_CONFIG_TIMEOUT.
     */
    private static final long INIT_TIMEOUT = 120000L;
    /**
     * The key under which a client nests its extInfo inside params.
     */
    private static final String KEY_EXT_INFO = "__soldetec_extInfo";
    private static final SoldeTecServiceManager INSTANCE = new SoldeTecServiceManager();

    private SoldeTecServiceManager() {
    }

    public static SoldeTecServiceManager getInstance() {
        return INSTANCE;
    }

    public void setup(Service service) {
        SoldeTec.init(service.getApplicationContext());
    }

    public void init(Service service, Bundle extInfo, final IInitCallback callback) {
        // A null extInfo fails the same way as an empty appId, with ECODE_PARAMS_ERROR.
        String appId = extInfo == null ? null : extInfo.getString("appId");
        if (TextUtils.isEmpty(appId)) {
            onInit(callback, ECode.ECODE_PARAMS_ERROR, "appId empty");
            return;
        }
        String packageName = extInfo.getString("packageName");
        // Lists every package that shares the caller's uid. The claimed packageName counts as the
        // caller's own only if it is among them.
        String[] callerPackages = service.getPackageManager().getPackagesForUid(Binder.getCallingUid());
        boolean ownPackage = callerPackages != null && Arrays.asList(callerPackages).contains(packageName);
        // A package the caller does not own is registered with a null sign. The white-list check
        // inside register then gets null rather than that package's signature.
        AppModel app = AppCeneter.ins().register(appId, packageName, extInfo.getString("version"),
                ownPackage ? signOf(service, packageName) : null);
        new AppConfigTask(app, INIT_TIMEOUT, new TaskCallback() {
            @Override
            public void onSuccess(boolean fromCache) {
                onInit(callback, null, null);
            }

            @Override
            public void onFailed(String subCode, String subMessage) {
                onInit(callback, subCode, subMessage);
            }

            @Override
            public void onTimeout() {
                onInit(callback, ECode.ECODE_APP_CONFIG_TIMEOUT, ECode.getMessage(ECode.ECODE_APP_CONFIG_TIMEOUT));
            }
        }).start();
    }

    private static void onInit(IInitCallback callback, String subCode, String message) {
        if (callback == null) {
            return;
        }
        try {
            // A null subCode selects onSuccess; any other value selects onFail with the message.
            if (subCode == null) {
                callback.onSuccess();
            } else {
                callback.onFail(subCode, message);
            }
        } catch (Exception e) {
            // Exceptions from the client's callback are logged and not rethrown.
            LogUtils.e(TAG, "init callback error", e);
        }
    }

    public void startService(Service service, String appId, String serviceCode, AppInfo appInfo, Bundle params,
                             IServiceCallback callback) {
        // Null params become an empty Bundle, so extInfo() and the bus always get one. Otherwise
        // the given Bundle itself is passed on, minus its nested extInfo.
        Bundle bundle = params == null ? new Bundle() : params;
        Bundle extInfo = extInfo(bundle, appId, appInfo);
        // Runs after extInfo(), so the observer sees params without the nested extInfo.
        SoldeTecServiceObserver.getInstance().notifyStartService(appId, serviceCode, bundle);
        // The session id is whatever the client stored in its extInfo under "soldetecSessionId",
        // or null if it stored none.
        SoldeTec.startSoldeTecService(appId, serviceCode, bundle, extInfo,
                wrap(appId, serviceCode, extInfo.getString("soldetecSessionId"), callback));
    }

    /** appId is the calling app, componentId the component it runs. */
    public void invoke(Service service, String appId, String componentId, AppInfo appInfo, Bundle params,
                       IServiceCallback callback) {
        Bundle bundle = params == null ? new Bundle() : params;
        Bundle extInfo = extInfo(bundle, appId, appInfo);
        SoldeTecServiceObserver.getInstance().notifyInvoke(appId, componentId, bundle);
        SoldeTec.invoke(appId, componentId, bundle, extInfo,
                wrap(appId, componentId, extInfo.getString("soldetecSessionId"), callback));
    }

    /** appId is the calling app, serviceCode the service to stop; extInfo names its session. */
    public void stopService(Service service, String appId, String serviceCode, Bundle params, Bundle extInfo,
                            IServiceCallback callback) {
        // Unlike startService, params and extInfo go on as given. No monitor id is added and no
        // observer is notified. The same serviceCode fills both code arguments after appId.
        SoldeTec.cancelService(appId, serviceCode, serviceCode, params, extInfo,
                wrap(appId, serviceCode, extInfo == null ? null : extInfo.getString("soldetecSessionId"), callback));
    }

    public Bundle call(Service service, Bundle params) {
        Bundle result = new Bundle();
        // Without params, method is null and the call falls through to the unsupported branch with
        // success false.
        String method = params == null ? null : params.getString("__method__");
        String source = source(service);
        if ("connect".equals(method)) {
            // Keyed by source(), so a later connect from the same caller replaces the earlier
            // receiver.
            IpcManager.getInstance().register(source, IReceiver.Stub.asInterface(params.getBinder("__receiver__")));
            result.putBoolean("success", true);
        } else if ("subscribe".equals(method)) {
            String appId = params.getString("__appId__");
            List<SubscribeInfo> infos = JSON.parseArray(params.getString("__data__"), SubscribeInfo.class);
            // A list that parses to null or empty clears this caller's subscriptions for the app
            // rather than subscribing to nothing.
            if (infos == null || infos.isEmpty()) {
                TopicManager.getInstance().clear(source, appId);
            } else {
                TopicManager.getInstance().subscribe(source, appId, infos);
            }
            result.putBoolean("success", true);
        } else {
            LogUtils.e(TAG, "call not supported " + method);
            result.putBoolean("success", false);
        }
        return result;
    }

    /** The client's extInfo (sent inside params) with the monitor id and the app the bus needs. */
    private static Bundle extInfo(Bundle params, String appId, AppInfo appInfo) {
        Bundle extInfo = params.getBundle(KEY_EXT_INFO);
        // Removed so the nested Bundle does not travel on to the bus inside params.
        params.remove(KEY_EXT_INFO);
        if (extInfo == null) {
            extInfo = new Bundle();
        }
        // A client-supplied monitor id is kept; an id is generated only when it is missing or
        // empty.
        if (TextUtils.isEmpty(extInfo.getString("soldeTecMonitorId"))) {
            extInfo.putString("soldeTecMonitorId", LoggerFactory.genSoldeTecMonitorLogId());
        }
        // appId always overwrites the client's value. appVersion overwrites it only when appInfo
        // is given; otherwise the client's own appVersion stays.
        extInfo.putString("appId", appId);
        if (appInfo != null) {
            extInfo.putString("appVersion", appInfo.version);
        }
        return extInfo;
    }

    private static SoldeTecServiceCallback wrap(final String appId, final String serviceCode, final String sessionId,
                                                final IServiceCallback callback) {
        return new SoldeTecServiceCallback() {
            @Override
            public void onResponse(ServiceResult result) {
                // Built once, and the same object goes to the observer and then to the client. The
                // observer is notified even when callback is null.
                SoldeTecResponse response = new SoldeTecResponse(result.code, result.subCode, result.subMessage,
                        result.result, null);
                SoldeTecObserver.getInstance().notifySoldeTecResponse(appId, serviceCode, sessionId, response);
                try {
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                } catch (Exception e) {
                    // A failing client callback is only logged, so the exception does not
                    // propagate to the bus.
                    LogUtils.e(TAG, "onResponse error " + serviceCode, e);
                }
            }

            @Override
            public void onEvent(String type, String data, Bundle extInfo) {
                try {
                    if (callback != null) {
                        callback.onEvent(type, data, extInfo);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "onEvent error " + serviceCode, e);
                }
            }
        };
    }

    /** The calling app: its package, or its process when the system names none. */
    private static String source(Service service) {
        // The package manager's name for the calling uid is the key. Only when that name is null
        // does the caller fall back to a pid-based key, which differs with each process.
        String name = service.getPackageManager().getNameForUid(Binder.getCallingUid());
        return name != null ? name : "pid:" + Binder.getCallingPid();
    }

    /** The SHA-1 fingerprint ("AA:BB:…") of the package's first signature, as the white list holds them. */
    @SuppressWarnings("deprecation")
    private static String signOf(Service service, String packageName) {
        try {
            PackageInfo info = service.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed. A package with no signatures yields null, as
            // does any failure in lookup or digest.
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            // Each digest byte becomes two upper-case hex digits, joined by colons. For example,
            // bytes 0x0A and 0xFF give "0A:FF", and a 20-byte SHA-1 digest gives 59 characters.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.e(TAG, "sign of " + packageName + " unknown", e);
            return null;
        }
    }
}
