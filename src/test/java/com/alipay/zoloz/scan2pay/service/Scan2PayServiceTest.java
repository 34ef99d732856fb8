/*
 * Tests Scan2PayService in process through its AIDL stub. bind creates the service and wraps its
 * onBind binder with Stub.asInterface, and tearDown destroys the service after each test. Client
 * keeps every result and error string the service hands it, so the tests compare those lists
 * directly.
 */
package com.alipay.zoloz.scan2pay.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.zoloz.scancode.event.EventBus2;
import com.alipay.zoloz.scancode.event.ScanResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Scan2PayServiceTest {
    /** A client app's callback: keeps what the service hands it. */
    static class Client extends IScan2PayCallback.Stub {
        /**
         * Both the asynchronous and the sync callbacks add to results, so a test sees every
         * delivered code in one list, in the order it arrived.
         */
        final List<String> results = new ArrayList<>();
        /**
         * For onErrorV2 only the error code is kept and the description is dropped, so refusals
         * compare by code alone.
         */
        final List<String> errors = new ArrayList<>();

        @Override
        public void onResult(String json) {
            results.add(json);
        }

        @Override
        public void onError(String json) {
            errors.add(json);
        }

        @Override
        public void onErrorV2(String errorCode, String errorDesc) {
            errors.add(errorCode);
        }

        @Override
        public void onResultV2(String json, String extParam) {
            results.add(json);
        }

        @Override
        public boolean onSyncResult(String json) {
            // The sync callbacks return the result of add, which for an ArrayList is always true.
            return results.add(json);
        }

        @Override
        public boolean onSyncResultV2(String json, String extParam) {
            return results.add(json);
        }
    }

    /**
     * JUnit 4 creates a new test instance for each test, so each test gets its own controller.
     */
    private final ServiceController<Scan2PayService> controller = Robolectric.buildService(Scan2PayService.class);

    private IScan2PayService bind() {
        // create() runs the service's onCreate before onBind is called, so the binder comes from a
        // created service.
        controller.create();
        return IScan2PayService.Stub.asInterface(
                controller.get().onBind(new Intent("com.alipay.zoloz.scan2pay.service.Scan2PayService")));
    }

    @After
    public void tearDown() {
        // Runs after every test, even one whose assertion failed, so each test's service is
        // destroyed.
        controller.destroy();
    }

    /** A client registers for the scanner head; a code the engine decodes reaches its callback. */
    @Test
    public void decodedCodeReachesTheRegisteredClient() throws Exception {
        IScan2PayService service = bind();
        Client client = new Client();
        Map<String, Object> config = new HashMap<>();
        config.put("scan_type", "0");
        config.put("scanHdType", 14);
        config.put("scanDataType", 1);
        // Registration problems come back through the callback's error methods, not as an
        // exception, so the error list is checked right after.
        service.regisiterScanPay(config, client);
        assertTrue(client.errors.toString(), client.errors.isEmpty());

        ScanResult decoded = new ScanResult();
        decoded.content = "286001234567890123";
        decoded.timestamp = System.currentTimeMillis();
        // The assertion right after needs delivery to finish inside dispatch, with no waiting.
        EventBus2.getInstance().dispatch(decoded);
        // List.of checks both the content and that it was delivered exactly once.
        assertEquals(List.of("286001234567890123"), client.results);

        service.unregisterScanPay(client);
        // The same result dispatched after unregistering must not add a second entry.
        EventBus2.getInstance().dispatch(decoded);
        assertEquals(1, client.results.size());
    }

    /** Without a scan type, group or partner the registration is refused with Z1066. */
    @Test
    public void registrationWithoutScanTypeIsRefused() throws Exception {
        Client client = new Client();
        // bind() is called here too, so tearDown's destroy acts on a created service.
        bind().regisiterScanPay(new HashMap<>(), client);
        assertEquals(List.of("Z1066"), client.errors);
    }
}
