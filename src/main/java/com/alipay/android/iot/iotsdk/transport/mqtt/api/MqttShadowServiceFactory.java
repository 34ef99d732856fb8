/*
 * Supplies the process-wide MqttShadowService by loading its implementation class by name through
 * reflection, then caches it in a static field after the first success. Locking on the
 * MqttShadowService class, with a second null check inside, keeps concurrent first calls from
 * building two instances. On any failure it logs the throwable's class and returns a fallback. The
 * cache stays empty, so later calls retry.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * MQTT服务创建工厂类
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttShadowServiceFactory {
    private static final String TAG = "MqttShadowServiceFactory";
    private static final String K_MQTT_SHADOW_SERVICE_CLASS = "com.alipay.android.iot.iotsdk.transport.mqtt.biz.MqttShadowServiceImpl";
    private static MqttShadowService mqttShadowService = null;

    public static final MqttShadowService getInstance() {
        if (mqttShadowService != null) {
            return mqttShadowService;
        }
        synchronized (MqttShadowService.class) {
            if (mqttShadowService != null) {
                return mqttShadowService;
            }
            try {
                Class mqttShadowServiceClass = Class.forName(K_MQTT_SHADOW_SERVICE_CLASS);
                // Needs a public no-arg constructor on the named class.
                mqttShadowService = (MqttShadowService) mqttShadowServiceClass.newInstance();
            } catch (Throwable t) {
                LogUtil.error(TAG, "[getInstance] Exception: " + t.getClass());
                // A new fallback object is built on every failed call rather than shared.
                return new EmptyMqttShadowService();
            }
            return mqttShadowService;
        }
    }

    /**
     * Fallback whose every method returns IOT_ANT_ERROR_NULL_PARAM (-1001), so callers get a
     * failure code rather than a null service.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
    static class EmptyMqttShadowService implements MqttShadowService {
        @Override
        public int shadowConstruct(MqttShadowParamModel paramModel) {
            return MqttConstant.IOT_ANT_ERROR_NULL_PARAM;
        }

        @Override
        public int shadowDestroy() {
            return MqttConstant.IOT_ANT_ERROR_NULL_PARAM;
        }

        @Override
        public int shadowRegisterAttribute(MqttShadowAttrModel attrModel, MqttShadowCallback callback) {
            return MqttConstant.IOT_ANT_ERROR_NULL_PARAM;
        }

        @Override
        public int shadowReportedAttribute(MqttShadowUpdateAttrModel attrModel) {
            return MqttConstant.IOT_ANT_ERROR_NULL_PARAM;
        }

        @Override
        public int shadowAttributeRegisterFinishAndPush() {
            return MqttConstant.IOT_ANT_ERROR_NULL_PARAM;
        }
    }

}
