/*
 * Exposes sendMessageToRemote, which hands its raw params and callback to dispatchEvent, and
 * answers every event that reaches handleEvent with a plain success.
 */
package com.alipay.iot.framework.tiny.jsapi;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "\u5bb9\u5668")
public class RemoteChannelJsApi extends BaseCubeJsApi {
    public RemoteChannelJsApi(JsApiEventDispatcher dispatcher) {
        super(dispatcher);
    }


    @Override
    protected void handleEvent(TinyEvent event, TinyBridgeContext context) {
        super.handleEvent(event, context);
        context.sendSuccess();
    }

    @CLJsApiAsync
    public void sendMessageToRemote(String params, CLJsApiCallback callback) {
        dispatchEvent("sendMessageToRemote", params, callback);
    }
}
