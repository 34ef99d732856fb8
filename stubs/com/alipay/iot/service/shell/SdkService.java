// Stand-in for the device OS service app com.alipay.iot.service: its SdkService serves the IoT SDK client's binders from a small in-memory device state.
package com.alipay.iot.service.shell;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.iot.api.appdistribution.AppDistributionInterface;
import com.alipay.iot.api.appdistribution.INativeAppHandleCallback;
import com.alipay.iot.api.appdistribution.ITinyAppHandleCallback;
import com.alipay.iot.api.fota.FOTAManagerInterface;
import com.alipay.iot.api.fota.IDownloadStateListener;
import com.alipay.iot.api.fota.IFOTAUpdateInfoListener;
import com.alipay.iot.api.pojo.NativeAppInfo;
import com.alipay.iot.api.pojo.TSInfo;
import com.alipay.iot.api.pojo.TinyAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfoPro;
import com.alipay.iot.api.securitylevel.ISecurityCallback;
import com.alipay.iot.api.securitylevel.SecurityAPIInterface;
import com.alipay.iot.service.IWorker2ServiceInterface;
import com.alipay.iot.service.config.IConfigChangedCallback;
import com.alipay.iot.service.config.IConfigExtraInfoGetterCallback;
import com.alipay.iot.service.config.IConfigInterface;
import com.alipay.iot.service.config.IGetConfigCallback;
import com.alipay.iot.service.message.IMessageComeCallback;
import com.alipay.iot.service.message.IMessageInterface;
import com.alipay.iot.service.network.IMqttSubscribeCallback;
import com.alipay.iot.service.network.INetworkInterface;
import com.alipay.iot.service.resource.IGetResourceCallback;
import com.alipay.iot.service.resource.IResourceDeliveryCallback;
import com.alipay.iot.service.resource.IResourceInterface;
import com.alipay.iot.api.pojo.ResourceBaseInfo;
import com.alipay.iot.api.pojo.ResourceEventInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The service the client binds with action com.alipay.iot.service (the binder pool) and
 * com.alipay.iot.service.network, .config and .message. Device facts are keyed by their wire
 * names: sn, biztid (device id), iotdid, apdidtoken, status, and the config params apid
 * (product key), apii (item id), spno (supplier), apvn (service version). A device is activated
 * once it has a biztid; the host sets the facts and the config the cloud would deliver.
 */
public class SdkService extends Service {
    public static final String PACKAGE_NAME = "com.alipay.iot.service";
    public static final String VERSION = "4.4.0";

    static final Map<String, String> FACTS = new ConcurrentHashMap<>();
    static final Map<String, String> CONFIG = new ConcurrentHashMap<>();
    static final Map<String, List<IConfigChangedCallback>> CONFIG_WATCHERS = new ConcurrentHashMap<>();
    static final Map<String, List<IMessageComeCallback>> MESSAGE_WATCHERS = new ConcurrentHashMap<>();
    static final Map<String, IMqttSubscribeCallback> TOPICS = new ConcurrentHashMap<>();
    static final List<String> CONSUMED_MESSAGES = new CopyOnWriteArrayList<>();
    private static final AtomicInteger COOKIES = new AtomicInteger();

    static final GeneralService GENERAL = new GeneralService();
    static final Worker WORKER = new Worker();

    static {
        FACTS.put("sn", Build.SERIAL);
        FACTS.put("apvn", VERSION);
    }

    /** Sets a device fact (see the class comment); a null value removes it. */
    public static void setFact(String key, String value) {
        if (value == null) {
            FACTS.remove(key);
        } else {
            FACTS.put(key, value);
        }
    }

    static String fact(String key) {
        return FACTS.get(key);
    }

    static boolean activated() {
        String deviceId = FACTS.get("biztid");
        return deviceId != null && !deviceId.isEmpty();
    }

    /** Stores a config value as delivered from the cloud and tells its watchers. */
    public static void setConfig(String key, String value) throws RemoteException {
        CONFIG.put(key, value);
        List<IConfigChangedCallback> watchers = CONFIG_WATCHERS.get(key);
        if (watchers != null) {
            for (IConfigChangedCallback watcher : watchers) {
                watcher.onConfigChanged(key, value);
            }
        }
    }

