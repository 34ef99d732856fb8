/*
 * Exposes four async JS APIs, setBackgroundColor, changeWindowSize, interceptBack and
 * controlTouch, each forwarding its raw JSON parameters to dispatchEvent under its own method
 * name. The work is done by the dispatcher that intercepts the event or by an overriding
 * handleEvent.
 */
package com.alipay.iot.framework.tiny.api.jsapi;

import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-tiny", Product = "\u5bb9\u5668", Level = "container")
public class ContainerStyleJsApi extends BaseCubeJsApi {

    public ContainerStyleJsApi(JsApiEventDispatcher provider) {
        super(provider);
    }

    /**
     * Dispatchers identify the request by TinyEvent.action, so these literal strings are what they
     * must compare against.
     */
    @CLJsApiAsync
    public void setBackgroundColor(String params, CLJsApiCallback clJsApiCallback) {
        dispatchEvent("setBackgroundColor", params, clJsApiCallback);
    }

    @CLJsApiAsync
    public void changeWindowSize(String params, CLJsApiCallback clJsApiCallback) {
        dispatchEvent("changeWindowSize", params, clJsApiCallback);
    }

    @CLJsApiAsync
    public void interceptBack(String params, CLJsApiCallback clJsApiCallback) {
        dispatchEvent("interceptBack", params, clJsApiCallback);
    }

    @CLJsApiAsync
    public void controlTouch(String params, CLJsApiCallback clJsApiCallback) {
        dispatchEvent("controlTouch", params, clJsApiCallback);
    }
}
