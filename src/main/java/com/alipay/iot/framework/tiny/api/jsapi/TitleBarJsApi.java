/*
 * Exposes two asynchronous title bar calls to scripts. Each call forwards its raw params and
 * callback through BaseCubeJsApi.dispatchEvent, tagged with the matching CommonEvents action name.
 */
package com.alipay.iot.framework.tiny.api.jsapi;

import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Product = "容器", Level = "container")
public class TitleBarJsApi extends BaseCubeJsApi {
    public TitleBarJsApi(JsApiEventDispatcher dispatcher) {
        super(dispatcher);
    }

    @CLJsApiAsync
    public void setTitleBarStyle(String params, CLJsApiCallback callback) {
        dispatchEvent(TinyEvent.CommonEvents.SET_TITLE_BAR_STYLE_JSAPI, params, callback);
    }

    @CLJsApiAsync
    public void setTitleBarTitleStyle(String params, CLJsApiCallback callback) {
        dispatchEvent(TinyEvent.CommonEvents.SET_TITLE_BAR_TITLE_STYLE_JSAPI, params, callback);
    }

    /**
     * Adds nothing of its own and only delegates to the parent.
     */
    @Override
    protected void handleEvent(TinyEvent event, TinyBridgeContext context) {
        super.handleEvent(event, context);
    }

}
