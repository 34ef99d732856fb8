/*
 * Accepts interceptBack and controlTouch bridge calls and answers both with success. Each
 * dispatches under its own action name. handleEvent runs the base handling and then replies
 * success whatever the action or params, so no back key or touch handling is changed here.
 */
package com.alipay.iot.framework.tiny.jsapi;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class WindowControlJsApi extends BaseCubeJsApi {

    public WindowControlJsApi(JsApiEventDispatcher eventDispatcher) {
        super(eventDispatcher);
    }

    /**
     * 拦截返回事件
     */
    @CLJsApiAsync
    public void interceptBack(String jsonParams, CLJsApiCallback callback) {
        dispatchEvent("interceptBack", jsonParams, callback);
    }

    /**
     * 拦截点击事件
     */
    @CLJsApiAsync
    public void controlTouch(String jsonParams, CLJsApiCallback callback) {
        dispatchEvent("controlTouch", jsonParams, callback);
    }

    @Override
    protected void handleEvent(TinyEvent event, TinyBridgeContext context) {
        // The base handling runs first, and the success reply follows even for actions other than
        // these two.
        super.handleEvent(event, context);
        // 只返回成功
        context.sendSuccess();
    }

}
