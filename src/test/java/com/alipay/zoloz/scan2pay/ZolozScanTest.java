package com.alipay.zoloz.scan2pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteCallbackList;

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
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZolozScanTest {

    /** A merchant app's scan client binds the app's scan-to-pay service and gets the code the scanner decodes. */
    @Test
    public void registeredClientGetsTheDecodedCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.alipay.zoloz.scan2pay.service.Scan2PayService").setPackage("com.alipay.zoloz.smile");
        ServiceController<Scan2PayService> controller = Robolectric.buildService(Scan2PayService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, Scan2PayService.class), controller.get().onBind(intent));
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
            params.put("scan_type", "0");
            params.put("scanHdType", 14);
            params.put("scanDataType", 1);
            client.register(params, callback);

            // the client binds on its own thread; the connection is delivered on the main thread.
            // A code is sent once the callback stands: a result broadcast while the registration
            // walks the same callback list would end the other's broadcast.
            RemoteCallbackList<?> registered = registeredCallbacks();
            for (int i = 0; i < 100 && registered.getRegisteredCallbackCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            ScanResult decoded = new ScanResult();
            decoded.content = "286001234567890123";
            String code = null;
            for (int i = 0; i < 100 && code == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                decoded.timestamp = System.currentTimeMillis();
                EventBus2.getInstance().dispatch(decoded);
                code = codes.poll(100, TimeUnit.MILLISECONDS);
            }

            assertEquals("286001234567890123", code);
        } finally {
            // the client leaves the service's scanner on its own thread
            client.unregister(callback);
            Thread.sleep(500);
            controller.destroy();
        }
    }

    private static RemoteCallbackList<?> registeredCallbacks() throws Exception {
        Class<?> service = Class.forName("com.alipay.zoloz.scancode.ScanCodeService2");
        Method instance = service.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        Field callbacks = service.getDeclaredField("scanCallbacks");
        callbacks.setAccessible(true);
        return (RemoteCallbackList<?>) callbacks.get(instance.invoke(null));
    }
}
