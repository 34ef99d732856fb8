/*
 * Brings up one MQTT session for the device and routes topic subscriptions through it. connect()
 * gathers the identity values and checks them along with the SDK activation state. It then picks a
 * host and activates the MQTT service with a signing callback and a connection-ack callback. When
 * a check fails or the ack code is non-zero, a single-thread executor runs reconnect(), which
 * waits three seconds and calls connect() again, up to a retry limit. The flags activeDone and
 * connected are shared by these paths. subscribeOrQueue() sends at once when connected is set and
 * otherwise parks the request in pendingSubscribes until a successful ack drains it.
 */
package com.alipay.iot.middleware.network.biz.mqtt;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostHostInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttActivateInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttConnAckCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttMessageCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttServiceFactory;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttSignCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttSubscribeInfo;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.device.api.DeviceService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.biz.notification.NotificationServiceImpl;
import com.alipay.iot.middleware.network.biz.report.DeviceInfoReporter;
import com.alipay.iot.sdk.APIManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.EnvUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName= "unknown", BundleName = "iot-middleware-network", Level = "framework", Product="基础组件")
public class MqttConnectionManager {
    public static final String TAG = MqttConnectionManager.class.getSimpleName();

    private Context context;
    private static MqttConnectionManager instance;
    /**
     * Creates the shared instance lazily with double-checked locking; the context passed on the
     * first call is kept, and contexts passed on later calls are ignored.
     */
    public static MqttConnectionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MqttConnectionManager.class) {
                if (instance == null) {
                    instance = new MqttConnectionManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Holds the result of the last activate() call. It is false when the preconditions fail or an
     * exception is thrown, and reconnect() clears it before disconnecting.
     */
    public AtomicBoolean activeDone = new AtomicBoolean(false);
    /**
     * Set true by the ack callback on code 0; connect(), reconnect() and subscribeOrQueue() read
     * it to skip work or to send subscriptions directly.
     */
    public AtomicBoolean connected = new AtomicBoolean(false);

    public String productKey;
    public String deviceName;
    public String packageName;
    public String clientVersion;

    /**
     * Subscriptions requested before the ack arrived; both subscribeOrQueue() and the ack callback
     * lock on this list itself before touching it.
     */
    final List<MqttSubscribeInfo> pendingSubscribes;
    /**
     * Starts empty, so canConnect() refuses until connect() has loaded it from the device info; it
     * is sent in the activation extras under au_pk, not as the product key.
     */
    private String authProductKey = "";
    /**
     * A single-thread executor, so retries scheduled from connect() and from the ack callback run
     * one after another and never in parallel.
     */
    ExecutorService executor;

    /**
     * onlineHostInfo is the default host; connect() picks one of the other three only in
     * debuggable builds.
     */
    private static BifrostHostInfo onlineHostInfo = new BifrostHostInfo("mqtt-online.example:8883", "", true);
    private static BifrostHostInfo preHostInfo = new BifrostHostInfo("mqtt-pre.example:8883", "", true);
    private static BifrostHostInfo sitHostInfo = new BifrostHostInfo("mqtt-sit.example:8883", "", true);
    private static BifrostHostInfo devHostInfo = new BifrostHostInfo("mqtt-dev.example:1883", "", false);

    /**
     * Counts reconnect() attempts. Because the check is retryCount > 5 and the increment comes
     * after it, counts 0 through 5 each get a retry, giving six in all, and at 6 reconnect() gives
     * up.
     */
    private int retryCount = 0;

    private MqttConnectionManager(Context context) {
        this.context = context;
        executor = Executors.newSingleThreadExecutor();
        retryCount = 0;
        pendingSubscribes = new ArrayList<>();
    }

    /**
     * Returns true only when authProductKey, deviceName, packageName and clientVersion are all
     * non-empty and the SDK reports the device activated; an exception from the activation query
     * counts as not ready.
     */
    private boolean canConnect() {
        if (TextUtils.isEmpty(authProductKey)) {
            return false;
        }

        if (TextUtils.isEmpty(this.deviceName)) {
            return false;
        }

        if (TextUtils.isEmpty(this.packageName)) {
            return false;
        }

        if (TextUtils.isEmpty(this.clientVersion)) {
            return false;
        }

        try {
            return APIManager.getInstance().getIsActivated();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true at once when already activated and connected. Otherwise it reloads the identity
     * fields and activates, and its return value says whether activation succeeded, not whether
     * the broker acknowledged; connected is set later by the ack callback.
     */
    public final boolean connect() {
        BioLog.i(TAG, "connect mActiveDone=" + activeDone + ", mConnected=" + connected);
        if (activeDone.get() && connected.get()) {
            return true;
        }
        final long time = System.currentTimeMillis();
        try {
            // The fixed product key passed to setProductKey; the device's own key is read
            // separately into authProductKey.
            productKey = "Smile_FacePay";
            clientVersion = AppInfo.getInstance().getVersionName();
            deviceName = DeviceInfo.getInstance().getBizTid();
            packageName = AppInfo.getInstance().getPackageName();
            authProductKey = DeviceInfo.getInstance().getProductKey();

            boolean activated;
            // When not ready, a retry is queued on the executor and false is returned without
            // waiting; the three-second delay happens on the executor thread.
            if (!canConnect()) {
                // 条件不满足时异步重试
                executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        reconnect();
                    }
                });
                activated = false;
            } else {
                final MqttActivateInfo mqttActivateInfo = new MqttActivateInfo();
                // Release builds always use the online host. In debuggable builds the environment
                // name is lower-cased and matched, so "SIT" becomes "sit" and selects sitHostInfo,
                // while a null or unknown name keeps the online host.
                BifrostHostInfo bifGrostHostInfo = onlineHostInfo;
                if (AppInfo.getInstance().isDebuggable()) {
                    String env = null;
                    if (EnvUtils.getEnv(context) != null) {
                        env = EnvUtils.getEnv(context).toLowerCase();
                    }
                    if ("dev".equals(env)) {
                        bifGrostHostInfo = devHostInfo;
                    } else if ("sit".equals(env)) {
                        bifGrostHostInfo = sitHostInfo;
                    } else if ("pre".equals(env)) {
                        bifGrostHostInfo = preHostInfo;
                    } else if ("online".equals(env)) {
                        bifGrostHostInfo = onlineHostInfo;
                    }
                    BioLog.i(TAG, "getRpcHost host=" + bifGrostHostInfo);
                }
                mqttActivateInfo.setBifrostHostInfo(bifGrostHostInfo);

                mqttActivateInfo.setClientVersion(clientVersion);
                mqttActivateInfo.setProductKey(productKey);
                mqttActivateInfo.setDeviceName(deviceName);

                // The device's own product key travels only in this extras map, under au_pk.
                Map<String, String> externMap = new HashMap<>();
                externMap.put("au_pk", authProductKey);
                mqttActivateInfo.setExternMap(externMap);

                // Signing is delegated to the registered DeviceService; if none is registered, the
                // callback returns null for the content.
                mqttActivateInfo.setMqttSignCallback(new MqttSignCallback() {
                    @Override
                    public final String sign(String content) {
                        final DeviceService deviceService =
                                ServiceManager.getInstance().getService(DeviceService.class);
                        if (deviceService != null) {
                            return deviceService.securitySign(content);
                        } else {
                            return null;
                        }
                    }
                });
                mqttActivateInfo.setMqttConnAckCallback(new MqttConnAckCallback() {
                    @Override
                    public final void mqttConnAck(final int actCode) {
                        BioLog.i(TAG, "mqttConnAck code=" + actCode);
                        if (actCode == 0) {
                            BioLog.i(TAG, "mConnected set true");
                            connected.set(true);
                            final List<MqttSubscribeInfo> list = new ArrayList<>();
                            // 1. 拷贝待订阅Topic到新列表
                            BioLog.i(TAG, "start copy infos");
                            // The queue is copied and cleared while the lock is held, and the
                            // subscribe calls run after it is released, so a subscribeOrQueue()
                            // caller waiting on the lock is not held up by them. Because connected
                            // is already set, callers that see it true go straight to the service
                            // instead of the cleared list.
                            synchronized (pendingSubscribes) {
                                BioLog.i(TAG, "mqttConnAck, mqttSubscribeInfo size:"
                                        + pendingSubscribes.size());
                                list.addAll(pendingSubscribes);
                                pendingSubscribes.clear();
                            }
                            // 2. 遍历新列表进行订阅
                            BioLog.i(TAG, "start subscribe infos");
                            if (list.size() > 0) {
                                for (MqttSubscribeInfo mqttSubscribeInfo : list) {
                                    BioLog.i(TAG, "mqttConnAck, " +
                                            "subscribe now, topic=" + mqttSubscribeInfo.getTopic());
                                    MqttServiceFactory.getInstance().subscribe(mqttSubscribeInfo);
                                }
                            }

                            BioLog.i(TAG, "deviceRuntimeInfoReportAsync");
                            DeviceInfoReporter.scheduleRuntimeReport(context);

                            ThreadUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationServiceImpl.logResult(true);
                                }
                            });

                        } else {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    reconnect();
                                }
                            });

                            ThreadUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationServiceImpl.logResult(false);
                                }
                            });
                        }
                    }
                });
                MqttServiceFactory.getInstance().setSupportMultiBizSubscribeSameTopic(true);
                activated = MqttServiceFactory.getInstance().activate(mqttActivateInfo);
                BioLog.i(TAG, "activate activate=" + activated);
            }
            // activeDone reflects only this attempt; when a retry was queued instead of
            // activating, it stays false.
            activeDone.set(activated);
            BioLog.i(TAG, "mActiveDone=" + activeDone + ",time=" + (System.currentTimeMillis() - time));
        } catch (Throwable th) {
            BioLog.e(TAG, th);
            activeDone.set(false);
        }
        return activeDone.get();
    }

    /**
     * Sends a non-pattern subscription straight to the MQTT service without checking connected or
     * queuing; errors are logged and swallowed.
     */
    public static void subscribe(String topic, int qos, MqttMessageCallback<?> callback) {
        BioLog.i(TAG, "subscript topic=" + topic);
        try {
            final MqttSubscribeInfo mqttSubscribeInfo = new MqttSubscribeInfo();
            mqttSubscribeInfo.setTopic(topic);
            mqttSubscribeInfo.setPatternTopic(false);
            mqttSubscribeInfo.setQos(qos);
            mqttSubscribeInfo.setMqttMessageCallback(callback);
            MqttServiceFactory.getInstance().subscribe(mqttSubscribeInfo);
        } catch (Throwable th) {
            BioLog.e(TAG, th);
        }
    }

    /**
     * Expects a non-null info, since its topic is read for logging on both branches.
     */
    public final void subscribeOrQueue(final MqttSubscribeInfo mqttSubscribeInfo) {
        if (connected.get()) {
            BioLog.i(TAG, "subscribe subscript now, topic=" + mqttSubscribeInfo.getTopic());
            MqttServiceFactory.getInstance().subscribe(mqttSubscribeInfo);
        } else {
            synchronized (pendingSubscribes) {
                BioLog.i(TAG, "push subscript into list topic=" + mqttSubscribeInfo.getTopic());
                pendingSubscribes.add(mqttSubscribeInfo);
            }
        }
    }

    /**
     * Runs on the executor thread and blocks it for three seconds per attempt. Its connect() call
     * may queue the next attempt behind it, which forms the retry chain.
     */
    final boolean reconnect() {
        BioLog.i(TAG, "reconnect mActiveDone=" + activeDone + "mConnected=" + connected);
        // 如果已经激活并且连接，就无需重复连接
        if (connected.get() && activeDone.get()) {
            return true;
        }

        // 如果已经激活则先断开连接
        if (activeDone.compareAndSet(true, false)) {
            MqttServiceFactory.getInstance().disconnect();
        }

        // Past the limit this returns false without sleeping. For example, with retryCount 5 it
        // sleeps, bumps the count to 6 and calls connect(); the next call sees 6 > 5 and stops.
        if (retryCount > 5) {
            BioLog.i(TAG, "reconnect over limit retry_count=" + retryCount);
            return false;
        }

        BioLog.i(TAG, "reconnect start sleep retry_count=" + retryCount);
        try {
            Thread.sleep(3 * 1000);
        } catch (InterruptedException e) {
            BioLog.e(TAG, e);
        }
        retryCount++;
        return connect();
    }
}
