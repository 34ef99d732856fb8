/*
 * Creates DeviceService under Robolectric and talks to it through a Messenger over its onBind
 * binder. It sends message 1024 with a startup bundle of device data, then message 1029 with
 * "force". Meanwhile a local gateway decodes each feature-sync protobuf and refuses it with
 * SYSTEM_BUSY. The test drains started services until it finds the feature EVENT intent. It then
 * checks the event code and the device number and group that reached the sync server.
 */
package app.scan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.alipay.iot.scanfaceservice.zim.rpc.feature.FeatureSyncRequestPB;
import com.alipay.iot.scanfaceservice.zim.rpc.feature.FeatureSyncResponsePB;
import com.alipay.zoloz.eagle.DTXInitStatus;
import com.alipay.zoloz.eagle.FaceSDKInfo;
import com.alipay.zoloz.general.device.heartbeat.Periodical;
import com.alipay.zoloz.general.device.service.DeviceService;
import com.squareup.wire.Wire;

import mobilegw.MobileGatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ManualFeatureRunnableTest {

    /**
     * A forced feature fetch (1029 "force") to the device service syncs the feature library by hand:
     * the sync server gets the device's common parameters and its group; a refused sync is reported
     * to the reply service as feature event -2.
     */
    @Test
    public void forcedFetchAsksTheSyncServerAndReportsItsRefusal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<FeatureSyncRequestPB> asked = new CopyOnWriteArrayList<>();
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        // The body is decoded with Wire into FeatureSyncRequestPB, and the reply is a protobuf
        // response whose retCode is SYSTEM_BUSY.
        gateway.serve("com.zoloz.zhub.smileface.feature.sync", body -> {
            asked.add(new Wire().parseFrom(body, FeatureSyncRequestPB.class));
            FeatureSyncResponsePB refused = new FeatureSyncResponsePB();
            refused.retCode = "SYSTEM_BUSY";
            return refused.toByteArray();
        });
        gateway.start();
        // The service is only created; the test calls onBind directly instead of binding.
        ServiceController<DeviceService> controller = Robolectric.buildService(DeviceService.class).create();
        try {
            Messenger service = new Messenger(controller.get().onBind(new Intent()));
            Bundle startup = new Bundle();
            startup.putParcelable("faceSDKInfo", new FaceSDKInfo());
            startup.putParcelable("dtxInitStatus", new DTXInitStatus());
            // An empty feature-version map goes into the startup bundle.
            startup.putSerializable("feature_version", new HashMap<String, String>());
            startup.putString("deviceNum", "SN-MF-01");
            startup.putString("merchantId", "m1");
            // This group id is what the sync request's features must carry later.
            startup.putString("groupId", "g-manual");
            Message startMessage = Message.obtain(null, 1024);
            startMessage.setData(startup);
            // The startup message is sent before the forced fetch, because the sync request is
            // expected to carry the device number and group from this bundle.
            service.send(startMessage);
            service.send(Message.obtain(null, 1029, "force"));

            Intent event = null;
            // Up to 250 checks. getNextStartedService removes each started intent, so the loop
            // sleeps only when none is waiting and skips other intents without delay.
            for (int i = 0; i < 250 && event == null; i++) {
                Intent started = Shadows.shadowOf(app).getNextStartedService();
                if (started == null) {
                    Thread.sleep(20);
                } else if ("com.alipay.zoloz.feature.EVENT".equals(started.getAction())) {
                    event = started;
                }
            }

            assertNotNull(event);
            // A default of 0 keeps a missing extra from passing as -2.
            assertEquals(-2, event.getIntExtra("eventCode", 0));
            assertEquals(1, asked.size());
            // Periodical.convert turns the protobuf's feature and common entries into string maps,
            // so they can be looked up by key.
            Map<String, String> features = Periodical.convert(asked.get(0).features);
            assertEquals("g-manual", features.get("groupId"));
            assertEquals("SN-MF-01", Periodical.convert(asked.get(0).common).get("deviceNum"));
        } finally {
            // The service is destroyed and the gateway stopped even when an assertion fails.
            controller.destroy();
            gateway.stop();
        }
    }
}
