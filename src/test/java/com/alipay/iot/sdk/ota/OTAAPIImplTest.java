package com.alipay.iot.sdk.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.iot.sdk.APIManager;

import com.alipay.iot.service.proto.OtaPb;
import com.alipay.iot.service.shell.GeneralService;
import com.alipay.iot.service.shell.IoTServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OTAAPIImplTest {
    /** The app the start registered for updates hears of its update and has the service install it as it chose. */
    @Test
    public void updateReadyIsHandledAndInstalled() throws Exception {
        final String packageName = RuntimeEnvironment.getApplication().getPackageName();
        IoTServiceHost.activateDevice("2088000000000005");

        GeneralService.publish("rpcOTAUpdateReady", OtaPb.UpdateInfo.newBuilder()
                .setPackageName(packageName).setVersion("1.1.0").setTaskId("task-5").build());
        // No payment screen is up, so the program installs on its own.
        IoTServiceHost.await(5000, () -> GeneralService.reports().contains("rpcOTAInstallUpdate|" + packageName + "|AUTO"));
        assertTrue(GeneralService.reports().contains("rpcOTAInstallUpdate|" + packageName + "|AUTO"));
    }

    /** Check: an update check answers the update the device holds for the app (installed as it chose), none while it holds none. */
    @Test
    public void checkAnswersTheHeldUpdateOnly() throws Exception {
        final String packageName = RuntimeEnvironment.getApplication().getPackageName();
        IoTServiceHost.activateDevice("2088000000000015");
        final String installed = "rpcOTAInstallUpdate|" + packageName + "|AUTO";
        final int before = Collections.frequency(GeneralService.reports(), installed);
        OTAAPI ota = APIManager.getInstance().getOtaAPI();

        ota.checkUpdate();
        GeneralService.putUpdate(OtaPb.UpdateInfo.newBuilder().setPackageName(packageName).setVersion("1.2.0").setTaskId("task-15").build());
        ota.checkUpdate();
        IoTServiceHost.await(5000, () -> Collections.frequency(GeneralService.reports(), installed) > before);
        // installed: a later check answers nothing
        ota.checkUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, Collections.frequency(GeneralService.reports(), installed));
    }
}
