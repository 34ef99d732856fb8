/*
 * Exercises the face-pay binding through the client ZolozImpl, with Robolectric serving
 * Smile2PayService's own binder for the service's action intent. One test checks that a bound
 * client's merchant info is installed and that dispatched face-pay events reach its listener.
 * Another checks that registering on the main thread returns quickly while the bind finishes on
 * the client's thread. A third checks that the install policy keeps the first trusted installer
 * against an untrusted uid. Both service tests destroy their controller once done.
 */
package com.alipay.zoloz.smile2pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.calling.CallingInterceptor;
import app.calling.SmileEventDispatcher;

import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.zoloz.smile2pay.event.SmileEvent;
import com.alipay.zoloz.smile2pay.event.SmileEventCallback;
import com.alipay.zoloz.smile2pay.internal.ZolozImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Smile2PayServiceTest {

    /**
     * A merchant app's face-pay client binds the app's face-pay service: its merchant info is
     * installed, and the service's face-pay events reach the client's listener.
     */
    @Test
    public void boundClientIsInstalledAndGetsTheServiceEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.alipay.zoloz.smile2pay.Smile2PayService").setPackage("com.alipay.zoloz.smile");
        // create() runs the service's onCreate, and onBind's binder is then registered as the
        // answer to bindService for exactly this intent and component.
        ServiceController<Smile2PayService> controller = Robolectric.buildService(Smile2PayService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, Smile2PayService.class), controller.get().onBind(intent));
        ZolozImpl client = new ZolozImpl(app);
        final BlockingQueue<String> events = new ArrayBlockingQueue<>(100);
        SmileEventCallback listener = new SmileEventCallback() {
            @Override
            protected void onSmileEvent(SmileEvent smileEvent) {
                // Uses offer rather than put, so a full queue of 100 drops events instead of
                // blocking the dispatching thread.
                events.offer(smileEvent.status);
            }
        };
        try {
            Map<String, Object> merchant = new HashMap<>();
            merchant.put("merchantId", "2088000000000001");
            client.install(merchant);
            client.register(listener);

            // the client binds on its own thread; the connection is delivered on the main thread
            String status = null;
            // Runs up to 200 rounds of 50 ms, about ten seconds. Each round idles the main looper
            // so a posted connection can be delivered, then dispatches the start event again so
            // one sent before the listener was connected is not the only try. The first status
            // polled ends the loop.
            for (int i = 0; i < 200 && status == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                SmileEventDispatcher.dispatch(SmileEventDispatcher.instance, new SmileEvent("SMILE_VERIFY_START", "", ""));
                status = events.poll(50, TimeUnit.MILLISECONDS);
            }

            assertEquals("SMILE_VERIFY_START", status);
            // The merchant map given to install is expected to reach the shared meta-info helper,
            // so its merchant id reads back unchanged.
            assertEquals("2088000000000001", SmileMetaInfoHelper.getMerchantInfo().getMerchantId());
        } finally {
            client.unregister(listener);
            controller.destroy();
        }
    }

    /** A listener registered on the main thread while unbound returns at once; the bind completes on the client's own thread. */
    @Test
    public void registerOnTheMainThreadDoesNotWaitForTheBind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.alipay.zoloz.smile2pay.Smile2PayService").setPackage("com.alipay.zoloz.smile");
        ServiceController<Smile2PayService> controller = Robolectric.buildService(Smile2PayService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, Smile2PayService.class), controller.get().onBind(intent));
        ZolozImpl client = new ZolozImpl(app);
        CountDownLatch connected = new CountDownLatch(1);
        // The callback counts down whether or not the connect succeeded, so the latch proves only
        // that the connect attempt finished.
        client.setConnectCallback((success, name) -> connected.countDown());

        long start = System.nanoTime();
        client.register(new SmileEventCallback() {
            @Override
            protected void onSmileEvent(SmileEvent smileEvent) {
            }
        });
        // Only the register call itself is timed; waiting for the connection happens after it.
        long waitedMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        // Up to 100 rounds of 50 ms idle the main looper, where the connection is delivered, until
        // the latch opens.
        for (int i = 0; i < 100 && connected.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            connected.await(50, TimeUnit.MILLISECONDS);
        }
        controller.destroy();

        // A register that blocked on the bind would exceed the 5 s bound.
        assertTrue("register took " + waitedMillis + " ms", waitedMillis < 5000);
        assertEquals(0, connected.getCount());
    }

    /** Once the cashier app (the first trusted package) has installed, an app outside the trusted list cannot take its place. */
    @Test
    public void untrustedCallerCannotReplaceTheTrustedInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setPackagesForUid(10101, "zoloz.phone.android.alipay.com.dragonfly");
        shadowOf(app.getPackageManager()).setPackagesForUid(10102, "com.example.shop");
        CallingInterceptor.UidPolicy policy = new CallingInterceptor.UidPolicy();
        // The installer record is static, so it is cleared before and after the test; otherwise an
        // earlier install would count as the first one here.
        CallingInterceptor.UidPolicy.currentUidInfo = null;
        try {
            // uid 10101 maps to the first trusted package and is allowed to install. uid 10102
            // maps to a package outside the list and is refused once that record is held.
            assertTrue(policy.allowInstall(app, 10101, null));
            assertFalse(policy.allowInstall(app, 10102, null));
        } finally {
            CallingInterceptor.UidPolicy.currentUidInfo = null;
        }
    }
}
