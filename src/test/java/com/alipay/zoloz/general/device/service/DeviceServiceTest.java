/*
 * Drives DeviceService through the Messenger that its onBind returns. The first test sends the
 * STARTUP and INSTALL messages and waits for the local gateway to record a heartbeat carrying the
 * device number. The second test sends startup and drains messages queued from earlier runs to a
 * throwaway messenger. It then sets needEncrypt while the notifier is unbound and binds the real
 * service. Finally it polls until the service's feature task holds the value. Both tests use
 * shared helpers for the id bundle and for messages.
 */
package com.alipay.zoloz.general.device.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;

import app.barcode.sync.FeatureTask;
import app.notify.PacemakerNotifier;
import app.notify.QuavoRioCallback;

import com.alipay.zoloz.eagle.DTXInitStatus;
import com.alipay.zoloz.eagle.FaceSDKInfo;
import com.alipay.zoloz.general.device.heartbeat.Pacemaker;
import com.alipay.zoloz.general.device.heartbeat.Periodical;

import mobilegw.MobileGatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceServiceTest {

    /** The start's STARTUP and INSTALL messages to the bound device service start the heartbeat, which carries the device's number to the gateway. */
    @Test
    public void startupAndInstallStartTheHeartbeat() throws Exception {
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.start();
        // create runs onCreate; onBind below then yields the binder that the messages go through.
        ServiceController<DeviceService> controller = Robolectric.buildService(DeviceService.class).create();
        try {
            Messenger service = new Messenger(controller.get().onBind(new Intent()));
            Bundle startup = ids();
            startup.putParcelable("faceSDKInfo", new FaceSDKInfo());
            startup.putParcelable("dtxInitStatus", new DTXInitStatus());
            startup.putString("bizTid", "tid");
            startup.putSerializable("feature_version", new HashMap<String, String>());
            // Startup has to be sent before the install message.
            service.send(message(1024, startup));
            service.send(message(1025, ids()));

            // Polls for up to 200 × 50 ms = 10 seconds, because the heartbeat starts on its own
            // schedule after the messages.
            for (int i = 0; i < 200 && gateway.heartbeats.isEmpty(); i++) {
                Thread.sleep(50);
            }

            assertFalse(gateway.heartbeats.isEmpty());
            // The common block of the first recorded heartbeat should hold the deviceNum from the
            // id bundle.
            Map<String, String> common = Periodical.convert(gateway.heartbeats.get(0).common);
            assertEquals("SN01", common.get(Pacemaker.KEY_DEVICE_NUM));
        } finally {
            // Destroying the service before stopping the gateway keeps beats from failing against
            // a closed port.
            controller.destroy();
            gateway.stop();
        }
    }

    /** The engine's needEncrypt, told while the device service is not bound, reaches its feature task once it is bound. */
    @Test
    public void needEncryptToldWhileUnboundReachesTheFeatureTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, DeviceService.class);
        PacemakerNotifier notifier = PacemakerNotifier.getInstance(app);
        // A throwaway thread whose handler takes, and ignores, messages left queued from earlier
        // starts.
        HandlerThread earlier = new HandlerThread("earlier-messages");
        earlier.start();
        ServiceController<DeviceService> controller = Robolectric.buildService(DeviceService.class).create();
        try {
            Messenger service = new Messenger(controller.get().onBind(new Intent()));
            Bundle startup = ids();
            startup.putParcelable("faceSDKInfo", new FaceSDKInfo());
            startup.putParcelable("dtxInitStatus", new DTXInitStatus());
            startup.putSerializable("feature_version", new HashMap<String, String>());
            // Sends the startup message so that the service has its feature task to update.
            service.send(message(1024, startup));
            // what earlier starts of the process left queued goes elsewhere
            notifier.onServiceConnected(name, new Messenger(new Handler(earlier.getLooper())).getBinder());
            notifier.onServiceDisconnected(name);

            // The notifier is unbound at this point, so this value has to wait until the next
            // connection.
            QuavoRioCallback.instance.updateFeatureTaskNeedEncrypt("true");
            // Binding to the real service delivers the needEncrypt that was set while unbound.
            notifier.onServiceConnected(name, service.getBinder());

            // The task may be null or not yet updated at first; the loop re-reads it for up to 10
            // seconds.
            FeatureTask task = controller.get().handler.getFeatureTask();
            for (int i = 0; i < 200 && (task == null || !"true".equals(task.needEncrypt)); i++) {
                Thread.sleep(50);
                task = controller.get().handler.getFeatureTask();
            }
            assertEquals("true", task.needEncrypt);
        } finally {
            // Disconnecting, destroying the service and quitting the thread keep these from
            // leaking into other tests that use the same notifier singleton.
            notifier.onServiceDisconnected(name);
            controller.destroy();
            earlier.quit();
        }
    }

    /**
     * The ids that both messages carry; "SN01" is the device number the first test expects in the
     * heartbeat.
     */
    private static Bundle ids() {
        Bundle data = new Bundle();
        data.putString("deviceNum", "SN01");
        data.putString("merchantId", "m1");
        data.putString("partnerId", "p1");
        data.putString("groupId", "g1");
        return data;
    }

    /**
     * Builds a message with the given what code and a data bundle attached.
     */
    private static Message message(int what, Bundle data) {
        Message message = Message.obtain(null, what);
        message.setData(data);
        return message;
    }
}
