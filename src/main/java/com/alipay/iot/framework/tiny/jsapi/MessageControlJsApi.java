/*
 * Lets script code switch cloud message notifications on and off by type, and forwards received
 * messages back to it. messageControl dispatches the request, and handleEvent walks the "cmd"
 * array, registering or unregistering one shared MessageCallback per entry with the SDK message
 * API. When a message arrives, the callback drops it if its header names a different app.
 * Otherwise it strips the header, reports the message as consumed and fires it as a "CloudMessage"
 * event through the ICLRocket given to the constructor.
 */
package com.alipay.iot.framework.tiny.jsapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.message.MessageComeCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny",
    ExportJarName = "api",Level = "container",Product = "容器")
public class MessageControlJsApi extends BaseCubeJsApi {
    /**
     * Result code sent, as the string "0", with each consumed-message report.
     */
    private static final int SUCCESS = 0;
    /**
     * One instance is used for every register and unregister call, so unregistering a type refers
     * to the same callback object that was registered for it.
     */
    private MessageCallback mMsgCallback = new MessageCallback();
    private ICLRocket iclRocket;

    public MessageControlJsApi(JsApiEventDispatcher jsApiEventDispatcher, ICLRocket iclRocket) {
        super(jsApiEventDispatcher);
        this.iclRocket = iclRocket;
    }

    @Override
    public String toString() {
        return "messageControl";
    }

    @CLJsApiAsync
    public void messageControl(String param, CLJsApiCallback cubeCallback) {
        dispatchEvent(toString(), param, cubeCallback);
    }

    @Override
    protected void handleEvent(TinyEvent event, TinyBridgeContext context) {
        super.handleEvent(event, context);
        try {
            JSONObject jsonObject = event.jsonParams;
            JSONArray jsonArray = null;
            // Expects for example {"cmd":[{"type":"A","on":true},{"type":"B","on":false}]}. A
            // missing "cmd" key leaves jsonArray null, and the request fails below.
            if (jsonObject.containsKey("cmd")) {
                jsonArray = jsonObject.getJSONArray("cmd");
            }
            BioLog.d(TAG, "handleEvent, cmd:" + jsonArray);
            if (jsonArray == null) {
                BioLog.e(TAG, "cmd is null");
                context.sendError();
                return;
            }
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject cmdInfo = jsonArray.getJSONObject(i);
                String cmd = cmdInfo.getString("type");
                Boolean isOn = cmdInfo.getBoolean("on");
                if (TextUtils.isEmpty(cmd)) {
                    continue;
                }
                // Only an explicit true registers; false or a missing "on" unregisters. Entries
                // are applied in order, so if one throws, the ones before it stay applied while
                // the caller still gets an error.
                if (isOn != null && isOn.booleanValue()) {
                    APIManager.getInstance().getMessageAPI().registerMessageNotification(cmd, mMsgCallback);
                } else {
                    APIManager.getInstance().getMessageAPI().unregisterMessageNotification(cmd, mMsgCallback);
                }
            }
            context.sendSuccess();
        } catch (Exception e) {
            BioLog.e(TAG, "handle event", e);
            context.sendError();
        }
    }

    @MpaasClassInfo(BundleName = "iot-framework-tiny",
        ExportJarName = "api",Level = "container",Product = "容器")
    private class MessageCallback implements MessageComeCallback {
        @Override
        public void onMessageCome(String messageId, String messageFrom, long messageSendTimeStamp, String message) {
            BioLog.d(TAG, "onMessageCome:" + messageId + "," + messageFrom + "," + messageSendTimeStamp + "," + message);
            JSONObject messageBody = JSON.parseObject(message);
            if (messageBody.containsKey("xpaasHeader")) {
                JSONObject xpaasHeaderObj = messageBody.getJSONObject("xpaasHeader");
                String appId = getAppId();
                // The app check is case-insensitive and applies only when the header carries
                // "appId"; a header without it is accepted. A rejected message returns before
                // reportMessageConsume, so it is not reported as consumed here.
                if (xpaasHeaderObj.containsKey("appId") && (!appId.equalsIgnoreCase(xpaasHeaderObj.getString("appId")))) {
                    BioLog.d(TAG, "onMessageCome, appId is not equal, mAppId:" + appId);
                    return;
                }
                // The header is removed so the event payload holds only the message's own fields.
                messageBody.remove("xpaasHeader");
            }
            APIManager.getInstance().getMessageAPI().reportMessageConsume(
                messageId, messageFrom, true, String.valueOf(SUCCESS), "");

            // Reads the outer instance's iclRocket; with a null rocket the message is still
            // reported as consumed but is not delivered to script code.
            ICLRocket iclRocket = MessageControlJsApi.this.iclRocket;
            if (iclRocket != null) {
                iclRocket.fireEvent("CloudMessage", messageBody.toJSONString());
            }
        }
    }
}
