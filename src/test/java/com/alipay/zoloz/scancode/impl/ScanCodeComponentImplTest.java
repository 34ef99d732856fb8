/*
 * Checks under Robolectric how the scan-code component in the service manager tracks a scan-to-pay
 * client and filters decoded codes. The test binds the scan-to-pay service in process and
 * registers a client whose callbacks collect each result JSON. It then pushes codes through the
 * process-wide event bus and compares what the client and the component's send callback received.
 * The finally block undoes the callback, the skip flag and the registration, because the component
 * and the bus live on after the test.
 */
package com.alipay.zoloz.scancode.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.zoloz.scan2pay.service.IScan2PayCallback;
import com.alipay.zoloz.scan2pay.service.IScan2PayService;
import com.alipay.zoloz.scan2pay.service.Scan2PayService;
import com.alipay.zoloz.scancode.api.ScanCodeComponent;
import com.alipay.zoloz.scancode.event.EventBus2;
import com.alipay.zoloz.scancode.event.ScanResult;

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
public class ScanCodeComponentImplTest {
    /**
     * Collects the result JSON from the plain, sync and V2 result callbacks into one list; the
     * error callbacks record nothing.
     */
    static class Client extends IScan2PayCallback.Stub {
        final List<String> results = new ArrayList<>();

        @Override
        public void onResult(String json) {
            results.add(json);
        }

        @Override
        public void onError(String json) {
        }

        @Override
        public void onErrorV2(String errorCode, String errorDesc) {
        }

        @Override
        public boolean onSyncResult(String json) {
            // ArrayList.add always returns true, so every sync delivery is acknowledged.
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

    /**
     * Each fake decode is stamped with the current time before it goes to the shared event bus.
     */
    private static void decode(String code) {
        ScanResult result = new ScanResult();
        result.content = code;
        result.timestamp = System.currentTimeMillis();
        EventBus2.getInstance().dispatch(result);
    }

    /**
     * The face flow's view of scanning (the registry component of the manifest's scan-code MetaInfo): it sees a
     * client's registration, gets each delivered code, and can hold codes back unless scanning is forced on.
     */
    @Test
    public void faceFlowSeesAndSteersScanning() throws Exception {
        ScanCodeComponent component = ServiceManager.getInstance().getComponent(ScanCodeComponent.class);
        ServiceController<Scan2PayService> controller = Robolectric.buildService(Scan2PayService.class).create();
        IScan2PayService service = IScan2PayService.Stub.asInterface(controller.get().onBind(new Intent()));
        Client client = new Client();
        List<Object> sent = new ArrayList<>();
        try {
            // No client has registered yet, so the component must report scanning as off.
            assertFalse(component.isScanCodeRunning());
            Map<String, Object> config = new HashMap<>();
            config.put("scan_type", "0");
            config.put("scanHdType", 14);
            config.put("scanDataType", 1);
            service.regisiterScanPay(config, client);
            assertTrue(component.isScanCodeRunning());

            // The callback keeps only the decodeStr entry of each map the component sends on, so
            // it can be compared with the client's list.
            component.setOnSendBarCodeCallback(map -> sent.add(map.get("decodeStr")));
            decode("code-1");
            // Trace: code-1 passes with skipping off; with forcing off and skipping on, code-2
            // must reach neither receiver; turning forcing back on lets code-3 through even though
            // skipping stays on.
            component.setForceEnableScan(false);
            component.setSkipScanResult(true);
            decode("code-2");
            component.setForceEnableScan(true);
            decode("code-3");
            // only the codes of this test: a scanner head of an earlier registration may still hand one on
            client.results.removeIf(code -> !code.startsWith("code-"));
            assertEquals(List.of("code-1", "code-3"), client.results);
            assertEquals(List.of("code-1", "code-3"), sent);
        } finally {
            component.setOnSendBarCodeCallback(null);
            component.setSkipScanResult(false);
            service.unregisterScanPay(client);
            controller.destroy();
        }
        // Once the client is unregistered and the service is destroyed, running must read false
        // again.
        assertFalse(component.isScanCodeRunning());
    }
}