    /** Delivers a pushed message to the clients registered for its key. */
    public static void pushMessage(String messageId, String messageKey, String content) throws RemoteException {
        List<IMessageComeCallback> watchers = MESSAGE_WATCHERS.get(messageKey);
        if (watchers != null) {
            for (IMessageComeCallback watcher : watchers) {
                watcher.onMessageCome(messageId, messageKey, System.currentTimeMillis(), content);
            }
        }
    }

    /** The ids of the messages reported consumed, as "id:type:success". */
    public static List<String> consumedMessages() {
        return CONSUMED_MESSAGES;
    }

    /** Delivers an MQTT message on a topic the client subscribed (the pattern's %s taken as any segment). */
    public static boolean deliverMqtt(String topic, byte[] payload) throws RemoteException {
        for (Map.Entry<String, IMqttSubscribeCallback> entry : TOPICS.entrySet()) {
            if (topic.matches(entry.getKey().replace("%s", "[^/]+"))) {
                entry.getValue().onReceivedessage(topic, payload);
                return true;
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        String action = intent.getAction();
        if ("com.alipay.iot.service.network".equals(action)) {
            return new Network();
        } else if ("com.alipay.iot.service.config".equals(action)) {
            return new Config();
        } else if ("com.alipay.iot.service.message".equals(action)) {
            return new Message();
        }
        return WORKER;
    }

    private static <T> void watch(Map<String, List<T>> watchers, String key, T callback) {
        List<T> list = watchers.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            watchers.put(key, list);
        }
        list.add(callback);
    }

    /** The binder pool: general by name; 1000 app distribution, 1010 FOTA, 1020 resource, 1030 security. */
    static class Worker extends IWorker2ServiceInterface.Stub {
        final AppDistribution appDistribution = new AppDistribution();
        final Fota fota = new Fota();
        final Resource resource = new Resource();
        final SecurityLevel securityLevel = new SecurityLevel();

        @Override
        public boolean isServiceInitSuccess() {
            return true;
        }

        @Override
        public IBinder queryBinder(int binderCode) {
            switch (binderCode) {
                case 1000:
                    return appDistribution;
                case 1010:
                    return fota;
                case 1020:
                    return resource;
                case 1030:
                    return securityLevel;
                default:
                    return null;
            }
        }

        @Override
        public IBinder queryBinderByName(String binderName) {
            return "general".equals(binderName) ? GENERAL : null;
        }
    }

    static class Network extends INetworkInterface.Stub {
        @Override
        public void subscribe(String topic, int qos, IMqttSubscribeCallback callback) {
            TOPICS.put(topic, callback);
        }

        /** Without a cloud link the message goes to the matching local subscription. */
        @Override
        public boolean publish(String topic, int qos, byte[] payload, String extInfo) throws RemoteException {
            return activated() && deliverMqtt(topic, payload);
        }

        /** Without a cloud link there is no RPC peer: no answer. */
        @Override
        public byte[] sendRpc(String topic, byte[] payload, String extInfo) {
            return null;
        }
    }

    static class Config extends IConfigInterface.Stub {
        @Override
        public void getValue(String key, IGetConfigCallback callback) throws RemoteException {
            String value = CONFIG.get(key);
            callback.onConfigCome(value != null, key, value);
        }

        @Override
        public void getValuePrecisely(List<String> keys, Map extraInfo, IGetConfigCallback callback) throws RemoteException {
            List<com.alipay.iot.api.pojo.ConfigRecord> records = new ArrayList<>();
            for (String key : keys) {
                com.alipay.iot.api.pojo.ConfigRecord record = new com.alipay.iot.api.pojo.ConfigRecord();
                record.key = key;
                record.value = CONFIG.get(key);
                records.add(record);
            }
            callback.onConfigComeMulti(true, records);
        }

        @Override
        public int registerValueChangedNotification(String key, IConfigChangedCallback callback) {
            watch(CONFIG_WATCHERS, key, callback);
            return COOKIES.incrementAndGet();
        }

        @Override
        public void registerExtraInfoGetter(IConfigExtraInfoGetterCallback callback) {
        }
    }

    static class Message extends IMessageInterface.Stub {
        @Override
        public int reportMessageConsume(String messageId, String messageType, boolean success, String errorCode, String errorMessage) {
            CONSUMED_MESSAGES.add(messageId + ":" + messageType + ":" + success);
            return 0;
        }

        @Override
        public int registerMessageNotification(String messageKey, IMessageComeCallback callback) {
            watch(MESSAGE_WATCHERS, messageKey, callback);
            return COOKIES.incrementAndGet();
        }
    }

    /** FOTA registrations and settings; updates come only from a cloud the stand-in does not have. */
    static class Fota extends FOTAManagerInterface.Stub {
        final Map<String, String> registered = new ConcurrentHashMap<>();
        final Map<String, IFOTAUpdateInfoListener> processListeners = new ConcurrentHashMap<>();
        final Map<String, IDownloadStateListener> downloadListeners = new ConcurrentHashMap<>();
        volatile boolean autoDownload = true;
        volatile boolean autoInstall = true;

        @Override
        public int register(String appid, String packageName, String version, String extra, String downloadPath) {
            registered.put(packageName, appid + ":" + version);
            return 0;
        }

        @Override
        public int unregister(String appid, String packageName) {
            return registered.remove(packageName) != null ? 0 : -1;
        }

        @Override
        public void checkUpdate() {
        }

        @Override
        public void registerOtaProcessNotification(String appId, IFOTAUpdateInfoListener listener) {
            processListeners.put(appId, listener);
        }

        @Override
        public void unregisterOtaProcessNotification(String appId) {
            processListeners.remove(appId);
        }

        @Override
        public int setOtaAutoDownload(String appId, boolean auto) {
            autoDownload = auto;
            return 0;
        }

        @Override
        public int setOtaAutoInstall(String appId, boolean auto) {
            autoInstall = auto;
            return 0;
        }

        @Override
        public boolean getOtaAutoDownload() {
            return autoDownload;
        }

        @Override
        public boolean getOtaAutoInstall() {
            return autoInstall;
        }

        @Override
        public int startFotaAppDownload(String downloadUrl, String appId) {
            return processListeners.containsKey(appId) ? 0 : -1;
        }

        @Override
        public int registerOtaDownloadListener(String packageName, String callerPackageName, IDownloadStateListener listener) {
            downloadListeners.put(packageName, listener);
            return 0;
        }

        @Override
        public int unregisterOtaDownloadListener(String packageName, String callerPackageName) {
            return downloadListeners.remove(packageName) != null ? 0 : -1;
        }
    }

    /** App distribution: run states the apps report, and the handlers that hear of deliveries. */
    static class AppDistribution extends AppDistributionInterface.Stub {
        final Map<String, Object> runStates = new ConcurrentHashMap<>();
        final Map<String, ITinyAppHandleCallback> tinyAppHandlers = new ConcurrentHashMap<>();
        final Map<String, INativeAppHandleCallback> nativeAppHandlers = new ConcurrentHashMap<>();
        final List<NativeAppInfo> nativeApps = new CopyOnWriteArrayList<>();
        volatile boolean autoDownload = true;
        volatile boolean autoInstall = true;

        @Override
        public int reportTinyAppRunState(String appId, TinyAppInfo tinyAppInfo) {
            runStates.put(appId, tinyAppInfo);
            return 0;
        }

        @Override
        public int reportTinyAppProRunState(String appId, TinyAppInfoPro tinyAppInfoPro) {
            runStates.put(appId, tinyAppInfoPro);
            return 0;
        }

        @Override
        public int registerTinyAppHandleCallback(String appId, ITinyAppHandleCallback callback) {
            tinyAppHandlers.put(appId, callback);
            return 0;
        }

        @Override
        public int unregisterTinyAppHandle(String appId) {
            return tinyAppHandlers.remove(appId) != null ? 0 : -1;
        }

        @Override
        public int registerNativeAppHandleCallback(String appId, INativeAppHandleCallback callback) {
            nativeAppHandlers.put(appId, callback);
            return 0;
        }

        @Override
        public int unregisterNativeAppHandle(String appId) {
            return nativeAppHandlers.remove(appId) != null ? 0 : -1;
        }

        @Override
        public List<NativeAppInfo> getDeliveryNativeAppList() {
            return nativeApps;
        }

        @Override
        public void getAppDistributionConfig(String key, IGetConfigCallback callback) throws RemoteException {
            String value = CONFIG.get(key);
            callback.onConfigCome(value != null, key, value);
        }

        @Override
        public void registerDistributionConfigChanged(String key, IConfigChangedCallback callback) {
            watch(CONFIG_WATCHERS, key, callback);
        }

        @Override
        public int startApplicationDownload(String version, String url) {
            return url == null || url.isEmpty() ? -1 : 0;
        }

        @Override
        public int installApplication(String version, String extraData) {
            return 0;
        }

        @Override
        public int setAppAutoState(String appId, boolean autoDownload, boolean autoInstall) {
            this.autoDownload = autoDownload;
            this.autoInstall = autoInstall;
            return 0;
        }

        @Override
        public boolean getAppAutoDownload() {
            return autoDownload;
        }

        @Override
        public boolean getAppAutoInstall() {
            return autoInstall;
        }
    }

    /** Resources delivered to the device, by resource name; events are recorded. */
    static class Resource extends IResourceInterface.Stub {
        final Map<String, List<ResourceBaseInfo>> delivered = new ConcurrentHashMap<>();
        final Map<String, IResourceDeliveryCallback> deliveryWatchers = new ConcurrentHashMap<>();
        final List<ResourceEventInfo> events = new CopyOnWriteArrayList<>();

        List<ResourceBaseInfo> of(String resourceName) {
            List<ResourceBaseInfo> list = delivered.get(resourceName);
            return list != null ? list : new ArrayList<ResourceBaseInfo>();
        }

        @Override
        public int getResource(String resourceName, String packageName, IGetResourceCallback callback) throws RemoteException {
            callback.onGetResource(true, of(resourceName));
            return 0;
        }

        @Override
        public int cancelGetResource(String resourceName, String packageName, IGetResourceCallback callback) {
            return 0;
        }

        @Override
        public int registerResourceDeliveryNotification(String resourceName, String packageName, IResourceDeliveryCallback callback) {
            deliveryWatchers.put(resourceName, callback);
            return 0;
        }

        @Override
        public int unregisterResourceDeliveryNotification(String resourceName, String packageName) {
            return deliveryWatchers.remove(resourceName) != null ? 0 : -1;
        }

        @Override
        public int reportResourceEventState(String packageName, ResourceEventInfo eventInfo) {
            events.add(eventInfo);
            return 0;
        }
    }

    /** A resource the cloud delivers: kept for getResource and told to the app registered for its name. */
    public static void deliverResource(String resourceName, ResourceBaseInfo info) throws RemoteException {
        Resource resource = WORKER.resource;
        List<ResourceBaseInfo> list = resource.delivered.get(resourceName);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            resource.delivered.put(resourceName, list);
        }
        list.add(info);
        IResourceDeliveryCallback watcher = resource.deliveryWatchers.get(resourceName);
        if (watcher != null) {
            watcher.onResourceDelivery(resourceName, list);
        }
    }

    /** Security level of the device: a stand-in device claims none. */
    static class SecurityLevel extends SecurityAPIInterface.Stub {
        @Override
        public int isPhysicalSecurity() {
            return 0;
        }

        @Override
        public int isSoftwareSecurity() {
            return 0;
        }

        @Override
        public int isRuntimeSecurity() {
            return 0;
        }

        @Override
        public TSInfo getCurrentTSInfo() {
            return null;
        }

        @Override
        public void registerSecurityChangedNotify(ISecurityCallback callback) {
        }
    }
}
