/*
 * Handles messages that arrive on the MQTT push subscription. It extracts the business name,
 * product name, content and send timestamp, then forwards them to the registered OpeNotiService
 * instance's dispatchMessage. After dispatch it writes an event log with the request id and, when
 * the message carries a timestamp, the delay between that timestamp and now. Any exception on this
 * path is caught and logged here, so it does not reach the caller.
 */
package com.alipay.iot.middleware.network.biz.notification;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttReceivedMessageInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.service.MqttSubscribeService;
import com.alipay.android.iot.iotsdk.transport.schema.IotCmdMsgPush;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.notification.OpeNotiService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * mqtt通道监听PushMessage处理
 *
 */

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class PushMessageCallback extends MqttSubscribeService.IotopmsgmngMessagePushCallback {
    public static final String TAG = PushMessageCallback.class.getSimpleName();

    public PushMessageCallback() {

    }

    @Override
    public void onReceivedessage(MqttReceivedMessageInfo<IotCmdMsgPush.IotCmdMsgPushReq> mqttReceivedMessageInfo) {
        // A null wrapper or a null payload is dropped without any log line.
        if (mqttReceivedMessageInfo != null && mqttReceivedMessageInfo.getMessage() != null) {
            BioLog.i(TAG, "onReceivedessage mqttReceivedMessageInfo=" + mqttReceivedMessageInfo.toString());
            try {
                String bizReqId = mqttReceivedMessageInfo.getBizReqId();
                String traceId = mqttReceivedMessageInfo.getTraceId();
                String bizName = mqttReceivedMessageInfo.getMessage().getBizName();
                String productName = mqttReceivedMessageInfo.getMessage().getProductName();
                String messageContent = mqttReceivedMessageInfo.getMessage().getMessageContent();
                String timestamp = mqttReceivedMessageInfo.getMessage().getTimestamp();
                // Only the length is written to this log line; an empty or null content gives 0.
                // The full content still goes into the event map below.
                int messageContentLength = 0;
                if (!TextUtils.isEmpty(messageContent)) {
                    messageContentLength = messageContent.length();
                }
                BioLog.i(TAG, "onReceivedessage traceId=" + traceId + ",messageContentLength=" + messageContentLength
                        + ",bizName=" + bizName + ",productName=" + productName + ",timestamp=" + timestamp);
                // The registered OpeNotiService is cast to this implementation. A different
                // implementation throws ClassCastException, and a missing one throws
                // NullPointerException; both are caught below, so no event is logged.
                NotificationServiceImpl NotificationServiceImpl = (NotificationServiceImpl) ServiceManager.getInstance().getService(OpeNotiService.class);
                // The boolean result is ignored, so the event below is written whether or not any
                // callback matched.
                NotificationServiceImpl.dispatchMessage(bizName, productName, messageContent);

                //Log.RemoteMessage
                Map<String, String> message = new HashMap<String, String>();
                message.put("bizName", bizName);
                message.put("productName", productName);
                message.put("messageContnet", messageContent);
                message.put("bizReqId", bizReqId);
                long now = System.currentTimeMillis();
                // The timestamp is parsed as milliseconds on the same clock as
                // System.currentTimeMillis. Example: now 1000500 and timestamp "1000000" give
                // timecost "500". A non-numeric value throws NumberFormatException, which is
                // caught below and skips the event log.
                if (timestamp != null && !timestamp.isEmpty()) {
                    Long delay = now - Long.parseLong(timestamp);
                    message.put("timecost", String.valueOf(delay));
                }
                AlipayLoggerFactory.getEventLogger().event("1011168", "smile", message);
                BioLog.i(TAG, "eventLog of eventId: 1011168 with params: "  + message.toString());
            } catch (Exception ex) {
                BioLog.e(TAG, "onReceivedessage error" + ex);
            }
        }
    }

}
