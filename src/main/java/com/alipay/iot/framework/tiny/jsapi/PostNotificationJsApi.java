/*
 * Exposes a postNotification bridge method that hands its raw params and callback to dispatchEvent
 * under that action name; it overrides no handleEvent, so the inherited one deals with the event.
 */
package com.alipay.iot.framework.tiny.jsapi;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "\u5bb9\u5668")
public class PostNotificationJsApi extends BaseCubeJsApi {
    public PostNotificationJsApi(JsApiEventDispatcher dispatcher) {
        super(dispatcher);
    }

    @CLJsApiAsync
    public void postNotification(String params, CLJsApiCallback callback) {
        dispatchEvent("postNotification", params, callback);
    }

    @Override
    public String toString() {
        return "postNotification";
    }
}
