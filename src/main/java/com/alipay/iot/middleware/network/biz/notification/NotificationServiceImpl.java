/*
 * Keeps a registry of notification callbacks grouped by business name and delivers pushed messages
 * to them. When the service is created it also opens the MQTT long link, subscribes to the push
 * topic and may report device info over RPC. onCreate resets the registry and then calls init,
 * which connects, subscribes with a PushMessageCallback and sends the device-info report only when
 * the connection manager's connected and activeDone flags are both set. register and unregister
 * change the list for a business name under a shared ReentrantLock, and dispatchMessage holds the
 * same lock while it walks that list. Most steps also write an event log through logEvent.
 */
package com.alipay.iot.middleware.network.biz.notification;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttSubscribeInfo;
import com.alipay.android.iot.iotsdk.transport.rpc.service.DeviceInfoFacade;
import com.alipay.android.iot.iotsdk.transport.schema.IotDeviceInfoCollect;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.notification.NotiCallback;
import com.alipay.iot.middleware.network.api.notification.OpeNotiService;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.iot.middleware.network.biz.mqtt.MqttConnectionManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Service端业务ServiceImp
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class NotificationServiceImpl extends OpeNotiService {
    /**
     * Guards the callbacks map and the lists inside it, and is shared by register, unregister and
     * dispatchMessage.
     */
    private Lock lock = new ReentrantLock();
    private static final String TAG = NotificationServiceImpl.class.getSimpleName();
    // 回调map
    private HashMap<String, ArrayList<NotiCallback>> callbacks;

    public NotificationServiceImpl() {

    }

    @Override
    public void init() {
        BioLog.i(TAG, "init");
        // conncet longlink

        BioLog.i(TAG, "initLonglink");
        // The connection manager is created with the service's mContext; connect runs before the
        // subscription is handed over.
        MqttConnectionManager mqttConnectionManager = MqttConnectionManager.getInstance(mContext);
        mqttConnectionManager.connect();

        MqttSubscribeInfo mqttSubscribeInfo = new MqttSubscribeInfo();
        // The topic keeps its two %s placeholders, and the next line flags it as a pattern topic.
        mqttSubscribeInfo.setTopic("%s/%s/iotopmsgmng/message/push");
        mqttSubscribeInfo.setPatternTopic(true);
        // QoS 0 is MQTT at-most-once delivery.
        mqttSubscribeInfo.setQos(0);
        // Each init call hands the manager a new PushMessageCallback instance.
        mqttSubscribeInfo.setMqttMessageCallback(new PushMessageCallback());
        // The subscription is passed through subscribeOrQueue right after connect, before the
        // connection flags are checked.
        mqttConnectionManager.subscribeOrQueue(mqttSubscribeInfo);
        // report deviceinfo
        // Both flags are read immediately after connect(), and both must already be true for the
        // report below to run.
        boolean isMqttConnected = mqttConnectionManager.connected.get();
        boolean isMqttActiveDone = mqttConnectionManager.activeDone.get();

        // Becomes true only when both flags are true; otherwise the whole report block is skipped
        // and nothing is logged.
        boolean isMqttActiveSuccess = false;
        if (isMqttConnected && isMqttActiveDone) {
            isMqttActiveSuccess = true;
        }

        if (isMqttActiveSuccess) {
            // Stays null when BioRPCService is not registered, which leads to the else branch that
            // only writes a log line.
            DeviceInfoFacade deviceInfoFacade = null;
            BioRPCService bioRPCService = ServiceManager.getInstance().getService(BioRPCService.class);
            if (bioRPCService != null) {
                deviceInfoFacade = bioRPCService.getRpcProxy(DeviceInfoFacade.class);
            }
            // Starts false, so if the RPC throws, the event still records result "false", without
            // message or code keys.
            Boolean logResult = false;
            Map<String, String> message = new HashMap<String, String>();
            if (deviceInfoFacade != null) {
                try {
                    String deviceName = mqttConnectionManager.deviceName;
                    String productKey = mqttConnectionManager.productKey;
                    String packageName = mqttConnectionManager.packageName;
                    String version = mqttConnectionManager.clientVersion;
                    // Epoch milliseconds as a decimal string.
                    String timestamp = String.valueOf(System.currentTimeMillis());
                    Map<String, String> extInfo = new HashMap<>();
                    IotDeviceInfoCollect.IotDeviceInfoCollectReq deviceInfoReqParam =
                            IotDeviceInfoCollect.IotDeviceInfoCollectReq.newBuilder()
                                    .setTimestamp(timestamp)
                                    .setBiztid(deviceName)
                                    .setProductKey(productKey)
                                    .setAppName(packageName)
                                    .setAppVersion(version)
                                    .build();
                    BioLog.i(TAG, "deviceInfoReport start, req.data = " + deviceInfoReqParam.toString());
                    // The response comes back from this call, so init, and therefore onCreate,
                    // does not return until the call completes or throws.
                    IotDeviceInfoCollect.IotDeviceInfoCollectResp iotDeviceInfoCollectResp = deviceInfoFacade.comAlipayIotconfigserverDeviceCollect(deviceInfoReqParam);
                    BioLog.i(TAG, "deviceInfoReport end, resp = " + iotDeviceInfoCollectResp);
                    logResult = iotDeviceInfoCollectResp.getSuccess();
                    String logMessage = iotDeviceInfoCollectResp.getMessage();
                    String logCode = iotDeviceInfoCollectResp.getCode();
                    message.put("message", logMessage);
                    message.put("code", logCode);
                } catch (Exception e) {
                    BioLog.e(TAG, "deviceInfoReport error: " + e);
                }
                // The event is written whether the call succeeded, failed or threw.
                message.put("result", logResult ? "true" : "false");
                logEvent("1011170", message);
            } else {
                BioLog.i(TAG, "deviceInfoReport error, deivceInfoFacade is null");
            }
        }
    }

    @Override
    public void register(NotiCallback notifCallback) {
        // A null callback is ignored and produces no log line and no event.
        if (notifCallback != null) {
            BioLog.i(TAG, "register: bizName: " + notifCallback.getBizName() + ", ProductName: " + notifCallback.getProductName());
            String bizName = notifCallback.getBizName();
            // A fresh list is used only when the business name has no entry yet; otherwise the
            // existing list is changed in place and put stores that same list again.
            ArrayList<NotiCallback> currentCallbackList = new ArrayList<NotiCallback>();
            // Covers register being called before onCreate. onCreate later replaces the map, so
            // registrations made before it are dropped.
            if (callbacks == null) {
                callbacks = new HashMap<>();
            }
            lock.lock();
            if (callbacks.containsKey(bizName)) {
                currentCallbackList = callbacks.get(bizName);
                BioLog.i(TAG, "register existing currentCallbackList size:" + currentCallbackList.size());
            }
            // No duplicate check: registering the same callback twice stores it twice, and each
            // dispatch then invokes it twice.
            currentCallbackList.add(notifCallback);
            BioLog.i(TAG, "register end: currentCallbackList size:" + currentCallbackList.size());
            callbacks.put(bizName, currentCallbackList);
            lock.unlock();
            Map<String, String> message = new HashMap<String, String>();
            message.put("bizName", notifCallback.getBizName());
            message.put("productName", notifCallback.getProductName());
            logEvent("1011169", message);
        }
    }

    @Override
    public void unregister(NotiCallback notifCallback) {
        if (notifCallback != null) {
            BioLog.i(TAG, "unregister: bizName" + notifCallback.getBizName() + ", productName:" + notifCallback.getProductName());
            String bizName = notifCallback.getBizName();
            // A placeholder empty list for an unknown business name, so the size check below fails
            // and nothing is removed.
            ArrayList<NotiCallback> currentCallbackList = new ArrayList<NotiCallback>();
            lock.lock();
            if (callbacks != null && callbacks.containsKey(bizName)) {
                currentCallbackList = callbacks.get(bizName);
                BioLog.i(TAG, "unregister existing CallbackList size:" + currentCallbackList.size());
            }
            // remove(Object) drops only the first equal entry, so a callback registered twice
            // needs two unregister calls. An emptied list stays in the map under its business
            // name.
            if (currentCallbackList.size() > 0 && currentCallbackList.contains(notifCallback)) {
                currentCallbackList.remove(notifCallback);
            }
            BioLog.i(TAG, "unregister end: currentCallbackList size:" + currentCallbackList.size());
            lock.unlock();
            Map<String, String> message = new HashMap<String, String>();
            message.put("bizName", notifCallback.getBizName());
            message.put("productName", notifCallback.getProductName());
            logEvent("1011166", message);
            BioLog.i(TAG, "unregister end: notifCallbacks is:" + callbacks);
        }
    }

    @Override
    public void onCreate(ServiceManager serviceManager) {
        BioLog.i(TAG, "onCreate");
        // The registry is reset before init runs, so each onCreate starts with no callbacks.
        callbacks = new HashMap<>();
        Map<String, String> message = new HashMap<String, String>();
        logEvent("1011173", message);
        init();
    }

    @Override
    public void onDestroy() {
        BioLog.i(TAG, "onDestroy");
        Map<String, String> message = new HashMap<String, String>();
        logEvent("1011171", message);
    }


    @Override
    public boolean dispatchMessage(String bizName, String productName, String messageContent) {
        // The method returns true when at least one callback matched. Example: callbacks for "pay"
        // with product names "Face" and "face" both match ("pay", "FACE"); both are invoked, the
        // event is logged twice and the result is true.
        boolean isMessageHasSubscriber = false;
        Map<String, String> message = new HashMap<String, String>();
        message.put("bizName", bizName);
        message.put("productName", productName);
        message.put("messageContnet", messageContent);
        lock.lock();
        try {
        // An unknown business name, or a null map, gives false without invoking anything.
        if (callbacks != null && callbacks.containsKey(bizName)) {
            ArrayList<NotiCallback> currentCallbackList = callbacks.get(bizName);
            for (NotiCallback callback : currentCallbackList) {
                // Product names are compared ignoring case. A null productName argument never
                // matches, because equalsIgnoreCase(null) is false.
                if (callback != null && callback.getProductName().equalsIgnoreCase(productName)) {
                    // Callbacks run on the dispatching thread while the lock is held, so register
                    // and unregister on other threads wait until every callback has returned.
                    callback.onResponse(messageContent);
                    BioLog.i(TAG, "handleNotification for callback: " + callback);
                    logEvent("1011167", message);
                    isMessageHasSubscriber = true;
                }
            }
        }
        } finally {
            lock.unlock();
        }
        BioLog.i(TAG, "dispatchMessage end, isMessageHasSubscriber: " + isMessageHasSubscriber
                + ", messageContent=" + messageContent
                + ", bizName=" + bizName + ", productName=" + productName);
        return isMessageHasSubscriber;
    }

    /**
     * Static, so it can be called without the service instance. It logs the flag as the string
     * "true" or "false" under its own event id.
     */
    public static void logResult(boolean isMessageHasSubscriber) {
        Map<String, String> message = new HashMap<String, String>();
        message.put("result", isMessageHasSubscriber ? "true" : "false");
        logEvent("1011172", message);
    }

    /**
     * Every event from this class goes through the shared event logger with the same second
     * argument.
     */
    private static void logEvent(String id, Map<String, String> message) {
        AlipayLoggerFactory.getEventLogger().event(id, "smile", message);
    }


}
