/*
 * Exposes an asynchronous "exit" bridge call that passes its raw parameter string and callback to
 * the inherited dispatchEvent under the action name "exit", with no local handling of the result.
 */
package com.alipay.iot.framework.tiny.jsapi;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class ExitJsApi extends BaseCubeJsApi {

    public ExitJsApi(JsApiEventDispatcher jsApiEventDispatcher) {
        super(jsApiEventDispatcher);
    }

    @CLJsApiAsync
    public void exit(String param, CLJsApiCallback callback) {
        dispatchEvent("exit", param, callback);
    }

    @Override
    public String toString() {
        return "exit";
    }
}
