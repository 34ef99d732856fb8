package com.alipay.iot.component.cloudcmd.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostHostInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttActivateInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttServiceFactory;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttPublishModel;
import com.alipay.android.iot.iotsdk.transport.schema.InstructionDownPB.InstructionDownRequest;
import com.alipay.android.iot.iotsdk.transport.schema.InstructionExecResultReportPB.InstructionExecResultReportRequest;
import com.alipay.android.iot.iotsdk.transport.schema.InstructionRegisterPB.InstructionRegisterRequest;
import com.alipay.bifrost.BifrostEnvUtils;
import com.alipay.bifrost.LongLink;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.service.shell.SdkService;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import filecloud.FileCloudServer;
import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class CloudCmdManagerTest {

    /** The first message published on a topic since index from of the long link's (process-wide) record. */
    private static MqttPublishModel firstOn(String topicEnd, int from) {
        for (int i = from; i < LongLink.published.size(); i++) {
            if (LongLink.published.get(i).topicName.endsWith(topicEnd)) {
                return LongLink.published.get(i);
            }
        }
        return null;
    }

    /** The gateway sends the device a command; returns the result report that ends it (success or failure). */
    private static InstructionExecResultReportRequest run(String content, int from) throws Exception {
        String id = "exec-" + System.nanoTime();
        LongLink.deliver("pk01/dev01/command/exec_down", InstructionDownRequest.newBuilder().setExecutionId(id).setBizType(1)
                .setDownTime(System.currentTimeMillis()).setSign("s").setInstructionContent(content).build().toByteArray(), null, null);
        InstructionExecResultReportRequest[] end = new InstructionExecResultReportRequest[1];
        IoTServiceHost.runMainLooperUntil(30000, () -> {
            for (int i = from; i < LongLink.published.size() && end[0] == null; i++) {
                MqttPublishModel published = LongLink.published.get(i);
                if (published.topicName.endsWith("/instruction/exec_result_report")) {
                    try {
                        InstructionExecResultReportRequest report = InstructionExecResultReportRequest.parseFrom(published.payload);
                        if (id.equals(report.getExecutionId()) && report.getExecStatus() != 1) {
                            end[0] = report;
                        }
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return end[0] != null;
        });
        assertNotNull(content, end[0]);
        return end[0];
    }

    /**
     * On a ready device whose remote config turns remote commands on, the engine registers the instructions the
     * manager runs; an upload command puts the zip of a log folder on the file cloud and reports its cloud id, a
     * device-info command reports the device's info, and an unknown command is reported failed with its message.
     */
    @Test
    public void downCommandsRunAndReportTheirResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int from = LongLink.published.size();
        SdkService.setFact("sn", "SN-TEST-01");
        SdkService.setFact("apdidtoken", "apdid-cc");
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.configs.put("cloudcmdconfig", "{\"cloudCmd\":{\"enable\":true}}");
        gateway.start();
        // the port of the manifest setting multimedia.server.host
        File cloudFiles = new File(app.getCacheDir(), "cloud");
        FileCloudServer cloud = new FileCloudServer(18680, cloudFiles);
        cloud.start();
        try {
            // device-ready runs the remote-command valve, whose service turns the engine on by the pulled config
            assertTrue(IoTServiceHost.activateDevice("2088000000000068"));
            // the long link's MQTT side, as the device's MQTT client activates it
            BifrostEnvUtils.setContext(app);
            MqttActivateInfo activation = new MqttActivateInfo();
            activation.setBifrostHostInfo(new BifrostHostInfo("localhost:8443"));
            activation.setProductKey("pk01");
            activation.setDeviceName("dev01");
            activation.setPassword("secret");
            activation.setClientVersion("6.1.0");
            assertTrue(MqttServiceFactory.getInstance().activate(activation));
            // the device's next config pull (one it runs at once: a subscriber's pull is skipped within 10 s of the start's)
            ServiceManager.getInstance().getService(RemoteConfigService.class).fetchRemoteConfigAsync("cloudcmdconfig", (item, ok, ext) -> { });
            IoTServiceHost.runMainLooperUntil(30000, () -> firstOn("/instruction/register", from) != null);
            MqttPublishModel register = firstOn("/instruction/register", from);
            assertNotNull(register);
            assertTrue(InstructionRegisterRequest.parseFrom(register.payload).getCustomizedInstructionNamesList().contains("upload"));

            File logs = new File(app.getFilesDir(), "logs");
            logs.mkdirs();
            Files.write(new File(logs, "cmd.log").toPath(), "run 42 ok\n".getBytes(StandardCharsets.UTF_8));
            JSONObject args = new JSONObject();
            args.put("path", logs.getPath());
            args.put("zipPath", new File(app.getCacheDir(), "zips").getPath());
            args.put("maxFileSizeByMb", 5);
            InstructionExecResultReportRequest uploaded = run(new JSONObject().fluentPut("instructionName", "upload")
                    .fluentPut("args", args).toJSONString(), from);
            assertEquals(uploaded.getExecResult(), 3, uploaded.getExecStatus());
            List<String> entries = new ArrayList<>();
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(new File(cloudFiles, uploaded.getExecResult())))) {
                for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                    entries.add(entry.getName());
                }
            }
            assertTrue(entries.toString(), entries.stream().anyMatch(name -> name.endsWith("cmd.log")));

            InstructionExecResultReportRequest info = run("{\"instructionName\":\"getImportantAPMInfo\",\"args\":{}}", from);
            assertEquals(info.getExecResult(), 3, info.getExecStatus());
            assertTrue(info.getExecResult(), JSONObject.parseObject(info.getExecResult()).containsKey("memoryInfo"));

            InstructionExecResultReportRequest unknown = run("{\"instructionName\":\"reboot\",\"args\":{}}", from);
            assertEquals(2, unknown.getExecStatus());
            assertEquals("unsupported instruction reboot", unknown.getExecResult());
        } finally {
            // the engine ends with the process; its lane's tasks finish before the next test's start
            CloudCmdManager.getInstance().unInit();
            IoTServiceHost.awaitTaskGroupDone("CloudCmdGroup");
            cloud.stop();
            gateway.stop();
            SdkService.setFact("apdidtoken", null);
        }
    }
}
