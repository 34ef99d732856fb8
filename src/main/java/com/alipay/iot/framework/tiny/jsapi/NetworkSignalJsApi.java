/*
 * Exposes showNetworkSignal and hideNetworkSignal to script code. Each forwards its raw parameters
 * and callback to dispatchEvent, using its own method name as the event name, and this class adds
 * no event handling of its own.
 */
package com.alipay.iot.framework.tiny.jsapi;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny",
    ExportJarName = "api",Level = "container",Product = "容器")
public class NetworkSignalJsApi extends BaseCubeJsApi {
    public NetworkSignalJsApi(JsApiEventDispatcher jsApiEventDispatcher) {
        super(jsApiEventDispatcher);
    }

    @CLJsApiAsync
    public void showNetworkSignal(String param,CLJsApiCallback cubeCallback) {
        dispatchEvent("showNetworkSignal",param,cubeCallback);
    }

    @CLJsApiAsync
    public void hideNetworkSignal(String param,CLJsApiCallback cubeCallback) {
        dispatchEvent("hideNetworkSignal",param,cubeCallback);
    }
}
