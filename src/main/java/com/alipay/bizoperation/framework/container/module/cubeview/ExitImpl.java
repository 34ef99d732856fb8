/*
 * Turns a front-end exit request into an AdsPluginEvent with action "exit" and the view's hash
 * code as viewId. It posts the event on the default EventBus, then acknowledges the bridge call.
 */
package com.alipay.bizoperation.framework.container.module.cubeview;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.evenbus.module.AdsPluginEvent;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.greenrobot.eventbus.EventBus;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ExitImpl {
    public static void exit(int hashCode, JSONObject params, TinyBridgeContext jsApiCallback) {
        BioLog.i("ExitImpl", "[exit] params=" + params);
        final AdsPluginEvent eventBus = new AdsPluginEvent();
        eventBus.action = "exit";
        eventBus.eventParams = params;
        eventBus.viewId = hashCode;
        EventBus.getDefault().post(eventBus);
        // A null bridge context is tolerated: the event is still posted and only the success reply
        // is skipped.
        if (jsApiCallback != null) {
            jsApiCallback.sendSuccess();
        }
    }

}
