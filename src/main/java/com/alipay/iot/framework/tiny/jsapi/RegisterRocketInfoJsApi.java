/*
 * Registers a mini app's RocketInfo with LocalRocketManager when the JS side calls
 * registerRocketInfo, and removes it when the API is destroyed. The async call goes through the
 * dispatcher into handleEvent, which creates the RocketInfo lazily, adds it to the manager and
 * replies with success. The stored field links the registration in handleEvent to the removal in
 * destroy.
 */
package com.alipay.iot.framework.tiny.jsapi;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.framework.tiny.local.LocalRocketManager;
import com.alipay.iot.framework.tiny.local.RocketInfo;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "\u5bb9\u5668")
public class RegisterRocketInfoJsApi extends BaseCubeJsApi {

    public RegisterRocketInfoJsApi(JsApiEventDispatcher dispatcher) {
        super(dispatcher);
    }

    @CLJsApiAsync
    public void registerRocketInfo(String params, CLJsApiCallback callback) {
        // handleEvent never checks the action, so every event that reaches it registers.
        dispatchEvent("registerRocketInfo", params, callback);
    }

    @Override
    public String toString() {
        return "registerRocketInfo";
    }

    /**
     * Stays null until the first handleEvent, then holds one object for the life of this instance.
     */
    private RocketInfo rocketInfo;

    @Override
    protected void handleEvent(TinyEvent event, TinyBridgeContext context) {
        super.handleEvent(event, context);
        // The RocketInfo is built once from the first event's params. Later events re-add that
        // same object without updating its params.
        if (rocketInfo == null) {
            rocketInfo = new RocketInfo();
            rocketInfo.setParams(event.params);
            rocketInfo.setRocketClient(getRocket());
        }
        LocalRocketManager.getInstance().addRocketInfo(rocketInfo);
        // Success is sent on every call, including when the same object is re-added.
        context.sendSuccess();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregisters the object added in handleEvent when this API is torn down.
        LocalRocketManager.getInstance().removeRocketInfo(rocketInfo);
    }
}
