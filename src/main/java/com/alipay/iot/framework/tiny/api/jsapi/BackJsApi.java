/*
 * Exposes one async JS API, back, whose raw parameter string goes to dispatchEvent under the
 * action name "back". What then happens is decided by an intercepting dispatcher or by
 * handleEvent.
 */
package com.alipay.iot.framework.tiny.api.jsapi;

import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-tiny", Product = "\u5bb9\u5668", Level = "container")
public class BackJsApi extends BaseCubeJsApi {

    public BackJsApi(JsApiEventDispatcher provider) {
        super(provider);
    }

    @CLJsApiAsync
    public void back(String params, CLJsApiCallback clJsApiCallback) {
        dispatchEvent("back", params, clJsApiCallback);
    }

    /**
     * Returns the API name as this object's string form.
     */
    @Override
    public String toString() {
        return "back";
    }

}
