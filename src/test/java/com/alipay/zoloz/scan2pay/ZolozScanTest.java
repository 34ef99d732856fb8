/*
 * Tests scan-to-pay delivery through Scan2PayService. The first test binds the ZolozScan client to
 * the service through Robolectric's shadow application and waits until the ScanCodeService2
 * singleton holds a callback. It then dispatches a ScanResult on EventBus2 until the client's
 * ScanCallback gets the code. The second test calls the service stub directly and holds the first
 * client's onResult open while another thread registers. Both tests read the singleton's callback
 * list through registeredCallbacks, and both unregister and sleep before destroying the service.
 */
package com.alipay.zoloz.scan2pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteCallbackList;

import com.alipay.zoloz.scan2pay.service.IScan2PayCallback;
import com.alipay.zoloz.scan2pay.service.IScan2PayService;
import com.alipay.zoloz.scan2pay.service.Scan2PayService;
import com.alipay.zoloz.scancode.event.EventBus2;
import com.alipay.zoloz.scancode.event.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ZolozScanTest {

    /** A merchant app's scan client binds the app's scan-to-pay service and gets the code the scanner decodes. */
    @Test
    public void registeredClientGetsTheDecodedCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric routes a bindService call to the binder set below only for an intent equal
        // to this one, so the action and package must match what the client binds with.
        Intent intent = new Intent("com.alipay.zoloz.scan2pay.service.Scan2PayService").setPackage("com.alipay.zoloz.smile");
        // create() runs onCreate; the binder from onBind is then handed to the shadow, so the
        // client's bind receives it without a real service connection.
        ServiceController<Scan2PayService> controller = Robolectric.buildService(Scan2PayService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, Scan2PayService.class), controller.get().onBind(intent));
        // A capacity of 4 is enough because the loop stops at the first code; offer returns false
        // on a full queue instead of blocking the thread that delivers the result.
        final BlockingQueue<String> codes = new ArrayBlockingQueue<>(4);
        ZolozScan client = new ZolozScan(app);
        ScanCallback callback = new ScanCallback() {
            @Override
            public void onEvent(String code, String message) {
            }

            @Override
            public void onResult(String code, String extInfo) {
                codes.offer(code);
            }
        };
        try {
            Map<String, Object> params = new HashMap<>();
            // Every registration in these scan tests uses these same scan_type, scanHdType and
            // scanDataType values.
            params.put("scan_type", "0");
            params.put("scanHdType", 14);
            params.put("scanDataType", 1);
            client.register(params, callback);

            // the client binds on its own thread; the connection is delivered on the main thread.
            // A code is sent once the callback stands.
            RemoteCallbackList<?> registered = registeredCallbacks();
            // The callback list is fetched once and its count re-read, up to 100 rounds of idling
            // the main looper and sleeping 50 ms (about 5 s); running out of rounds does not fail
            // here, only the later assertion does.
            for (int i = 0; i < 100 && registered.getRegisteredCallbackCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // One ScanResult is reused, and its timestamp is refreshed before each dispatch so
            // every retry carries the current time.
            ScanResult decoded = new ScanResult();
            decoded.content = "286001234567890123";
            String code = null;
            // The dispatch is repeated up to 100 times, each followed by a 100 ms wait for a code,
            // so a dispatch sent before the callback is wired is simply tried again.
            for (int i = 0; i < 100 && code == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                decoded.timestamp = System.currentTimeMillis();
                EventBus2.getInstance().dispatch(decoded);
                code = codes.poll(100, TimeUnit.MILLISECONDS);
            }

            // A null code means no dispatch reached the callback within about ten seconds of
            // retries.
            assertEquals("286001234567890123", code);
        } finally {
            // the client leaves the service's scanner on its own thread
            client.unregister(callback);
            // Destroying the service right after unregister could overlap that thread's work; the
            // 500 ms pause gives it time to finish.
            Thread.sleep(500);
            controller.destroy();
        }
    }

    /** A second app registers while a decoded code is being delivered to the first: it waits for the delivery and is registered. */
    @Test
    public void clientRegisteringDuringADeliveryIsRegistered() throws Exception {
        Intent intent = new Intent("com.alipay.zoloz.scan2pay.service.Scan2PayService").setPackage("com.alipay.zoloz.smile");
        ServiceController<Scan2PayService> controller = Robolectric.buildService(Scan2PayService.class, intent).create();
        // Stub.asInterface on an in-process binder returns the stub object itself, so
        // regisiterScanPay runs directly on the calling thread.
        final IScan2PayService service = IScan2PayService.Stub.asInterface(controller.get().onBind(intent));
        final CountDownLatch delivering = new CountDownLatch(1);
        final CountDownLatch delivered = new CountDownLatch(1);
        // first signals delivering inside onResult, then waits up to 10 s on delivered, holding
        // the delivery open on the scanner thread.
        IScan2PayCallback first = new Client() {
            @Override
            public void onResult(String code) {
                delivering.countDown();
                try {
                    delivered.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        };
        final IScan2PayCallback second = new Client();
        final Map<String, Object> params = new HashMap<>();
        params.put("scan_type", "0");
        params.put("scanHdType", 14);
        params.put("scanDataType", 1);
        try {
            // Only the first client is registered before the dispatch, so the delivery goes to it
            // alone.
            service.regisiterScanPay(params, first);
            final ScanResult decoded = new ScanResult();
            decoded.content = "286001234567890124";
            decoded.timestamp = System.currentTimeMillis();
            // The dispatch runs on its own thread because the first client's onResult blocks until
            // delivered is released.
            Thread scanner = new Thread(() -> EventBus2.getInstance().dispatch(decoded));
            scanner.start();
            // Once delivering is counted down, the scanner thread is inside the first callback, so
            // the registration below overlaps a delivery in progress.
            assertTrue(delivering.await(10, TimeUnit.SECONDS));

            final AtomicReference<Throwable> failure = new AtomicReference<>();
            // Anything the second registration throws is stored in failure so the main thread can
            // report it; a throw on another thread alone would not fail the test.
            Thread other = new Thread(() -> {
                try {
                    service.regisiterScanPay(params, second);
                } catch (Throwable e) {
                    failure.set(e);
                }
            });
            other.start();
            // Waits up to 500 × 10 ms (about 5 s) for the registering thread to block on a monitor
            // or end; if it never blocks, the test goes on without the overlap.
            for (int i = 0; i < 500 && other.isAlive() && other.getState() != Thread.State.BLOCKED; i++) {
                Thread.sleep(10);
            }
            // Releasing delivered lets the first onResult return and ends the delivery, so the
            // waiting registration can proceed.
            delivered.countDown();
            // The 10 s join limits keep a hung thread from stalling the test; the count assertion
            // then exposes it.
            other.join(10000);
            scanner.join(10000);

            assertNull(String.valueOf(failure.get()), failure.get());
            // A count of two means the second registration was added next to the first, not
            // dropped and not put in the first one's place.
            assertEquals(2, registeredCallbacks().getRegisteredCallbackCount());
        } finally {
            // Counted down again in finally so a failure before the earlier release cannot leave
            // the scanner thread waiting; countDown on a latch already at zero has no effect.
            delivered.countDown();
            service.unregisterScanPay(first);
            service.unregisterScanPay(second);
            Thread.sleep(500);
            controller.destroy();
        }
    }

    /** An app's scan callback that takes every answer and does nothing with it. */
    private static class Client extends IScan2PayCallback.Stub {
        @Override
        public void onResult(String code) {
        }

        @Override
        public void onError(String json) {
        }

        @Override
        public void onErrorV2(String errorCode, String errorDesc) {
        }

        @Override
        public boolean onSyncResult(String json) {
            return true;
        }

        @Override
        public void onResultV2(String json, String extParam) {
        }

        @Override
        public boolean onSyncResultV2(String json, String extParam) {
            return true;
        }
    }

    /**
     * Reads the private scanCallbacks field of the ScanCodeService2 singleton by reflection;
     * getInstance is static, so it is invoked with a null receiver, and renaming either member
     * makes this throw a reflection exception.
     */
    private static RemoteCallbackList<?> registeredCallbacks() throws Exception {
        Class<?> service = Class.forName("com.alipay.zoloz.scancode.ScanCodeService2");
        Method instance = service.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        Field callbacks = service.getDeclaredField("scanCallbacks");
        callbacks.setAccessible(true);
        return (RemoteCallbackList<?>) callbacks.get(instance.invoke(null));
    }
}
