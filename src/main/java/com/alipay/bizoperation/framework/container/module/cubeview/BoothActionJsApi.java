/*
 * Carries the front-end boothAction call into native code. boothAction dispatches the raw action
 * string under the name "boothAction". When the dispatcher routes the event back, handleEvent
 * rebroadcasts it on the default EventBus as an AdsPluginEvent, passes the raw params to an
 * optional face-code callback, and then acknowledges the bridge call.
 */
package com.alipay.bizoperation.framework.container.module.cubeview;

import com.alipay.bizoperation.framework.booth.module.facecode.FaceCodeCallback;
import com.alipay.bizoperation.framework.evenbus.module.AdsPluginEvent;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.greenrobot.eventbus.EventBus;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BoothActionJsApi extends BaseCubeJsApi {

    /**
     * Set through setOnCallBack and null until then; while it is null, handleEvent skips the
     * callback step.
     */
    FaceCodeCallback faceCodeCallback;

    public BoothActionJsApi(JsApiEventDispatcher dispatcher) {
        super(dispatcher);
    }

    public void setOnCallBack(FaceCodeCallback faceCodeCallback){
        this.faceCodeCallback = faceCodeCallback;
    }

    @CLJsApiAsync
    public void boothAction(String action, CLJsApiCallback callback) {
        dispatchEvent("boothAction", action, callback);
    }

    @Override
    protected void handleEvent(TinyEvent event, final TinyBridgeContext context) {
        super.handleEvent(event, context);
        try {
            final AdsPluginEvent eventBus = new AdsPluginEvent();
            eventBus.action = "boothAction";
            eventBus.eventParams = event.jsonParams;
            // extraData carries a view id only when the owning view stored an Integer there;
            // PayResultCubeView stores its hashCode. Otherwise viewId keeps its default.
            if (event.extraData instanceof Integer) {
                eventBus.viewId = (int) event.extraData;
            }
            EventBus.getDefault().post(eventBus);
            if(faceCodeCallback != null){
                faceCodeCallback.onCallback(event.params);
            }
            context.sendSuccess();
        } catch (Exception e) {
            BioLog.e(TAG, e);
            context.sendError();
        }
    }
}
