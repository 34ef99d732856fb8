/*
 * Installs a package under ScannerManager.SERVICE_PACKAGE and has the shadow application answer
 * bindService for SERVICE_ACTION with the binder of a locally created ScanService, so
 * ScannerManager connects within the process. The first test initializes ScannerManager and then
 * LittleFlashScanner, and expects an ok status and a decoded code delivered to the scan callback
 * with status 0. The second test expects release to leave isServiceConnect false. In both tests
 * ScannerManager.init comes before any use of the connection.
 */
package com.sunmi.scanner.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sunmi.scanner.connector.InitStatusCallback;
import com.sunmi.scanner.sdk.ScannerManager;
import com.sunmi.scanner.service.ScanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LittleFlashScannerTest {
    @Test
    public void codeDecodedByTheEngineReachesTheScanCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo scannerApp = new PackageInfo();
        scannerApp.packageName = ScannerManager.SERVICE_PACKAGE;
        // Installed so that a package lookup for the scanner app succeeds.
        shadowOf(app.getPackageManager()).installPackage(scannerApp);
        // A bind for the action, scoped to the package, connects to this component and receives
        // the ScanService binder directly; onBind gets a null intent.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ScannerManager.SERVICE_ACTION).setPackage(ScannerManager.SERVICE_PACKAGE),
                new ComponentName(ScannerManager.SERVICE_PACKAGE, ScanService.class.getName()),
                new ScanService().onBind(null));

        List<String> states = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        ScannerManager.getInstance().init(app);
        LittleFlashScanner scanner = LittleFlashScanner.getInstance();
        scanner.init(new InitStatusCallback() {
            @Override
            public void onSuccess() {
                states.add("ok");
            }

            @Override
            public void onFail(String failCode) {
                states.add(failCode);
            }
        });
        // Each result is recorded as status:text, so 0:6901234567892 means status 0 with that
        // code.
        scanner.setScanResultCallback((qrResult, barcodeSource, status, subStatus) -> codes.add(status + ":" + qrResult));
        // Service-connection callbacks run on the main looper, so idle() lets the binding complete
        // before the init status is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The first status recorded must be ok; a failure code would appear here instead.
        assertEquals("ok", states.get(0));

        // The code is fed straight into ScanService's static engine rather than scanned.
        ScanService.engine.decode("6901234567892");
        // Only the last result is checked, so earlier results do not fail the test; get throws if
        // none arrived.
        assertEquals("0:6901234567892", codes.get(codes.size() - 1));
    }

    @Test
    public void releaseLeavesTheScannerServiceDisconnected() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo scannerApp = new PackageInfo();
        scannerApp.packageName = ScannerManager.SERVICE_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(scannerApp);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ScannerManager.SERVICE_ACTION).setPackage(ScannerManager.SERVICE_PACKAGE),
                new ComponentName(ScannerManager.SERVICE_PACKAGE, ScanService.class.getName()),
                new ScanService().onBind(null));
        // With this off, unbindService does not fire onServiceDisconnected, so the false state
        // after release must come from release itself.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        ScannerManager.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        // Connected once idle() has delivered the binding.
        assertTrue(ScannerManager.getInstance().isServiceConnect());

        ScannerManager.getInstance().release();
        assertFalse(ScannerManager.getInstance().isServiceConnect());
    }
}
