/*
 * Receives MQTT messages from the native layer and delivers each one to the Java callbacks
 * registered for its topic. onMessageArrived drops null models and empty topics, and also drops
 * messages that arrive while no topic is registered. It then queues a DispatchMessageRunnable on a
 * pool, so the callbacks run off the calling thread. On the pool thread, doDispatch looks up the
 * topic's record in the bizMap held by MqttBizBifrostImpl and converts the model once. It then
 * calls each non-null callback with either the raw payload or a message decoded for that
 * callback's class, all under the MqttBizBifrostImpl class lock.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.biz;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttMessageCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttReceivedMessageInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttArrivedMessageModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttMsgCallbacksListener;
import com.alipay.android.iot.iotsdk.transport.mqtt.util.MqttMiscUtil;
import com.alipay.android.iot.iotsdk.transport.mqtt.util.SeriDataUtil;
import com.alipay.iot.middleware.network.biz.thread.MqttThreadPoolExecutor;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/***
 * Listener for mqtt message arrived.
 * It will listen the message from native jni and dispatching to the caller.
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttMsgCallbacksBifrostListener implements MqttMsgCallbacksListener {
    private final static String TAG = "MqttMsgCallbacksListener";
    /**
     * Owner of the topic registry. It is read through getBizMap() both in precheck and in each
     * dispatch, so registrations made after construction are seen.
     */
    private MqttBizBifrostImpl mqttBizBifrostImpl;
    private ThreadPoolExecutor threadPoolExecutor = new MqttThreadPoolExecutor(TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public MqttMsgCallbacksBifrostListener(MqttBizBifrostImpl mqttBizBifrostImpl) {
        this.mqttBizBifrostImpl = mqttBizBifrostImpl;
        // Lets even the pool's core threads end after sitting idle for the pool's keep-alive time,
        // so no thread stays alive between bursts of messages.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void onMessageArrived(MqttArrivedMessageModel messageModel) {
        if (messageModel == null) {
            LogUtil.warn(TAG, "[onMessageArrived] messageModel is null.");
            return;
        }
        LogUtil.info(TAG, "[onMessageArrived] Received native callback. " + messageModel.toString());
        // Rejects the message before queuing, so no task is created when nothing could receive it.
        if (!precheck(messageModel)) {
            return;
        }
        try {
            // If the pool refuses the task, the throwable is logged and the message is dropped; it
            // is not retried.
            threadPoolExecutor.execute(new DispatchMessageRunnable(messageModel));
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "[onMessageArrived] threadPoolExecutor exception. ", throwable);
        }
    }

    private boolean precheck(MqttArrivedMessageModel messageModel) {
        if (mqttBizBifrostImpl == null) {
            LogUtil.warn(TAG, "[precheck] mqttBizBifrostImpl is null.");
            return false;
        }
        if (mqttBizBifrostImpl.getBizMap().isEmpty()) {
            LogUtil.warn(TAG, "[precheck] bizMap is null.");
            return false;
        }
        if (TextUtils.isEmpty(messageModel.topicName)) {
            LogUtil.warn(TAG, "[precheck] topicName is null.");
            return false;
        }

        return true;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
    class DispatchMessageRunnable implements Runnable {
        MqttArrivedMessageModel messageModel;

        DispatchMessageRunnable(MqttArrivedMessageModel messageModel) {
            this.messageModel = messageModel;
        }

        @Override
        public void run() {
            // Names the pool thread this task runs on, so its logs identify dispatch work.
            Thread.currentThread().setName("DispatchMqtt");
            try {
                doDispatch();
            } catch (Throwable throwable) {
                LogUtil.error(TAG, "[run] doDispatch exception. ", throwable);
            }
        }

        public void doDispatch() {
            // Holding the MqttBizBifrostImpl class monitor makes the lookup and all callback calls
            // exclusive with any other code that locks the same class object. It also runs the
            // dispatches of different messages one at a time.
            synchronized (MqttBizBifrostImpl.class) {
                MqttMsgCallbackInfoRecords mqttMsgCallbackInfoRecords = getTopicCallback();
                if (mqttMsgCallbackInfoRecords == null) {
                    LogUtil.warn(TAG, "[doDispatch] TopicName = " + messageModel.topicName + " is not registered.");
                    return;
                }

                if (mqttMsgCallbackInfoRecords.messageClass == null) {
                    LogUtil.warn(TAG, "[doDispatch] messageClass is null.");
                    return;
                }

                if (mqttMsgCallbackInfoRecords.mqttMessageCallbackList == null || mqttMsgCallbackInfoRecords.mqttMessageCallbackList.isEmpty()) {
                    LogUtil.warn(TAG, "[doDispatch] mqttMessageCallback is null or empty.");
                    return;
                }

                // One info object is built per message and shared by every callback below; only
                // its message field is replaced before each call.
                MqttReceivedMessageInfo mqttReceivedMessageInfo = MqttMiscUtil.convert(messageModel);

                // The check uses the record's message class, not each callback's own; if it fails,
                // no callback is called.
                if (!SeriDataUtil.isSupportedDataProto(mqttMsgCallbackInfoRecords.messageClass)) {
                    LogUtil.warn(TAG, "[doDispatch] Unknowne messageClass type. " + mqttMsgCallbackInfoRecords.messageClass.getName());
                    return;
                }

                try {
                    int traceIndex = 0;
                    // traceIndex counts only non-null callbacks, starting at 1. For a list [a,
                    // null, b], the logs show index 1 for a and index 2 for b.
                    for (MqttMessageCallback mqttMessageCallback : mqttMsgCallbackInfoRecords.mqttMessageCallbackList) {
                        if (mqttMessageCallback == null) {
                            continue;
                        }
                        traceIndex++;
                        // A callback whose declared message class is a byte array gets the payload
                        // unchanged. Any other callback gets a fresh object built by
                        // SeriDataUtil.deserilizePb3 for its own class, so callbacks on one topic
                        // can ask for different types.
                        if (SeriDataUtil.isByteArray(MqttMiscUtil.getCallbackMessageClass(mqttMessageCallback))) {
                            mqttReceivedMessageInfo.setMessage(messageModel.payload);
                        } else {
                            mqttReceivedMessageInfo.setMessage(SeriDataUtil.deserilizePb3(MqttMiscUtil.getCallbackMessageClass(mqttMessageCallback), messageModel.payload));
                        }

                        // A throw from one callback is caught here, so the following callbacks
                        // still run.
                        try {
                            mqttMessageCallback.onReceivedessage(mqttReceivedMessageInfo);
                        } catch (Throwable throwable) {
                            LogUtil.error(TAG, "[doDispatch] Callback exception. topic name = " + messageModel.topicName, throwable);
                        }
                        LogUtil.info(TAG, "[doDispatch] Callback success. topic name = " + messageModel.topicName + ", list index:" + traceIndex);
                    }
                } catch (Throwable throwable) {
                    // Reached when resolving or decoding for a callback throws; the remaining
                    // callbacks in the list are then skipped.
                    LogUtil.error(TAG, "[doDispatch] find callback exception. topic name = " + messageModel.topicName, throwable);
                    return;
                }
            }
        }

        /**
         * Looks up the exact topic first, then pattern topics after stripping
         * up to two leading path segments.
         */
        private MqttMsgCallbackInfoRecords getTopicCallback() {
            Map<String, MqttMsgCallbackInfoRecords> bizMap = mqttBizBifrostImpl.getBizMap();
            String topicName = messageModel.topicName;
            if (topicName == null || topicName.isEmpty()) {
                return null;
            }

            // An exact match is accepted whatever its patternTopic flag says; the stripped forms
            // below match only records marked patternTopic.
            MqttMsgCallbackInfoRecords mqttMsgCallbackInfoRecords = bizMap.get(topicName);
            if (mqttMsgCallbackInfoRecords != null) {
                return mqttMsgCallbackInfoRecords;
            }

            // Example: for "a/b/c/d" the keys tried are "a/b/c/d", then "b/c/d", then "c/d". A
            // topic with no slash stops after the exact lookup, and "a/b" tries only "a/b" and
            // "b".
            int index = topicName.indexOf("/");
            if (index < 0) {
                return null;
            }
            String subTopicName = topicName.substring(index + 1);
            mqttMsgCallbackInfoRecords = bizMap.get(subTopicName);
            if (mqttMsgCallbackInfoRecords != null && mqttMsgCallbackInfoRecords.patternTopic) {
                return mqttMsgCallbackInfoRecords;
            }

            index = subTopicName.indexOf("/");
            if (index < 0) {
                return null;
            }
            subTopicName = subTopicName.substring(index + 1);
            mqttMsgCallbackInfoRecords = bizMap.get(subTopicName);
            if (mqttMsgCallbackInfoRecords != null && mqttMsgCallbackInfoRecords.patternTopic) {
                return mqttMsgCallbackInfoRecords;
            }

            return null;
        }
    }
}
