/*
 * Bridges a JS "pluginEvent" call to a host listener. pluginEvent hands the raw data and callback
 * to the inherited dispatchEvent. handleEvent reads method, info and rocketId from the event's
 * JSON parameters and passes them to the IFireEventInterface stored by setFireEventInterface.
 * Until a host is set, every event handled here is answered with an error.
 */
package com.alipay.iot.framework.tiny.api.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.IFireEventInterface;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class PluginJsApi extends BaseCubeJsApi {
    private IFireEventInterface mIFireEventInterface;
    private int mPluginRocketId;

    public PluginJsApi(JsApiEventDispatcher dispatcher) {
        super(dispatcher);
    }

    @CLJsApiAsync
    public void pluginEvent(String data, CLJsApiCallback callback) {
        dispatchEvent("pluginEvent", data, callback);
    }

    public void setFireEventInterface(IFireEventInterface host) {
        BioLog.i(TAG, "[setFireEventInterface] host=" + host);
        this.mIFireEventInterface = host;
    }


    @Override
    public String toString() {
        return "pluginEvent";
    }

    @Override
    protected void handleEvent(TinyEvent event, TinyBridgeContext bridgeContext) {
        BioLog.i(TAG, "handleEvent:" + event);
        try {
            JSONObject jsonParams = event != null ? event.jsonParams : null;
            if (mIFireEventInterface != null && jsonParams != null) {
                String method = event.jsonParams.getString("method");
                String info = event.jsonParams.getString("info");
                // fastjson's getInteger returns null when rocketId is absent, so unboxing it to
                // int throws and the catch below replies with an error.
                int rocketId = event.jsonParams.getInteger("rocketId");

                mIFireEventInterface.fireEvent(rocketId,method,info);
                // Success is reported only after the host's fireEvent has returned without
                // throwing.
                bridgeContext.sendSuccess();
            } else {
                bridgeContext.sendError();
            }
        } catch (Throwable e) {
            BioLog.e(TAG, e);
            bridgeContext.sendError();
        }
    }

}
