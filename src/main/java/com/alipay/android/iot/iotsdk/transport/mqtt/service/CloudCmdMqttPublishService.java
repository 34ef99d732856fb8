/*
 * Turns a caller's MqttPublishInfoBuilder into a ready MqttPublishInfo for one of two instruction
 * topics, registration and execution-result report. Both public methods only choose the topic
 * template and hand off to buildPublishInfo, which copies the builder's settings and serializes
 * its protobuf payload to bytes.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.service;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishInfoBuilder;
import com.alipay.android.iot.iotsdk.transport.schema.InstructionExecResultReportPB;
import com.alipay.android.iot.iotsdk.transport.schema.InstructionRegisterPB;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.MessageLite;

@MpaasClassInfo(ExportJarName = "unknown", Product = "业务组件",
		Level = "product", BundleName = "iot-component-cloudcmd")
public class CloudCmdMqttPublishService {

	public static MqttPublishInfo instructionRegisterPublishInfo(
			MqttPublishInfoBuilder<InstructionRegisterPB.InstructionRegisterRequest> builder) {
		return buildPublishInfo("%s/%s/instruction/register", builder);
	}

	public static MqttPublishInfo instructionExecResultReportPublishInfo(
			MqttPublishInfoBuilder<InstructionExecResultReportPB.InstructionExecResultReportRequest> builder) {
		return buildPublishInfo("%s/%s/instruction/exec_result_report", builder);
	}

	private static MqttPublishInfo buildPublishInfo(String topic,
													MqttPublishInfoBuilder<?> builder) {
		MqttPublishInfo publishInfo = new MqttPublishInfo();
		publishInfo.setTopic(topic);
		// Both templates contain "%s" placeholders, so the flag is true for each; a template
		// without "%s" would be marked as a literal topic.
		publishInfo.setPatternTopic(topic.contains("%s"));
		publishInfo.setBizReqId(builder.getBizReqId());
		publishInfo.setQos(builder.getQos());
		publishInfo.setHeaders(builder.getHeaders());
		publishInfo.setRetained(builder.isRetained());
		// The payload must be a protobuf MessageLite; any other object fails here with
		// ClassCastException, and toByteArray yields its wire bytes.
		publishInfo.setPayload(((MessageLite) builder.getPayload()).toByteArray());
		return publishInfo;
	}
}
