/*
 * Supplies the process-wide MqttService by loading the implementation class by name through
 * reflection, so this API holds no compile-time reference to it. Once loaded, the instance is
 * cached in a static field and reused. If loading fails, a do-nothing fallback is returned and
 * nothing is cached, so each later call tries reflection again.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * MQTT服务创建工厂类
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttServiceFactory {
    private static MqttService mqttService = null;

    private static final String K_MQTT_SERVICE_CLASS = "com.alipay.android.iot.iotsdk.transport.mqtt.biz.MqttServiceImpl";

    public static final MqttService getInstance() {
        if (mqttService != null) {
            return mqttService;
        }
        // The second null check inside the lock keeps two racing callers from creating two
        // instances.
        synchronized (MqttService.class) {
            if (mqttService != null) {
                return mqttService;
            }
            try {
                Class mqttServiceClass = Class.forName(K_MQTT_SERVICE_CLASS);
                // Requires a public no-arg constructor on the named class; any throwable,
                // including a missing class, lands in the catch.
                mqttService = (MqttService) mqttServiceClass.newInstance();
            } catch (Throwable t) {
                LogUtil.error("MqttServiceFactory", "[getInstance] Exception: " + t.getClass());
                return EmptyMqttSerevice.getInstance();
            }
            return mqttService;
        }
    }

    /**
     * Fallback singleton: activate and isMqttConnOk return false, publish returns a default result
     * with errorCode -10000, and every other method does nothing.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
    static class EmptyMqttSerevice implements MqttService {
        private static EmptyMqttSerevice ins = null;

        /**
         * Creates the instance on first call and hands back the same one afterwards.
         */
        public static final EmptyMqttSerevice getInstance() {
            if (ins != null) {
                return ins;
            }
            ins = new EmptyMqttSerevice();
            return ins;
        }

        @Override
        public boolean activate(MqttActivateInfo activateInfo) {
            return false;
        }

        @Override
        public void disconnect() {

        }

        @Override
        public void subscribe(MqttSubscribeInfo mqttSubscribeInfo) {

        }

        @Override
        public MqttPublishResultInfo publish(MqttPublishInfo mqttPublishInfo) {
            return new MqttPublishResultInfo();
        }

        @Override
        public boolean isMqttConnOk() {
            return false;
        }

        @Override
        public void addConnAckCallbackListener(MqttConnAckCallback callback) {

        }

        @Override
        public void addConnStateCallbackListener(MqttConnStateCallback callback) {

        }

        @Override
        public void removeConnAckCallbackListener(MqttConnAckCallback callback) {

        }

        @Override
        public void removeConnStateCallbackListener(MqttConnStateCallback callback) {

        }

        @Override
        public void setSupportMultiBizSubscribeSameTopic(boolean support) {

        }
    }


}
