/*
 * Handles a "stopService" command. It runs the same params extraction, parameter check and
 * host-mode check as the start command. An accepted request is logged as SUCCESS without the
 * serviceCode field and answered with success at once, before any cancel is attempted. It then
 * rebuilds the session id from appId, serviceCode and mid and asks SoldeTec to cancel. The
 * cancel's response and events are only written to the local log and are never relayed to the
 * Sender.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.req;

import android.os.Bundle;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.framework.soldetec.api.SoldeTecServiceCallback;
import com.alipay.iot.framework.soldetec.api.ServiceResult;
import com.alipay.iot.framework.soldetec.biz.SoldeTec;
import com.alipay.iot.framework.soldetec.biz.monitor.LoggerFactory;
import com.alipay.iot.framework.soldetec.biz.tinycommand.EntityFactory;
import com.alipay.iot.framework.soldetec.biz.tinycommand.Sender;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyCommandExt;
import com.alipay.iot.framework.soldetec.biz.utils.DeviceUtils;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.Converter;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class StopServiceRequestEntity extends RequestEntity {

    public static ChangeQuickRedirect patchRedirect;

    public static final String METHOD = "stopService";

    /**
     * 子应用code
     */
    @JSONField(name = "serviceCode")
    public String serviceCode;

    /**
     * 扩展参数
     */
    @JSONField(name = "params")
    public Map params;

    /**
     * Sets the inherited method field, so log entries carry "stopService".
     */
    public StopServiceRequestEntity() {
        method = METHOD;
    }

    @Override
    public void invoke(final Sender sender) {
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{sender}, this, patchRedirect, false, "invoke(com.alipay.iot.framework.soldetec.biz.tinycommand.Sender)", new Class[]{Sender.class}, Void.TYPE).isSupported) {
            return;
        }
        // The ext is used only for the replies made in this method. The cancel callbacks do not
        // use it.
        TinyCommandExt ext = new TinyCommandExt(this);
        if (params != null) {
            if (params.containsKey("page")) {
                ext.page = "" + this.params.get("page");
                sender.getLogger().param("page", ext.page);
            }
            if (params.containsKey("operateType")) {
                ext.operateType = "" + this.params.get("operateType");
                sender.getLogger().param("operateType", ext.operateType);
            }
        }
        // A false result from checkParamsInvalid rejects the request. Only after it passes is the
        // host mode checked, and either failure returns without cancelling anything.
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
            // This monitor log id is shared between the logger and extraBundle's
            // soldeTecMonitorId.
            String monitorLogId = LoggerFactory.genSoldeTecMonitorLogId();
            sender.getLogger()
                    .setSoldeTecMonitorLogId(monitorLogId)
                    .param("method", method)
                    .param("os", String.valueOf(os))
                    .param("source", DeviceUtils.isDragonflyDevice() ? "dragonfly" : "pos")
                    .param1(appId)
                    .param2(mid)
                    .param4(version)
                    .param5("SUCCESS");
            // Success is reported before cancelService is called, so it shows the command was
            // accepted, not that the cancel succeeded.
            sender.responseWithResult(1000, "SUCCESS", "", null, ext);
            // Only String keys from params are copied, and other keys are dropped.
            Bundle bundle = new Bundle();
            if (params != null) {
                for (Object key : params.keySet()) {
                    if (key instanceof String) {
                        Converter.putBundle(bundle, (String) key, params.get(key));
                    }
                }
            }
            // This uses the same derivation as startService. An earlier start with equal appId,
            // serviceCode and mid produces this same id, which is passed to cancelService.
            final String sessionId = EntityFactory.generateSessionId(appId, serviceCode, mid);
            Bundle extraBundle = new Bundle();
            extraBundle.putString("appId", appId);
            extraBundle.putString("appVersion", version);
            // Here this value is the time of the cancel request, not the time the service
            // originally started.
            extraBundle.putLong("serviceStartTime", System.currentTimeMillis());
            extraBundle.putString("serviceCode", serviceCode);
            extraBundle.putString("soldetecSessionId", sessionId);
            extraBundle.putString("soldeTecMonitorId", monitorLogId);
            SoldeTec.cancelService(sessionId, appId, serviceCode, bundle, extraBundle, new SoldeTecServiceCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onResponse(ServiceResult serviceResult) {
                    if (patchRedirect != null && PatchProxy.proxy(new Object[]{serviceResult}, this, patchRedirect, false, "onResponse(com.alipay.iot.framework.soldetec.api.ServiceResult)", new Class[]{ServiceResult.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The cancel outcome is only logged, and the Sender has already been answered.
                    LogUtils.i("StopServiceRequestEntity", "cancelService response" + serviceResult);
                }

                @Override
                public void onEvent(String type, String message, Bundle data) {
                    if (patchRedirect != null && PatchProxy.proxy(new Object[]{type, message, data}, this, patchRedirect, false, "onEvent(java.lang.String,java.lang.String,android.os.Bundle)", new Class[]{String.class, String.class, Bundle.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.i("StopServiceRequestEntity", "cancelService event " + type + "; data=" + message);
                }
            });
        }
    }
}
