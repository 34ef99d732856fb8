/*
 * Lazily creates one MqttBizBifrostImpl behind the MqttBiz interface, double-checked under the
 * MqttBiz class lock. It keeps its own instance, separate from the one held by
 * MqttBizBifrostImpl.getInstance.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttBizFactory {

	private static MqttBiz mqttBiz = null;

	public static final MqttBiz getInstance() {
		if (mqttBiz != null) {
			return mqttBiz;
		}

		synchronized (MqttBiz.class) {
			if (mqttBiz != null) {
				return mqttBiz;
			}
			mqttBiz = new MqttBizBifrostImpl();
			return mqttBiz;
		}
	}

}
