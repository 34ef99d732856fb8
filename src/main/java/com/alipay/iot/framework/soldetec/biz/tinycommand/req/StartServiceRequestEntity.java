/*
 * Handles a "startService" command from a Sender. It copies page and operateType from params into
 * a TinyCommandExt, then checks the request fields and the host mode; a failed check gets an
 * invalid_params or invalid_cashier_mode reply and a FAIL log. A passing request gets a SUCCESS
 * log under a new monitor log id and an immediate ack. It then makes sure the app is registered in
 * AppCeneter, fetching its config first when it is new, and starts the service through SoldeTec.
 * The service's result and events go back through the same Sender, each tagged with its own copy
 * of the ext.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.req;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.framework.soldetec.api.SoldeTecServiceCallback;
import com.alipay.iot.framework.soldetec.api.ServiceResult;
import com.alipay.iot.framework.soldetec.biz.SoldeTec;
import com.alipay.iot.framework.soldetec.biz.app.AppCeneter;
import com.alipay.iot.framework.soldetec.biz.app.AppModel;
import com.alipay.iot.framework.soldetec.biz.manager.SoldeTecRemoteConfigManager;
import com.alipay.iot.framework.soldetec.biz.monitor.LoggerFactory;
import com.alipay.iot.framework.soldetec.biz.task.AppConfigTask;
import com.alipay.iot.framework.soldetec.biz.task.TaskCallback;
import com.alipay.iot.framework.soldetec.biz.tinycommand.EntityFactory;
import com.alipay.iot.framework.soldetec.biz.tinycommand.Sender;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyCommandExt;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyExtParamsInterceptor;
import com.alipay.iot.framework.soldetec.biz.utils.DeviceUtils;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.Converter;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class StartServiceRequestEntity extends RequestEntity {

    /**
     * Static patch hook. When it is set and PatchProxy reports the call as supported, each method
     * below returns before running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    public final static String METHOD = "startService";

    /**
     * 子应用code
     */
    @JSONField(name = "serviceCode")
    public String serviceCode;

    /**
     * 自定义参数
     */
    @JSONField(name = "params")
    public Map params;

    /**
     * Sets the inherited method field, so every log entry written by invoke carries
     * "startService".
     */
    public StartServiceRequestEntity() {
        method = METHOD;
    }

    @Override
    public void invoke(final Sender sender) {
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{sender}, this, patchRedirect, false, "invoke(com.alipay.iot.framework.soldetec.biz.tinycommand.Sender)", new Class[]{Sender.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every reply uses this ext: the two failure replies, the ack, and the copies made for
        // results and events. Page and operateType set below therefore travel with all of them.
        final TinyCommandExt ext = new TinyCommandExt(this);
        if (params != null) {
            if (params.containsKey("page")) {
                // String concatenation turns any value into text. For example, 3 becomes "3", and
                // a key that is present with a null value becomes "null".
                ext.page = "" + this.params.get("page");
                sender.getLogger().param("page", ext.page);
            }
            if (params.containsKey("operateType")) {
                ext.operateType = "" + this.params.get("operateType");
                sender.getLogger().param("operateType", ext.operateType);
            }
        }
        // A false result from checkParamsInvalid means the request is rejected. The host-mode
        // check runs only once the params have passed, and neither failure path starts the
        // service.
        if (!checkParamsInvalid()) {
            LogUtils.e(getClass().getSimpleName(), "invalid params " + getInvalidMessage());
            sender.responseWithResult(1001, "invalid_params", getInvalidMessage(), null, ext);
            sender.getLogger()
                    .param("method", method)
                    .param("os", String.valueOf(os))
                    .param("source", DeviceUtils.isDragonflyDevice() ? "dragonfly" : "pos")
                    .param1(appId)
                    .param2(mid)
                    .param3(serviceCode)
                    .param4(version)
                    .param5("FAIL")
                    .param7("invalid_params")
                    .param8(getInvalidMessage());
        } else if (!checkPosHostMode()) {
            LogUtils.e(getClass().getSimpleName(), getInvalidMessage());
            sender.responseWithResult(1001, "invalid_cashier_mode", getInvalidMessage(), null, ext);
            sender.getLogger()
                    .param("method", method)
                    .param("os", String.valueOf(os))
                    .param("source", DeviceUtils.isDragonflyDevice() ? "dragonfly" : "pos")
                    .param1(appId)
                    .param2(mid)
                    .param3(serviceCode)
                    .param4(version)
                    .param5("FAIL")
                    .param7("invalid_cashier_mode")
                    .param8(getInvalidMessage());
        } else {
            // One id is made per accepted request. It is set on the logger here and later placed
            // in extraBundle as soldeTecMonitorId, which ties this log to the service run.
            final String monitorLogId = LoggerFactory.genSoldeTecMonitorLogId();
            sender.getLogger()
                    .setSoldeTecMonitorLogId(monitorLogId)
                    .param("method", method)
                    .param("os", String.valueOf(os))
                    .param("source", DeviceUtils.isDragonflyDevice() ? "dragonfly" : "pos")
                    .param1(appId)
                    .param2(mid)
                    .param3(serviceCode)
                    .param4(version)
                    .param5("SUCCESS");
            // Only String keys are copied into the Bundle, and other keys are dropped. The
            // callbacks below capture this Bundle, so it is complete before the ack is sent.
            final Bundle bundle = new Bundle();
            if (params != null) {
                for (Object key : params.keySet()) {
                    if (key instanceof String) {
                        Converter.putBundle(bundle, (String) key, params.get(key));
                    }
                }
            }
            // The ack goes out before registration or any config fetch. The caller learns the
            // command was accepted before the service starts, and the final outcome arrives later
            // with source "result".
            ext.source = "startAckResp";
            sender.responseWithAck(ext);

            // A null model means this appId is not yet known to AppCeneter.
            AppModel appModel = AppCeneter.ins().getAppModel(appId);
            if (appModel == null) {
                LogUtils.i(getClass().getSimpleName(), "app not register, start get config");
                // Registers the app from this request's name, version, sign and os, then attaches
                // the shared tiny ext-params interceptor before the config task runs.
                appModel = AppCeneter.ins().register(appId, name, version, sign, false, null, os);
                appModel.setExtParamsInterceptor(TinyExtParamsInterceptor.TINY_EXT_PARAMS_INTERCEPTOR);
                // The task is given 120 * 1000L = 120000 and a callback. Success, failure and
                // timeout all call startSoldeTecService, so a new app waits for the task to report
                // but starts whatever the outcome.
                new AppConfigTask(appModel, 120 * 1000L, new TaskCallback() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onSuccess(boolean hasNewConfig) {
                        if (patchRedirect != null && PatchProxy.proxy(new Object[]{Byte.valueOf(hasNewConfig ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "onSuccess(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        startSoldeTecService(sender, monitorLogId, bundle, ext);
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        if (patchRedirect != null && PatchProxy.proxy(new Object[]{code, message}, this, patchRedirect, false, "onFailed(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        startSoldeTecService(sender, monitorLogId, bundle, ext);
                    }

                    @Override
                    public void onTimeout() {
                        if (patchRedirect != null && PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onTimeout()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        startSoldeTecService(sender, monitorLogId, bundle, ext);
                    }
                }).start();
            } else {
                // The sign is replaced only when every condition holds: the stored os matches this
                // os, os is nonzero, remote config allows it, and the new sign is non-empty and
                // different. For example, stored os 1 with sign "a" and a request with os 1 and
                // sign "b" gives "b", while a request with os 0 changes nothing.
                if (appModel.os == os &&
                        os != 0 &&
                        SoldeTecRemoteConfigManager.getInstance().supportUpdateSign() &&
                        !TextUtils.isEmpty(sign) &&
                        !TextUtils.equals(appModel.sign, sign)) {
                    LogUtils.i(getClass().getSimpleName(), "update app sign " + appModel.sign + "->" + sign);
                    appModel.sign = sign;
                    // The packageName is refreshed only inside the sign update, so a name change
                    // alone is never applied.
                    if (!TextUtils.equals(appModel.packageName, name)) {
                        LogUtils.i(getClass().getSimpleName(), "update app packageName " + appModel.packageName + "->" + name);
                        appModel.packageName = name;
                    }
                }
                // An app that is already registered skips the config task and starts at once.
                startSoldeTecService(sender, monitorLogId, bundle, ext);
            }
        }
    }

    /**
     * Builds the per-run metadata and starts the service. Results and events are relayed to the
     * Sender, each on a fresh copy of ext.
     */
    private void startSoldeTecService(final Sender sender, String monitorLogId, Bundle bundle, final TinyCommandExt ext) {
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{sender, monitorLogId, bundle, ext}, this, patchRedirect, false, "startSoldeTecService(com.alipay.iot.framework.soldetec.biz.tinycommand.Sender,java.lang.String,android.os.Bundle,com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyCommandExt)", new Class[]{Sender.class, String.class, Bundle.class, TinyCommandExt.class}, Void.TYPE).isSupported) {
            return;
        }
        // The session id is derived from appId, serviceCode and mid. StopServiceRequestEntity
        // derives it the same way, so a stop carrying the same three values refers to this
        // session.
        final String sessionId = EntityFactory.generateSessionId(appId, serviceCode, mid);
        Bundle extraBundle = new Bundle();
        extraBundle.putString("appId", appId);
        extraBundle.putString("appVersion", version);
        // The start time is taken when the start is requested, which is after any config fetch has
        // finished.
        extraBundle.putLong("serviceStartTime", System.currentTimeMillis());
        extraBundle.putString("soldeTecMonitorId", monitorLogId);
        extraBundle.putString("serviceCode", serviceCode);
        extraBundle.putString("soldetecSessionId", sessionId);
        SoldeTec.startSoldeTecService(appId, serviceCode, bundle, extraBundle, new SoldeTecServiceCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onResponse(final ServiceResult result) {
                if (patchRedirect != null && PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "onResponse(com.alipay.iot.framework.soldetec.api.ServiceResult)", new Class[]{ServiceResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A copy is used so that setting source does not change the shared ext that other
                // callbacks also copy.
                TinyCommandExt resultExt = new TinyCommandExt(ext);
                resultExt.source = "result";
                // The code, subCode and subMessage are passed through unchanged, and the result
                // Bundle is converted to a Map for the reply.
                sender.send(result.code, result.subCode, result.subMessage, Converter.bundleToMap(result.result), resultExt);
            }

            @Override
            public void onEvent(String eventCode, String eventMessage, Bundle eventData) {
                if (patchRedirect != null && PatchProxy.proxy(new Object[]{eventCode, eventMessage, eventData}, this, patchRedirect, false, "onEvent(java.lang.String,java.lang.String,android.os.Bundle)", new Class[]{String.class, String.class, Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                TinyCommandExt eventExt = new TinyCommandExt(ext);
                eventExt.source = "event";
                // Only the event code, the event message and the tagged ext are forwarded. The
                // eventData Bundle is not passed on.
                sender.event(eventCode, eventMessage, eventExt);
            }
        });
    }
}
