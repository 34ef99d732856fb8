/*
 * Exposes an async sendEvent bridge call and, when the event carries a topic, re-broadcasts its
 * fields as a local Android broadcast before the base class handles it. sendEvent hands the raw
 * JSON and callback to the inherited dispatchEvent under the action name sendEvent, which is also
 * what toString returns. handleEvent then receives the TinyEvent with its parsed jsonParams.
 */
package com.alipay.iot.framework.tiny.jsapi;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class SendEventJsApi extends BaseCubeJsApi {

    /**
     * Action string of the local broadcast; receivers register for it to get topic events.
     */
    private static final String ACTION_UI_EVENT = "com.alipay.zoloz.smile.ACTION_UI_EVENT";

    public SendEventJsApi(JsApiEventDispatcher jsApiEventDispatcher) {
        super(jsApiEventDispatcher);
    }

    @CLJsApiAsync
    public void sendEvent(String jsonParams, CLJsApiCallback callback) {
        dispatchEvent("sendEvent", jsonParams, callback);
    }

    @Override
    protected void handleEvent(TinyEvent event, TinyBridgeContext context) {
        // The broadcast goes out first and the base handling follows. A failure inside
        // broadcastTopicEvent is caught there and does not stop the base call.
        broadcastTopicEvent(event);
        super.handleEvent(event, context);
    }

    public static void broadcastTopicEvent(TinyEvent event) {
        try {
            // A null event, null params or no topic key means nothing is sent. The other five keys
            // are optional: fastjson getString yields null for an absent key, so that extra is put
            // as null.
            if (event != null && event.jsonParams != null && event.jsonParams.containsKey("topic")) {
                Intent intent = new Intent(ACTION_UI_EVENT);
                intent.putExtra("topic", event.jsonParams.getString("topic"));
                intent.putExtra("bizType", event.jsonParams.getString("bizType"));
                intent.putExtra("status", event.jsonParams.getString("status"));
                intent.putExtra("code", event.jsonParams.getString("code"));
                intent.putExtra("message", event.jsonParams.getString("message"));
                intent.putExtra("ext", event.jsonParams.getString("ext"));
                // LocalBroadcastManager delivers only to receivers registered in this app process.
                LocalBroadcastManager.getInstance(ServiceManager.getInstance().getApplicationContext())
                        .sendBroadcast(intent);
                BioLog.i("SendEventJsApi","broadcastTopicEvent successfully");
            }
        } catch (Exception e) {
            // Any exception is only logged at info level under tag 1001; callers never see it.
            BioLog.i("1001", "localBroadcast topic event failed" + e);
        }
    }

    @Override
    public String toString() {
        return "sendEvent";
    }
}
