/*
 * Registers a client with Scan2PayService, feeds a QR read through ShadowA23.receive, and waits up
 * to ten seconds on the client's queue for the decoded content. Client is package-visible, so
 * ScanCodeManagerTest in the same package reuses it.
 */
package com.alipay.zoloz.scancode.engine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alipay.zoloz.scan2pay.service.IScan2PayCallback;
import com.alipay.zoloz.scan2pay.service.IScan2PayService;
import com.alipay.zoloz.scan2pay.service.Scan2PayService;
import com.sollerio.host.ShadowA23;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScanServiceHybridTest {
    /**
     * Puts every callback's content into one blocking queue, with errors prefixed "error ", so a
     * single poll returns either a result or a failure.
     */
    static class Client extends IScan2PayCallback.Stub {
        /**
         * The queue holds at most 8 entries; add throws IllegalStateException when it is full
         * instead of blocking the caller.
         */
        final BlockingQueue<String> results = new ArrayBlockingQueue<>(8);

        @Override
        public void onResult(String json) {
            results.add(json);
        }

        @Override
        public void onError(String json) {
            results.add("error " + json);
        }

        @Override
        public void onErrorV2(String errorCode, String errorDesc) {
            results.add("error " + errorCode);
        }

        @Override
        public boolean onSyncResult(String json) {
            // add returns true whenever it succeeds, so the sync callbacks report true unless the
            // queue is full, in which case they throw.
            return results.add(json);
        }

        @Override
        public void onResultV2(String json, String extParam) {
            results.add(json);
        }

        @Override
        public boolean onSyncResultV2(String json, String extParam) {
            return results.add(json);
        }
    }

    /** With the UART scanner head (scanHdType 14), a code the scanner reads is decoded by the engine and handed to the client. */
    @Test
    public void scannerHeadCodeReachesTheClient() throws Exception {
        ServiceController<Scan2PayService> controller = Robolectric.buildService(Scan2PayService.class).create();
        // Stub.asInterface on the in-process binder returns the service's stub, so registration
        // runs on the test thread.
        IScan2PayService service = IScan2PayService.Stub.asInterface(controller.get().onBind(new Intent()));
        Client client = new Client();
        Map<String, Object> config = new HashMap<>();
        config.put("scan_type", "0");
        config.put("scanHdType", 14);
        config.put("scanDataType", 1);
        try {
            service.regisiterScanPay(config, client);
            // The read is fed in by type and content; the timed poll allows the decoded result to
            // arrive from another thread.
            ShadowA23.receive("QR", "286001234567890123");
            // poll returns null after 10 s with no result, which fails the comparison; an error
            // would show up as "error " followed by its code.
            assertEquals("286001234567890123", client.results.poll(10, TimeUnit.SECONDS));
        } finally {
            // The client is unregistered before the service is destroyed, in finally, so both
            // happen even after a failed assertion.
            service.unregisterScanPay(client);
            controller.destroy();
        }
    }
}
