/*
 * Gives Java callers the shadow operations of the native library and keeps the Java side of
 * attribute callbacks. The constructor registers a MqttShadowCallbackListener bound to this
 * instance with MqttShadowNativeJni, so native attribute events reach the callbacks that
 * shadowRegisterAttribute stores in shadowCallbackMap. Each public operation checks its input and
 * runs the native call inside synchronized(this), so calls through one instance never overlap. It
 * returns the native result, or -1001 when input is rejected or a throwable is caught.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.biz;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttShadowAttrModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttShadowCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttShadowParamModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttShadowService;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttShadowUpdateAttrModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttShadowNativeJni;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttShadowServiceImpl implements MqttShadowService {
    private static final String TAG = "MqttShadowServiceImpl";

    /**
     * The listener's dispatch thread reads this map without this instance's lock, hence a
     * concurrent map; the 2 is only an initial size.
     */
    private Map<String, MqttShadowCallbackRecord> shadowCallbackMap = new ConcurrentHashMap<>(2);

    public MqttShadowServiceImpl() {
        // Passes this instance to the listener, which reads this object's map whenever native
        // reports an attribute.
        MqttShadowNativeJni.setMqttShadowCallbackListener(new MqttShadowCallbackListener(this));
    }

    @Override
    public int shadowConstruct(MqttShadowParamModel mqttShadowParamModel) {
        // -1001 is returned for null or incomplete input and for any caught throwable; otherwise
        // the native return value is passed through.
        int ret = -1001;
        if (mqttShadowParamModel == null) {
            LogUtil.warn(TAG, "mqttShadowParamModel is null");
            return ret;
        }
        try {
            // Both deviceName and productKey must be non-empty, or the native call is skipped.
            if (TextUtils.isEmpty(mqttShadowParamModel.deviceName)
                    || TextUtils.isEmpty(mqttShadowParamModel.productKey)) {
                LogUtil.error(TAG, "mqttShadowParamModel error");
                return ret;
            }
            synchronized (this) {
                ret = MqttShadowNativeJni.shadowConstruct(mqttShadowParamModel);
            }
            return ret;
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "shadowConstruct exception: " + throwable.toString());
        }
        return ret;
    }

    @Override
    public int shadowDestroy() {
        int ret = -1001;
        try {
            synchronized (this) {
                ret = MqttShadowNativeJni.shadowDestroy();
            }
            return ret;
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "shadowConstruct exception: " + throwable.toString());
        }
        return ret;
    }

    @Override
    public int shadowRegisterAttribute(MqttShadowAttrModel mqttShadowAttrModel, MqttShadowCallback mqttShadowCallback) {
        int ret = -1001;
        if (mqttShadowAttrModel == null) {
            LogUtil.warn(TAG, "[shadowRegisterAttribute] mqttShadowAttrModel is null");
            return ret;
        }
        try {
            // Accepted only with a non-empty attrName, an attrType equal to 1 and at least one
            // byte of attrData. For example, attrType 2 returns -1001 without storing the
            // callback.
            if ((TextUtils.isEmpty(mqttShadowAttrModel.attrName)) || (mqttShadowAttrModel.attrType != 1)
                    || (mqttShadowAttrModel.attrData == null || mqttShadowAttrModel.attrData.length == 0)) {
                LogUtil.error(TAG, "[shadowRegisterAttribute] mqttShadowParamModel error");
                return ret;
            }
            synchronized (this) {
                MqttShadowCallbackRecord mqttShadowCallbackRecord = new MqttShadowCallbackRecord();
                mqttShadowCallbackRecord.attrName = mqttShadowAttrModel.attrName;
                mqttShadowCallbackRecord.callback = mqttShadowCallback;
                // The record is stored before the native call and is kept even if that call
                // returns an error or throws. A second registration of the same name replaces the
                // earlier callback. A null callback is stored too, and dispatch then skips it.
                shadowCallbackMap.put(mqttShadowCallbackRecord.attrName, mqttShadowCallbackRecord);
                ret = MqttShadowNativeJni.shadowRegisterAttribute(mqttShadowAttrModel);
            }
            return ret;
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "shadowConstruct exception: " + throwable.toString());
        }
        return ret;
    }

    @Override
    public int shadowReportedAttribute(MqttShadowUpdateAttrModel mqttShadowUpdateAttrModel) {
        int ret = -1001;
        if (mqttShadowUpdateAttrModel == null) {
            LogUtil.warn(TAG, "[shadowReportedAttribute] mqttShadowUpdateAttrModel is null");
            return ret;
        }
        try {
            // Same checks as registration, but nothing is stored; only the native report is made.
            if ((TextUtils.isEmpty(mqttShadowUpdateAttrModel.attrName)) || (mqttShadowUpdateAttrModel.attrType != 1)
                    || (mqttShadowUpdateAttrModel.attrData == null || mqttShadowUpdateAttrModel.attrData.length == 0)) {
                LogUtil.error(TAG, "[shadowReportedAttribute] mqttShadowUpdateAttrModel error");
                return ret;
            }
            synchronized (this) {
                ret = MqttShadowNativeJni.shadowReportedAttribute(mqttShadowUpdateAttrModel);
            }
            return ret;
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "shadowConstruct exception: " + throwable.toString());
        }
        return ret;
    }

    @Override
    public int shadowAttributeRegisterFinishAndPush() {
        int ret = -1001;
        try {
            synchronized (this) {
                ret = MqttShadowNativeJni.shadowAttributeRegisterFinishAndPush();
            }
            return ret;
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "shadowConstruct exception: " + throwable.toString());
        }
        return ret;
    }

    public Map<String, MqttShadowCallbackRecord> getShadowCallbackMap() {
        // Returns the live map, not a copy. The listener reads it, so changes made through it
        // change dispatch.
        return shadowCallbackMap;
    }
}
