/*
 * Exposes the async sendPageAction JS API, which logs its raw params and then forwards them to
 * dispatchEvent under the action "sendPageAction" for a dispatcher or handleEvent to process.
 */
package com.alipay.iot.framework.tiny.api.jsapi;

import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-tiny", Product = "\u5bb9\u5668", Level = "container")
public class SendPageActionJsApi extends BaseCubeJsApi {

    public SendPageActionJsApi(JsApiEventDispatcher provider) {
        super(provider);
    }

    @CLJsApiAsync
    public void sendPageAction(String params, CLJsApiCallback clJsApiCallback) {
        // Logged before dispatch, so the params appear even when parsing later fails.
        BioLog.i(TAG, "[sendPageAction] params=" + params);
        dispatchEvent("sendPageAction", params, clJsApiCallback);
    }

}
