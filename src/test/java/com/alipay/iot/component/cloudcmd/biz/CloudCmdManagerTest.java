package com.alipay.iot.component.cloudcmd.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostHostInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttActivateInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttServiceFactory;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttPublishModel;
import com.alipay.android.iot.iotsdk.transport.schema.InstructionDownPB.InstructionDownRequest;
import com.alipay.android.iot.iotsdk.transport.schema.InstructionExecResultReportPB.InstructionExecResultReportRequest;
import com.alipay.bifrost.BifrostEnvUtils;
import com.alipay.bifrost.LongLink;
import com.alipay.iot.component.cloudcmd.biz.data.CloudCmdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudCmdManagerTest {

    /** The last message published on a topic since index from of the long link's (process-wide) record. */
    private static MqttPublishModel lastOn(String topicEnd, int from, long deadline) throws InterruptedException {
        while (System.currentTimeMillis() < deadline) {
            for (int i = LongLink.published.size() - 1; i >= from; i--) {
                if (LongLink.published.get(i).topicName.endsWith(topicEnd)) {
                    return LongLink.published.get(i);
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** An enabled engine registers on the command channel; a command from it runs and its result is reported back. */
    @Test
    public void aDownCommandIsAnsweredOnTheResultTopic() throws Exception {
        BifrostEnvUtils.setContext(RuntimeEnvironment.getApplication());
        MqttActivateInfo activation = new MqttActivateInfo();
        activation.setBifrostHostInfo(new BifrostHostInfo("localhost:8443"));
        activation.setProductKey("pk01");
        activation.setDeviceName("dev01");
        activation.setPassword("secret");
        activation.setClientVersion("6.1.0");
        assertTrue(MqttServiceFactory.getInstance().activate(activation));

        CloudCmdConfig config = new CloudCmdConfig();
        config.setEnable(true);
        CloudCmdManager manager = CloudCmdManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), config);
        int from = LongLink.published.size();
        manager.start();
        long deadline = System.currentTimeMillis() + 10000;
        assertTrue(lastOn("/instruction/register", from, deadline) != null);

        String id = "exec-" + System.nanoTime();
        LongLink.deliver("pk01/dev01/command/exec_down", InstructionDownRequest.newBuilder().setExecutionId(id)
                .setBizType(1).setDownTime(System.currentTimeMillis()).setSign("s")
                .setInstructionContent("{\"instructionName\":\"reboot\",\"args\":{}}").build().toByteArray(), null, null);

        InstructionExecResultReportRequest report = null;
        while (System.currentTimeMillis() < deadline && (report == null || !id.equals(report.getExecutionId()))) {
            MqttPublishModel published = lastOn("/instruction/exec_result_report", from, deadline);
            report = published == null ? null : InstructionExecResultReportRequest.parseFrom(published.payload);
        }
        assertEquals(id, report.getExecutionId());
        assertEquals(2, report.getExecStatus());
        manager.unInit();
    }
}
