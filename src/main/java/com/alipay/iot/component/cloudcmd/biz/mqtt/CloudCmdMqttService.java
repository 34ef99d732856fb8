/*
 * One shared instance connects remote commands to MQTT at QoS 1. registerCommand subscribes to the
 * down topic before it publishes the supported command names. The subscription callback captures
 * the executor, so the executor is not stored on the instance. commandExecuteResultReport
 * publishes one report per call and stamps it with the current time. The two methods share only
 * QOS and TAG.
 */
package com.alipay.iot.component.cloudcmd.biz.mqtt;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishInfoBuilder;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttReceivedMessageInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttServiceFactory;
import com.alipay.android.iot.iotsdk.transport.mqtt.service.CloudCmdMqttPublishService;
import com.alipay.android.iot.iotsdk.transport.mqtt.service.CloudCmdMqttSubscribeService;
import com.alipay.android.iot.iotsdk.transport.schema.InstructionDownPB.InstructionDownRequest;
import com.alipay.android.iot.iotsdk.transport.schema.InstructionExecResultReportPB.InstructionExecResultReportRequest;
import com.alipay.android.iot.iotsdk.transport.schema.InstructionRegisterPB.InstructionRegisterRequest;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;

/**
 * The MQTT side of remote commands: subscribes the down-command topic, registers the supported
 * instructions and reports execution results.
 */
@MpaasClassInfo(BundleName = "iot-component-cloudcmd", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CloudCmdMqttService {
    private static final String TAG = "CloudCmdMqttService";
    private static final int QOS = 1;
    /**
     * Created when the class loads, and ins() always returns this same object.
     */
    private static final CloudCmdMqttService INSTANCE = new CloudCmdMqttService();

    public static CloudCmdMqttService ins() {
        return INSTANCE;
    }

    /**
     * The subscription is made first and the register message is published after it. Both calls go
     * through the same MqttServiceFactory instance.
     */
    public void registerCommand(long callback, String productKey, String deviceName, ArrayList<String> supportCmds,
                                final CloudCmdCommandExecutor executor) {
        BioLog.i(TAG, "registerCommand " + productKey + "/" + deviceName + " " + supportCmds);
        MqttServiceFactory.getInstance().subscribe(CloudCmdMqttSubscribeService.execDownSubscribeInfo(QOS,
                new CloudCmdMqttSubscribeService.CommandExecDownCallback() {
                    @Override
                    public void onReceivedessage(MqttReceivedMessageInfo<InstructionDownRequest> info) {
                        InstructionDownRequest down = info.getMessage();
                        // A message with no payload is dropped, so the executor is not called and
                        // no report is sent.
                        if (down == null) {
                            return;
                        }
                        // Each down field is passed through unchanged. The instruction content
                        // becomes the executor's last argument.
                        executor.onCommand(down.getExecutionId(), down.getBizType(), down.getExtInfo(),
                                down.getDownTime(), down.getSign(), down.getInstructionContent());
                    }
                }));
        MqttPublishInfoBuilder<InstructionRegisterRequest> builder = new MqttPublishInfoBuilder<>();
        builder.setQos(QOS);
        // An empty supportCmds list still publishes a register message, with no names in it.
        builder.setPayload(InstructionRegisterRequest.newBuilder().addAllCustomizedInstructionNames(supportCmds).build());
        MqttServiceFactory.getInstance().publish(CloudCmdMqttPublishService.instructionRegisterPublishInfo(builder));
    }

    /**
     * execStatus is a plain int here, so a caller holding a CmdExecStatus must convert it before
     * calling.
     */
    public void commandExecuteResultReport(String executionId, String resultData, int execStep, int execStatus, String errorMsg) {
        BioLog.i(TAG, "resultReport " + executionId + " step " + execStep + " status " + execStatus + " " + errorMsg);
        // Example of the result choice below: errorMsg "timeout" with resultData "ok" sends
        // "timeout". An errorMsg that is null or "" sends "ok".
        MqttPublishInfoBuilder<InstructionExecResultReportRequest> builder = new MqttPublishInfoBuilder<>();
        builder.setQos(QOS);
        // the report has no field of its own for a failure's message: it goes as the result
        builder.setPayload(InstructionExecResultReportRequest.newBuilder().setExecutionId(executionId)
                .setExecResult(TextUtils.isEmpty(errorMsg) ? resultData : errorMsg).setExecStep(execStep).setExecStatus(execStatus)
                .setExecEndTime(System.currentTimeMillis()).build());
        MqttServiceFactory.getInstance().publish(CloudCmdMqttPublishService.instructionExecResultReportPublishInfo(builder));
    }
}
