/*
 * Receives shadow attribute callbacks from native code and passes each one to the Java callback
 * registered for that attribute name. attrCallback filters out null models and empty names, and
 * also drops calls that arrive while MqttShadowServiceImpl has no registrations. It then queues a
 * DispatchCallbackRunnable. The pool has one thread, so dispatches run one at a time in arrival
 * order. Each runnable looks the name up in the service's shadowCallbackMap when it runs, not when
 * it is queued.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.biz;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttShadowAttrModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttShadowCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttShadowCallbackListener implements MqttShadowCallback {
    private final static String TAG = "MqttShadowCallbackListener";

    /**
     * Source of shadowCallbackMap. The map is read live, so registrations added after construction
     * take effect.
     */
    private MqttShadowServiceImpl mqttShadowServiceImpl;
    /**
     * Core and maximum size are both 1 and the queue is unbounded, so tasks never get a second
     * thread and are not rejected for lack of room. With allowCoreThreadTimeOut, the single thread
     * ends after 60 idle seconds and is created again for the next task.
     */
    private ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public MqttShadowCallbackListener(MqttShadowServiceImpl mqttShadowServiceImpl) {
        this.mqttShadowServiceImpl = mqttShadowServiceImpl;
        threadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void attrCallback(MqttShadowAttrModel mqttShadowAttrModel) {
        if (mqttShadowAttrModel == null) {
            LogUtil.warn(TAG, "[attrCallback] mqttShadowAttrModel is null.");
            return;
        }
        LogUtil.info(TAG, "[attrCallback] Received native callback. " + mqttShadowAttrModel.toString());
        if (!precheck(mqttShadowAttrModel)) {
            return;
        }
        try {
            // A refused task is logged and the attribute event is dropped.
            threadPoolExecutor.execute(new MqttShadowCallbackListener.DispatchCallbackRunnable(mqttShadowAttrModel));
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "[attrCallback] threadPoolExecutor exception. ", throwable);
        }
    }

    private boolean precheck(MqttShadowAttrModel mqttShadowAttrModel) {
        if (mqttShadowServiceImpl == null) {
            LogUtil.warn(TAG, "[precheck] mqttShadowServiceImpl is null.");
            return false;
        }
        if (mqttShadowServiceImpl.getShadowCallbackMap().isEmpty()) {
            LogUtil.warn(TAG, "[precheck] shadowCallbackMap is null.");
            return false;
        }
        if (TextUtils.isEmpty(mqttShadowAttrModel.attrName)) {
            LogUtil.warn(TAG, "[precheck] attrName is null.");
            return false;
        }

        return true;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
    class DispatchCallbackRunnable implements Runnable {
        private MqttShadowAttrModel mqttShadowAttrModel;

        public DispatchCallbackRunnable(MqttShadowAttrModel mqttShadowAttrModel) {
            this.mqttShadowAttrModel = mqttShadowAttrModel;
        }

        @Override
        public void run() {
            Thread.currentThread().setName("DispatchShadowCallback");
            try {
                doDispatch();
            } catch (Throwable throwable) {
                LogUtil.error(TAG, "[run] doDispatch exception. ", throwable);
            }
        }

        private void doDispatch() {
            Map<String, MqttShadowCallbackRecord> shadowCallbackMap = mqttShadowServiceImpl.getShadowCallbackMap();
            // Only an exact name match is used. The map holds one record per name, so only the
            // callback stored last for that name is called.
            MqttShadowCallbackRecord shadowCallbackRecord = shadowCallbackMap.get(mqttShadowAttrModel.attrName);
            if (shadowCallbackRecord == null) {
                LogUtil.warn(TAG, "[doDispatch] attrName = " + mqttShadowAttrModel.attrName + " is not registered.");
                return;
            }
            if (shadowCallbackRecord.callback == null) {
                LogUtil.warn(TAG, "[doDispatch] mqttShadowCallbackRecord callback is null.");
                return;
            }
            try {
                // The callback receives the same model object that native passed in. A throw from
                // it is caught below, so the pool thread keeps serving later tasks.
                shadowCallbackRecord.callback.attrCallback(mqttShadowAttrModel);
                LogUtil.info(TAG, "[doDispatch] Callback success. attr name = " + shadowCallbackRecord.attrName + ", callback class = " + shadowCallbackRecord.callback.getClass().getName());
            } catch (Throwable throwable) {
                LogUtil.error(TAG, "[doDispatch] Callback exception. attr name = " + shadowCallbackRecord.attrName + ", callback class = " + shadowCallbackRecord.callback.getClass().getName(), throwable);
            }
        }
    }
}
