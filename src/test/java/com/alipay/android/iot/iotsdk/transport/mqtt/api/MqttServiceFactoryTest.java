package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostHostInfo;
import com.alipay.bifrost.BifrostEnvUtils;
import com.alipay.bifrost.LongLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MqttServiceFactoryTest {

    @Test
    public void messagesReachSubscribersAndShadowValuesGoBothWays() throws Exception {
        BifrostEnvUtils.setContext(RuntimeEnvironment.getApplication());
        MqttService mqtt = MqttServiceFactory.getInstance();
        MqttActivateInfo activation = new MqttActivateInfo();
        activation.setBifrostHostInfo(new BifrostHostInfo("localhost:8443"));
        activation.setProductKey("pk01");
        activation.setDeviceName("dev01");
        activation.setPassword("secret");
        activation.setClientVersion("6.1.0");
        assertTrue(mqtt.activate(activation));

        final BlockingQueue<MqttReceivedMessageInfo<byte[]>> received = new ArrayBlockingQueue<MqttReceivedMessageInfo<byte[]>>(1);
        mqtt.subscribe(new MqttSubscribeInfo("/pk01/dev01/status", 1, new MqttMessageCallback<byte[]>() {
            @Override
            public void onReceivedessage(MqttReceivedMessageInfo<byte[]> info) {
                received.add(info);
            }
        }));

        MqttPublishInfo message = new MqttPublishInfo();
        message.setTopic("/pk01/dev01/status");
        message.setQos(1);
        message.setPayload("online".getBytes("UTF-8"));
        assertTrue(mqtt.publish(message).isPublishSuccess());

        MqttReceivedMessageInfo<byte[]> got = received.poll(5, TimeUnit.SECONDS);
        assertEquals("/pk01/dev01/status", got.getTopicName());
        assertArrayEquals("online".getBytes("UTF-8"), got.getMessage());
        assertEquals("/pk01/dev01/status", LongLink.published.get(LongLink.published.size() - 1).topicName);

        MqttShadowService shadow = MqttShadowServiceFactory.getInstance();
        MqttShadowParamModel params = new MqttShadowParamModel();
        params.productKey = "pk01";
        params.deviceName = "dev01";
        assertEquals(0, shadow.shadowConstruct(params));
        final BlockingQueue<MqttShadowAttrModel> pushed = new ArrayBlockingQueue<MqttShadowAttrModel>(1);
        MqttShadowAttrModel volume = new MqttShadowAttrModel();
        volume.attrName = "volume";
        volume.attrType = 1;
        volume.attrData = "3".getBytes("UTF-8");
        assertEquals(0, shadow.shadowRegisterAttribute(volume, new MqttShadowCallback() {
            @Override
            public void attrCallback(MqttShadowAttrModel attr) {
                pushed.add(attr);
            }
        }));
        LongLink.setDesired("volume", "7".getBytes("UTF-8"));
        assertEquals(0, shadow.shadowAttributeRegisterFinishAndPush());
        assertArrayEquals("7".getBytes("UTF-8"), pushed.poll(5, TimeUnit.SECONDS).desiredData);

        MqttShadowUpdateAttrModel report = new MqttShadowUpdateAttrModel();
        report.attrName = "volume";
        report.attrType = 1;
        report.attrData = "7".getBytes("UTF-8");
        assertEquals(0, shadow.shadowReportedAttribute(report));
        assertArrayEquals("7".getBytes("UTF-8"), LongLink.reported.get("volume"));
    }
}
