/*
 * Tests the broadcast-driven scanner that ScanSDK uses when the scan type parameter is ZDID. When
 * the accessibility settings name the scanner service, a broadcast code reaches the scan callback
 * while scanning, and no code arrives after stopScan. When accessibility is disabled, commonInit
 * returns false, reports a failure through the callback and starts the accessibility settings
 * screen. initBroadcastScanner wraps commonInit, asserts its return value and collects each
 * callback as a result and code pair.
 */
package com.beltano.qrcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.alipay.iot.mapp.innerscansdk.ScanSDK;
import com.alipay.iot.middleware.uiflow.biz.comp.UIFlowServiceImplTest;

import iot.alg.pelsafen.util.PelsafenEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EfaceBroadcastReceiverTest {
    /**
     * Action of the intents this test broadcasts on behalf of the scanner app.
     */
    private static final String ACTION = "com.beltano.service.services.QrCodeServices";

    /** The scanner registers and starts through the face SDK's process application (a static, kept from an earlier test's process). */
    @Before
    public void handTheProcessApplication() {
        PelsafenEnv.application = RuntimeEnvironment.getApplication();
    }

    /**
     * Capacity eight with add, so a ninth result would throw IllegalStateException inside the
     * callback; the detail argument is dropped.
     */
    private static BlockingQueue<String[]> initBroadcastScanner(ScanSDK sdk, boolean expectedInit) {
        BlockingQueue<String[]> results = new ArrayBlockingQueue<>(8);
        assertEquals(expectedInit, sdk.commonInit(RuntimeEnvironment.getApplication(),
                Collections.singletonMap(ScanSDK.SCAN_CODE_TYPE_PARAM, ScanSDK.SCAN_CODE_TYPE_ZDID),
                (result, code, detail) -> results.add(new String[]{result, code})));
        return results;
    }

    /** With the scanner app's accessibility service on, a code it broadcasts reaches the scan callback. */
    @Test
    public void broadcastCodeReachesTheScanCallbackWhileScanning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "accessibility_enabled", 1);
        // The scanner's component is listed second in the colon-separated value, behind an
        // unrelated reader entry.
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                "com.example.reader/.ReaderService:com.beltano.service/com.beltano.service.services.QrCodeServices");
        ScanSDK sdk = new ScanSDK();
        BlockingQueue<String[]> results = initBroadcastScanner(sdk, true);

        sdk.startScan();
        app.sendBroadcast(new Intent(ACTION).putExtra("type", "qr").putExtra("data", "https://qr.example/pay?c=7"));
        // Receivers run on the paused main looper, so idle() delivers the broadcast before the
        // poll.
        shadowOf(Looper.getMainLooper()).idle();
        String[] first = results.poll(5, TimeUnit.SECONDS);
        sdk.stopScan();
        // This broadcast follows stopScan and has no type extra; the 300 ms poll below must then
        // find nothing.
        app.sendBroadcast(new Intent(ACTION).putExtra("data", "after-stop"));
        shadowOf(Looper.getMainLooper()).idle();

        // Expected pair: the data extra as the result and code 0.
        assertArrayEquals(new String[]{"https://qr.example/pay?c=7", "0"}, first);
        assertEquals(null, results.poll(300, TimeUnit.MILLISECONDS));
    }

    /** With the accessibility service off, init fails to the callback and opens the accessibility settings. */
    @Test
    public void serviceOffFailsInitAndOpensAccessibilitySettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "accessibility_enabled", 0);
        BlockingQueue<String[]> results = initBroadcastScanner(new ScanSDK(), false);

        String[] failure = results.poll(5, TimeUnit.SECONDS);
        // The failure's result starts with eface.service, and the code field repeats the same
        // string.
        assertTrue(failure[0].startsWith("eface.service"));
        assertEquals(failure[0], failure[1]);
        Intent opened = UIFlowServiceImplTest.nextStartedActivity();
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", opened.getAction());
        // The flag must be set, because an activity started from the application context needs
        // FLAG_ACTIVITY_NEW_TASK on Android.
        assertFalse((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0);
    }
}
