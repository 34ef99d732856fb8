/*
 * Turns a view's event into an AdsPluginEvent with action "sendEvent" and the given view id and
 * params. It posts the event on the default EventBus, then acknowledges the bridge call.
 */
package com.alipay.bizoperation.framework.container.module.cubeview;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.evenbus.module.AdsPluginEvent;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.greenrobot.eventbus.EventBus;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class SendEventImpl {
	public static void sendEvent(int viewId, JSONObject params, TinyBridgeContext bridgeContext) {
		BioLog.i("SendEventImpl", "[sendEvent] params=" + String.valueOf(params));
		AdsPluginEvent adsPluginEvent = new AdsPluginEvent();
		adsPluginEvent.action = "sendEvent";
		adsPluginEvent.eventParams = params;
		adsPluginEvent.viewId = viewId;
		// The post happens before the acknowledgement, and a null bridgeContext only skips the
		// acknowledgement.
		EventBus.getDefault().post(adsPluginEvent);
		if (bridgeContext != null) {
			bridgeContext.sendSuccess();
		}
	}
}
