/*
 * Checks what happens in the process once the device is activated. The test waits for the SDK init
 * and then gives PacemakerNotifier a fake device-service connection, a Messenger whose
 * HandlerThread copies each incoming message into a queue. After activateDevice, it turns the main
 * looper until a message with what 1033 arrives and checks its bizTid. It then waits for
 * RocketViewManager to receive the application context. The finally block disconnects the fake
 * service and stops its thread.
 */
package app.quavorio.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import app.notify.PacemakerNotifier;
import app.quavorio.ZolozSdkInitializer;
import app.rocket.RocketViewManager;

import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.zoloz.general.device.service.DeviceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceValveTest {

    /**
     * Once the device is activated, the registry's DEVICE_FINISH pipeline runs the face-scan
     * bundle's DeviceValve: the device service is told the device's bizTid (1033) and the mini-app
     * view manager is started with the application.
     */
    @Test
    public void deviceReadyTellsTheDeviceServiceTheBizTid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ZolozSdkInitializer.waitForInit());
        LinkedBlockingQueue<Message> deviceService = new LinkedBlockingQueue<>();
        HandlerThread thread = new HandlerThread("device-service");
        thread.start();
        // Each message is copied with Message.obtain, because the original is recycled once
        // handleMessage returns and the test reads it later on another thread.
        Messenger messenger = new Messenger(new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                deviceService.add(Message.obtain(msg));
            }
        });
        ComponentName name = new ComponentName(app, DeviceService.class);
        // a connection of the start's own bind, still queued, would replace the test's service
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        PacemakerNotifier notifier = PacemakerNotifier.instance;
        notifier.onServiceConnected(name, messenger.getBinder());
        try {
            assertTrue(IoTServiceHost.activateDevice("2088000000000033"));

            Message update = null;
            // Up to 500 polls of 20 ms each, about 10 seconds in all. Messages with any other what
            // are dropped.
            for (int i = 0; i < 500 && update == null; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Message message = deviceService.poll(20, TimeUnit.MILLISECONDS);
                if (message != null && message.what == 1033) {
                    update = message;
                }
            }
            assertNotNull(update);
            assertEquals("2088000000000033", update.getData().getString("bizTid"));
            // The context is set asynchronously, so the test waits up to 250 sleeps of 20 ms,
            // about 5 seconds.
            for (int i = 0; i < 250 && RocketViewManager.INSTANCE.context == null; i++) {
                Thread.sleep(20);
            }
            assertEquals(app.getPackageName(), RocketViewManager.INSTANCE.context.getPackageName());
        } finally {
            notifier.onServiceDisconnected(name);
            thread.quit();
        }
    }
}
