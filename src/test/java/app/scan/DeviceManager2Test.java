/*
 * Initialises ScanSDK with the WEIER scan code type and starts scanning. It pushes a QR read
 * through ShadowA23.receive and checks that the callback gets the code text and result code "0".
 */
package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.mapp.innerscansdk.ScanSDK;
import com.sollerio.host.ShadowA23;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceManager2Test {
    /** With the UART scanner, a code the QR device reads reaches the scan callback. */
    @Test
    public void uartQrCodeReachesTheScanCallback() throws Exception {
        // A bounded queue carries results from the scan callback to the test thread, and poll
        // waits up to five seconds for the first one.
        BlockingQueue<String[]> results = new ArrayBlockingQueue<>(8);
        ScanSDK sdk = new ScanSDK();
        assertTrue(sdk.commonInit(RuntimeEnvironment.getApplication(),
                Collections.singletonMap(ScanSDK.SCAN_CODE_TYPE_PARAM, ScanSDK.SCAN_CODE_TYPE_WEIER),
                (result, code, detail) -> results.add(new String[]{result, code})));
        sdk.startScan();
        ShadowA23.receive("QR", "6912345678901");
        String[] first = results.poll(5, TimeUnit.SECONDS);
        // Scanning stops before the assertions run, so it stops whether or not they pass.
        sdk.stopScan();
        assertEquals("6912345678901", first[0]);
        assertEquals("0", first[1]);
    }
}
