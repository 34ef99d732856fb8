/*
 * Defines the business-side MQTT contract: one-time activation and disconnect, topic subscription
 * and message publishing, a readiness check, add and remove pairs for connection-ack and
 * connection-state listeners, and a switch that lets several callbacks share one topic.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.biz;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttActivateInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttConnAckCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttConnStateCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishResultInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttSubscribeInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface MqttBiz {

	/* MQTT action */

	boolean activate(MqttActivateInfo mqttActivateInfo);

	/**
	 * In the shown implementation, disconnect clears the activation flag, so a later activate runs
	 * the full connection path again.
	 */
	void disconnect();

	void subscribe(MqttSubscribeInfo mqttSubscribeInfo);

	/**
	 * Returns a result object instead of throwing; the shown implementation turns invalid input
	 * and native failures into an error result.
	 */
	MqttPublishResultInfo publish(MqttPublishInfo mqttPublishInfo);

	/**
	 * @return true: MQTT connection ready. false: MQTT not ready.
	 */
	boolean isMqttConnOk();

	/* Callbacks */

	void addConnAckCallbackListener(MqttConnAckCallback mqttConnAckCallback);

	void addConnStateCallbackListener(MqttConnStateCallback mqttConnStateCallback);

	void removeConnAckCallbackListener(MqttConnAckCallback mqttConnAckCallback);

	void removeConnStateCallbackListener(MqttConnStateCallback mqttConnStateCallback);

	/* SDK config */

	/**
	 * 支持多个业务订阅一个 topic 的处理，仅支持非多层级匹配的 topic
	 * 开启后：
	 * 当多个业务对相同的 topic 订阅，mqtt消息收到后，会回调所有业务
	 * 当相同的业务对相同的 topic 订阅多次，mqtt消息收到后，只回调一次
	 *
	 * @param isSupportMultiBizSubscribeSameTopic 开关控制
	 */
	void setSupportMultiBizSubscribeSameTopic(boolean isSupportMultiBizSubscribeSameTopic);

}
