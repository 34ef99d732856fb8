/*
 * Bridges the MQTT business API onto native calls. activate checks the caller's settings, builds
 * the native host and activation models, and activates the link once until disconnect; later
 * activators are answered through their ack callbacks. subscribe records each topic's callbacks in
 * bizMap under a key, asks native code to subscribe, and drops the record if that fails.
 * Connection acks and state changes come back through receivers registered with
 * MqttNativeJniCallbacks and are kept in MqttStateManager, which isMqttConnOk reads. Flag changes
 * and bizMap updates happen under the MqttBizBifrostImpl class lock, which getInstance also uses.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.biz;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostHostInfo;
import com.alipay.android.iot.iotsdk.transport.bifrost.jni.BifrostHostModel;
import com.alipay.android.iot.iotsdk.transport.common.CommonUtil;
import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttActivateInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttConnAckCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttConnStateCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttMessageCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishResultInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttSignCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttSubscribeInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttActivateModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttNativeJni;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttNativeJniCallbacks;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttPublishModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttPublishResultModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.util.MqttMiscUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttBizBifrostImpl implements MqttBiz {

    private static final String TAG = "MqttBiz";

    /**
     * Lazily created singleton, read without the lock on the fast path of getInstance.
     */
    private static MqttBizBifrostImpl mqttBizBifrostImpl = null;

    /**
     * 是否已经做过激活
     */
    private boolean activeted = false;

    /**
     * 是否已经做过回调函数注册
     */
    private boolean setConnJniCallback = false;

    /**
     * 只判断一次 jni 是否判断 mqtt连接是否正常
     */
    private boolean hasCallJniIsConnOkFunc = false;

    /**
     * 是否支持多个业务订阅一个 topic 的处理，仅支持非多层级匹配的 topic
     * 默认不开启
     */
    private boolean enableMultiBizSubscribeSameTopic = false;

    /**
     * 订阅的主题，以及对应的回调函数
     */
    private Map<String, MqttMsgCallbackInfoRecords> bizMap = new ConcurrentHashMap<String, MqttMsgCallbackInfoRecords>(3);

    /**
     * Public so MqttBizFactory can construct it; construction runs init, which binds the native
     * message and connection receivers.
     */
    public MqttBizBifrostImpl() {
        init();
    }

    /**
     * 获取 MqttBizBifrostImpl 实例
     */
    public static final MqttBizBifrostImpl getInstance() {
        // After creation, the lock is skipped entirely.
        if (mqttBizBifrostImpl != null) {
            return mqttBizBifrostImpl;
        }

        synchronized (MqttBizBifrostImpl.class) {
            // Rechecked under the class lock so that two threads which both saw null create only
            // one instance.
            if (mqttBizBifrostImpl != null) {
                return mqttBizBifrostImpl;
            }
            mqttBizBifrostImpl = new MqttBizBifrostImpl();
            return mqttBizBifrostImpl;
        }
    }

    private void init() {
        // Incoming native messages go to a listener that holds this instance and can reach its
        // bizMap through getBizMap.
        MqttNativeJniCallbacks.getInstance().setMqttMsgCallbacksListener(new MqttMsgCallbacksBifrostListener(this));
        // Also called from activate and the add-listener methods; if it throws here, the flag
        // stays false and those later calls retry it.
        setConnJniCallback();
    }

    /**
     * Checks each required setting in turn and returns false at the first missing one, before any
     * native or shared state is touched. An empty password is accepted only when a sign callback
     * is supplied. On success the native result becomes the activeted flag, so a false result
     * leaves the instance free to try activation again.
     */
    @Override
    public boolean activate(MqttActivateInfo mqttActivateInfo) {
        // Activation is one-shot. After success, later calls share the process's link until
        // disconnect clears the flag: their ack callback hears the link's acks.
        if (activeted) {
            return answerLaterActivator(mqttActivateInfo);
        }

        if (mqttActivateInfo == null) {
            LogUtil.error(TAG, "[activate] mqttActivateInfo is null.");
            return false;
        }

        BifrostHostInfo bifrostHostInfo = mqttActivateInfo.getBifrostHostInfo();
        if (bifrostHostInfo == null) {
            LogUtil.error(TAG, "[activate] bifrostHostInfo is null.");
            return false;
        }
        String hostPort = bifrostHostInfo.getHostPort();
        if (TextUtils.isEmpty(hostPort)) {
            LogUtil.error(TAG, "[activate] hostPort is null.");
            return false;
        }

        String clientVersion = mqttActivateInfo.getClientVersion();
        if (TextUtils.isEmpty(clientVersion)) {
            LogUtil.error(TAG, "[activate] clientVersion is null.");
            return false;
        }

        String deviceName = mqttActivateInfo.getDeviceName();
        if (TextUtils.isEmpty(deviceName)) {
            LogUtil.error(TAG, "[activate] deviceName is null.");
            return false;
        }

        String password = mqttActivateInfo.getPassword();
        if (TextUtils.isEmpty(password) && mqttActivateInfo.getMqttSignCallback() == null) {
            LogUtil.error(TAG, "[activate] paasword and sign callbacks can't be null at the same time.");
            return false;
        }

        String productKey = mqttActivateInfo.getProductKey();
        if (TextUtils.isEmpty(productKey)) {
            LogUtil.error(TAG, "[activate] productKey is null.");
            return false;
        }

        // Stays null when the extern map is null or empty, and that null goes to the native model
        // as is.
        String[] externMapStrings = null;
        Map<String, String> externMap = mqttActivateInfo.getExternMap();
        if (externMap != null && !externMap.isEmpty()) {
            externMapStrings = CommonUtil.convertHeadersMapToStrings(externMap);
        }
        else{
            LogUtil.info(TAG, "[activate] externMap is null");
        }

        synchronized (MqttBizBifrostImpl.class) {
            // Rechecked under the lock because another thread may have activated between the first
            // check and here; this caller is then answered as a later activator.
            if (activeted) {
                return answerLaterActivator(mqttActivateInfo);
            }

            BifrostHostModel bifrostHostModel = new BifrostHostModel();
            bifrostHostModel.setHostPort(hostPort);
            bifrostHostModel.certificate = bifrostHostInfo.getCertificate();
            bifrostHostModel.needSSL = bifrostHostInfo.isNeedSSL();

            MqttActivateModel mqttActivateModel = new MqttActivateModel();
            mqttActivateModel.bifrostHostModel = bifrostHostModel;
            mqttActivateModel.clientVersion = clientVersion;
            mqttActivateModel.deviceName = deviceName;
            mqttActivateModel.password = password;
            mqttActivateModel.productKey = productKey;
            // Joined with "&": product key "pk1" and device name "dev9" give the username
            // "pk1&dev9".
            mqttActivateModel.username = productKey + "&" + deviceName;
            mqttActivateModel.externMapStrings = externMapStrings;
            mqttActivateModel.enableRRpc = mqttActivateInfo.isEnableRRpc();
            MqttSignCallback mqttSignCallback = mqttActivateInfo.getMqttSignCallback();
            // A sign callback is handed to the native callback holder only when one is supplied;
            // isRegisteredSignCallback tells the native model that it exists.
            if (mqttSignCallback != null) {
                mqttActivateModel.isRegisteredSignCallback = true;
                MqttNativeJniCallbacks.getInstance().setMqttSignJniCallback(new MqttSignJniCallbackImpl(mqttSignCallback));
            }

            // 设置激活后的回调函数，这里比较特殊，激活时特别处理 native回调
            MqttStateManager.getInstance().setActivateMqttConnAckCallback(mqttActivateInfo.getMqttConnAckCallback());
            // Makes sure the ack and state receivers are registered before native activation
            // starts.
            setConnJniCallback();

            LogUtil.info(TAG, "[activate] Start activate mqtt. " + mqttActivateModel.toString());
            // Native activation runs inside the lock, so concurrent activate and disconnect calls
            // wait for it to finish.
            activeted = MqttNativeJni.activate(mqttActivateModel);
        }

        LogUtil.info(TAG, "[activate] Finished. rc = " + activeted);
        return activeted;
    }

    /**
     * The link is activated once per process for all its activators: a later activator's ack
     * callback gets the acknowledgement at once when the link is up, else hears the coming acks.
     */
    private boolean answerLaterActivator(MqttActivateInfo mqttActivateInfo) {
        MqttConnAckCallback ack = mqttActivateInfo == null ? null : mqttActivateInfo.getMqttConnAckCallback();
        // When the link is already up, the ack fires at once with code 0, the value isMqttConnOk
        // stores when native reports a live link. Otherwise the callback waits in MqttStateManager
        // for the next ack.
        if (ack != null && MqttStateManager.getInstance().isMqttConnOk()) {
            ack.mqttConnAck(0);
        } else {
            MqttStateManager.getInstance().addConnAckCallback(ack);
        }
        // Returns true even while the link is still down; the real outcome reaches this caller
        // only through its ack callback.
        return true;
    }

    /**
     * Does nothing unless activated. The flag is rechecked under the lock so that only one of two
     * racing callers reaches native disconnect.
     */
    @Override
    public void disconnect() {
        if (!activeted) {
            return;
        }

        synchronized (MqttBizBifrostImpl.class) {
            if (!activeted) {
                return;
            }
            MqttNativeJni.disconnect();
            activeted = false;
        }
    }

    /**
     * A null info, an empty topic or a null callback is ignored with only a warning. Otherwise the
     * callback is stored in bizMap before native code is asked to subscribe, and the key is
     * removed again when native reports failure. Exceptions are logged, never thrown to the
     * caller.
     */
    @Override
    public void subscribe(MqttSubscribeInfo mqttSubscribeInfo) {
        if (mqttSubscribeInfo == null) {
            LogUtil.warn(TAG, "[subscribe] MqttSubscribeInfo is null.");
            return;
        }

        String topic = mqttSubscribeInfo.getTopic();
        if (TextUtils.isEmpty(topic)) {
            LogUtil.warn(TAG, "[subscribe] Topic is null.");
            return;
        }

        MqttMessageCallback<?> mqttMessageCallback = mqttSubscribeInfo.getMqttMessageCallback();
        if (mqttMessageCallback == null) {
            LogUtil.warn(TAG, "[subscribe] MqttMessageCallback is null.");
            return;
        }

        LogUtil.info(TAG, "[subscribe] Received a subscription request. " + mqttSubscribeInfo.toString());

        try {
            String mapKey = topic;
            // Pattern topics are keyed by the text after the last "%s/", so "/sys/%s/%s/event" is
            // stored under "event"; a pattern topic lacking "%s/" is rejected.
            if (mqttSubscribeInfo.isPatternTopic()) {
                // 通配匹配 topic 以最后一个 "%s/" 之后的部分作为 key
                int mapKeyIndex = topic.lastIndexOf("%s/");
                if (mapKeyIndex < 0) {  // 参数topic格式不合法
                    LogUtil.error(TAG, "[subscribe] no ptatterntopic " + topic);
                    return;
                }

                mapKey = topic.substring(mapKeyIndex + 3);
            }

            synchronized (MqttBizBifrostImpl.class) {
                // With the switch on and a non-empty record already under the key, the callback is
                // appended unless it is already present, and native subscribe is not called again.
                // With the switch off, or for a new key, a fresh record replaces whatever the key
                // held.
                if(enableMultiBizSubscribeSameTopic) {
                    MqttMsgCallbackInfoRecords mqttMsgCallbackInfoRecords = bizMap.get(mapKey);
                    if (mqttMsgCallbackInfoRecords != null && !mqttMsgCallbackInfoRecords.mqttMessageCallbackList.isEmpty()) {
                        if (mqttMsgCallbackInfoRecords.mqttMessageCallbackList.contains(mqttMessageCallback)) {
                            LogUtil.warn(TAG, "[subscribe] the same callback function");
                        } else {
                            mqttMsgCallbackInfoRecords.mqttMessageCallbackList.add(mqttMessageCallback);
                            LogUtil.warn(TAG, "[subscribe] the same topic, callback function add to list");
                        }
                        return;
                    }
                }
                MqttMsgCallbackInfoRecords mqttMsgCallbackInfoRecords = new MqttMsgCallbackInfoRecords();
                mqttMsgCallbackInfoRecords.topicName = topic;
                mqttMsgCallbackInfoRecords.mqttMessageCallbackList = new CopyOnWriteArrayList<>();
                mqttMsgCallbackInfoRecords.mqttMessageCallbackList.add(mqttMessageCallback);
                // The message class comes from the first callback only; callbacks appended later
                // share it.
                mqttMsgCallbackInfoRecords.messageClass = MqttMiscUtil.getCallbackMessageClass(mqttMessageCallback);
                mqttMsgCallbackInfoRecords.patternTopic = mqttSubscribeInfo.isPatternTopic();
                bizMap.put(mapKey, mqttMsgCallbackInfoRecords);
            }

            // Runs outside the lock, so the record is already in bizMap before native confirms the
            // subscription.
            boolean rc = MqttNativeJni.subscribe(MqttMiscUtil.convert(mqttSubscribeInfo));
            LogUtil.info(TAG, "[subscribe] Commited to native mqtt. isSuccess:" + rc);

            // 订阅失败时移除记录
            if (!rc) {
                // Removes the whole entry for the key.
                bizMap.remove(mapKey);
            }
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "[subscribe] Exception.", throwable);
        }
    }

    /**
     * An empty topic or a null payload yields an error result. A null result or a throw from
     * native also becomes an error result, so on those paths the caller gets a result object
     * rather than null.
     */
    @Override
    public MqttPublishResultInfo publish(MqttPublishInfo mqttPublishInfo) {
        if (TextUtils.isEmpty(mqttPublishInfo.getTopic())) {
            LogUtil.warn(TAG, "[publish] Topic name is null.");
            return MqttMiscUtil.convert(MqttPublishResultModel.createErrorResult());
        }

        if (mqttPublishInfo.getPayload() == null) {
            LogUtil.warn(TAG, "[publish] Payload is null.");
            return MqttMiscUtil.convert(MqttPublishResultModel.createErrorResult());
        }

        if (mqttPublishInfo.getPayload().length < 0) {
            LogUtil.warn(TAG, "[publish] Payload length is less than or equal to 0. ");
            return MqttMiscUtil.convert(MqttPublishResultModel.createErrorResult());
        }

        LogUtil.info(TAG, "[publish] Received a publish request. " + mqttPublishInfo.toString());

        // Converted before the try block, so a failure during conversion reaches the caller as an
        // exception.
        MqttPublishModel mqttPublishModel = MqttMiscUtil.convert(mqttPublishInfo);
        try {
            MqttPublishResultModel mqttPublishResultModel = MqttNativeJni.publish(mqttPublishModel);
            if (mqttPublishResultModel == null) {
                LogUtil.warn(TAG, "[publish] Native logic error.");
                return MqttMiscUtil.convert(MqttPublishResultModel.createErrorResult());
            }

            LogUtil.info(TAG, "[publish] Native success, " + mqttPublishResultModel.toString());
            return MqttMiscUtil.convert(mqttPublishResultModel);
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "[publish] Invoke Native exception", throwable);
            return MqttMiscUtil.convert(MqttPublishResultModel.createErrorResult());
        }
    }

    /**
     * The native connection check runs only until it succeeds once. If native reports a live link,
     * MqttStateManager is seeded with ack 0 and TCP state 2, so the check passes before any
     * callback has arrived. A throw leaves the flag false and the next call retries; after a
     * success, the answer comes only from MqttStateManager.
     */
    @Override
    public boolean isMqttConnOk() {
        if (!hasCallJniIsConnOkFunc) {
            synchronized (MqttBizBifrostImpl.class) {
                if (!hasCallJniIsConnOkFunc) {
                    try {
                        boolean isConnOk = MqttNativeJni.isConnOk();
                        if (isConnOk) { // MQTT 处于连接状态
                            MqttStateManager.getInstance().mqtt_ack = 0;
                            MqttStateManager.getInstance().mqtt_tcp_state = 2;
                        }
                        hasCallJniIsConnOkFunc = true;
                    } catch (Throwable throwable) {
                        LogUtil.error(TAG, "isMqttConnOk exception: " + throwable.toString());
                    }
                }
            }
        }
        return MqttStateManager.getInstance().isMqttConnOk();
    }

    @Override
    public void addConnAckCallbackListener(MqttConnAckCallback mqttConnAckCallback) {
        if (mqttConnAckCallback == null) {
            LogUtil.error(TAG, "mqttConnAckCallback is null");
            return;
        }
        // Retries native receiver registration if it has not yet succeeded, so this listener can
        // hear acks even before activate.
        setConnJniCallback();
        MqttStateManager.getInstance().addConnAckCallback(mqttConnAckCallback);
    }

    @Override
    public void addConnStateCallbackListener(MqttConnStateCallback mqttConnStateCallback) {
        if (mqttConnStateCallback == null) {
            LogUtil.error(TAG, "mqttConnStateCallback is null");
            return;
        }
        setConnJniCallback();
        MqttStateManager.getInstance().addConnStateCallback(mqttConnStateCallback);
    }

    @Override
    public void removeConnAckCallbackListener(MqttConnAckCallback mqttConnAckCallback) {
        // Null is ignored. Removal touches only MqttStateManager's list and leaves the native
        // registration in place.
        if (mqttConnAckCallback == null) {
            return;
        }
        MqttStateManager.getInstance().removeConnAckCallback(mqttConnAckCallback);
    }

    @Override
    public void removeConnStateCallbackListener(MqttConnStateCallback mqttConnStateCallback) {
        if (mqttConnStateCallback == null) {
            return;
        }
        MqttStateManager.getInstance().removeConnStateCallback(mqttConnStateCallback);
    }

    /**
     * 支持多个业务订阅一个 topic 的处理，仅支持非多层级匹配的 topic
     * 开启后：
     * 当多个业务对相同的 topic 订阅，mqtt消息收到后，会回调所有业务
     * 当相同的业务对相同的 topic 订阅多次，mqtt消息收到后，只回调一次
     *
     * @param enableMultiBizSubscribeSameTopic 开关控制
     */
    @Override
    public void setSupportMultiBizSubscribeSameTopic(boolean enableMultiBizSubscribeSameTopic) {
        // A plain field write that affects only later subscribe calls; records already in bizMap
        // keep their callback lists.
        this.enableMultiBizSubscribeSameTopic = enableMultiBizSubscribeSameTopic;
    }

    /**
     * Returns the live map itself, so callers see and can change the subscription records.
     */
    public Map<String, MqttMsgCallbackInfoRecords> getBizMap() {
        return bizMap;
    }

    /**
     * Skips all work once registration has succeeded. The flag is set only after all three calls
     * return, so a throw at any step makes the next call redo all of them.
     */
    private void setConnJniCallback() {
        if (setConnJniCallback) {
            return;
        }

        try {
            MqttNativeJniCallbacks.getInstance().setMqttConnAckJniCallback(new MqttConnAckJniCallbackImpl());
            MqttNativeJniCallbacks.getInstance().setMqttConnStateCallback(new MqttConnStateJniCallbackImpl());
            MqttNativeJni.setConnJniCallback();
            setConnJniCallback = true;
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "setConnJniCallback exception: " + throwable.toString());
        }
    }

}
