package com.alipay.iot.sdk.ota;

import static org.junit.Assert.assertTrue;

import com.alipay.iot.service.proto.OtaPb;
import com.alipay.iot.service.shell.GeneralService;
import com.alipay.iot.service.shell.IoTServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OTAAPIImplTest {
    /** IOTS-5: the app the start registered for updates hears of its update and has the service install it as it chose. */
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
}
