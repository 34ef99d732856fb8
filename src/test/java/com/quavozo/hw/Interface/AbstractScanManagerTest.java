/*
 * Checks the scanner path ScanSDK selects for SCAN_CODE_TYPE_QUAVOZO. ScannerServiceHost installs
 * a scanner service, and commonInit must succeed against it. After startScan, a code the host
 * scans must reach the callback as a result and code pair.
 */
package com.quavozo.hw.Interface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.mapp.innerscansdk.ScanSDK;
import com.quavozo.hw.host.ScannerServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AbstractScanManagerTest {
    /** With the system scanner service, a code it reads reaches the scan callback. */
    @Test
    public void systemServiceScanReachesTheScanCallback() throws Exception {
        // Installed before commonInit, so the service exists when ScanSDK sets up its scanner.
        ScannerServiceHost scanner = ScannerServiceHost.install();
        BlockingQueue<String[]> results = new ArrayBlockingQueue<>(8);
        ScanSDK sdk = new ScanSDK();
        assertTrue(sdk.commonInit(RuntimeEnvironment.getApplication(),
                Collections.singletonMap(ScanSDK.SCAN_CODE_TYPE_PARAM, ScanSDK.SCAN_CODE_TYPE_QUAVOZO),
                (result, code, detail) -> results.add(new String[]{result, code})));
        sdk.startScan();
        // The host's scan call must report true; the result may arrive on another thread, hence
        // the five-second poll.
        assertTrue(scanner.scan("https://qr.example/pay?c=42"));
        String[] first = results.poll(5, TimeUnit.SECONDS);
        sdk.stopScan();
        // The scanned text comes back unchanged, with code 0.
        assertArrayEquals(new String[]{"https://qr.example/pay?c=42", "0"}, first);
    }
}
