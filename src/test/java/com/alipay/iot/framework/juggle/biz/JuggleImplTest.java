package com.alipay.iot.framework.juggle.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.juggle.biz.bundle.BundleManager2;
import com.alipay.iot.framework.juggle.biz.config.JuggleConfig;
import com.alipay.iot.framework.soldetec.biz.SoldeTec;
import com.alipay.iot.lavida.RequestService;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.service.shell.SdkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JuggleImplTest {

    /** Once the device is ready, the start inits the bundle manager (with the app context) and registers its remote config. */
    @Test
    public void deviceFinishInitsTheBundleManager() throws Exception {
        SdkService.setFact("biztid", "2088000000000033");

        IoTServiceHost.await(30000, () -> BundleManager2.getInstance().context != null
                && JuggleConfig.getInstance().ready.get());
        // the rest of the device-ready pipeline (it runs once a process) ends within this test
        IoTServiceHost.await(30000, () -> SoldeTec.isAuthPkSet() && RequestService.get("soldetec") != null);
        assertNotNull(BundleManager2.getInstance().context);
        assertTrue(JuggleConfig.getInstance().ready.get());
    }

    /** A remote config without the crash threshold drops the threshold an earlier config stored for the start safeguard. */
    @Test
    public void configWithoutCrashThresholdDropsTheStoredOne() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ServiceManager.getInstance().getApplicationContext());
        JuggleConfig.getInstance().updateJuggleConfig2("{\"ContinuousCrashCnt\":3}");
        assertEquals(3, prefs.getInt("quinox_continuous_crash_cnt", 5));

        JuggleConfig.getInstance().updateJuggleConfig2("{}");
        assertFalse(prefs.contains("quinox_continuous_crash_cnt"));
    }
}
