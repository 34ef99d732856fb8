package com.alipay.iot.framework.startup.biz;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.iot.framework.startup.biz.manager.OtaManager;
import com.alipay.iot.service.shell.GeneralService;
import com.alipay.iot.service.shell.IoTServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmileAppValveTest {

    /**
     * Once the device is activated, the registry's device bring-up runs DEVICE_FINISH, whose
     * SmileAppValve registers the app for updates with the device OS service.
     */
    @Test
    public void activatedDeviceRegistersTheAppForUpdates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(IoTServiceHost.activateDevice("2088000000000011"));

        assertTrue(OtaManager.otaRegistered);
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertTrue(GeneralService.reports().contains(
                "rpcOTARegister|" + app.getPackageName() + "|AlipayBoxF4_S_A|" + versionName));
    }
}
