/*
 * Builds the MqttSubscribeInfo for the command exec_down topic, pairing the caller's QoS with a
 * callback whose message type is InstructionDownRequest.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.service;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttMessageCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttSubscribeInfo;
import com.alipay.android.iot.iotsdk.transport.schema.InstructionDownPB;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Product = "业务组件",
		Level = "product", BundleName = "iot-component-cloudcmd")
public class CloudCmdMqttSubscribeService {

	/**
	 * Abstract only to fix the callback's message type to InstructionDownRequest; subclasses
	 * supply the MqttMessageCallback methods.
	 */
	@MpaasClassInfo(ExportJarName = "unknown", Product = "业务组件",
			Level = "product", BundleName = "iot-component-cloudcmd")
	public static abstract class CommandExecDownCallback implements
			MqttMessageCallback<InstructionDownPB.InstructionDownRequest> {
	}

	public static MqttSubscribeInfo execDownSubscribeInfo(int qos,
														  CommandExecDownCallback callback) {
		return buildSubscribeInfo("%s/%s/command/exec_down", qos, callback);
	}

	private static MqttSubscribeInfo buildSubscribeInfo(String topic, int qos,
														MqttMessageCallback<?> callback) {
		MqttSubscribeInfo subscribeInfo = new MqttSubscribeInfo();
		subscribeInfo.setTopic(topic);
		// Set to true without testing the string, unlike the publish side; the one template used
		// here contains "%s" placeholders.
		subscribeInfo.setPatternTopic(true);
		subscribeInfo.setQos(qos);
		subscribeInfo.setMqttMessageCallback(callback);
		return subscribeInfo;
	}
}
