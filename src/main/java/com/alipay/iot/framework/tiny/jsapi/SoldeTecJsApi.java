package com.alipay.iot.framework.tiny.jsapi;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;

/** Registered with the common JS APIs of every mini-app; the code names none of its JS methods. */
public class SoldeTecJsApi extends BaseCubeJsApi {
    public SoldeTecJsApi(JsApiEventDispatcher dispatcher) {
        super(dispatcher);
    }
}
