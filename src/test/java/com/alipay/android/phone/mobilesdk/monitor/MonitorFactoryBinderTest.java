package com.alipay.android.phone.mobilesdk.monitor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.alipay.mobile.monitor.api.MonitorFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MonitorFactoryBinderTest {

    /** Once bound, the monitor hears the boot broadcast and from then on reports the app as auto-started. */
    @Test
    public void bootBroadcastReachesTheBoundMonitor() {
        Application app = RuntimeEnvironment.getApplication();
        MonitorFactoryBinder.bind(app);
        assertEquals(0, MonitorFactory.getMonitorContext().autoStartWhitelistStatus());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        assertEquals(1, MonitorFactory.getMonitorContext().autoStartWhitelistStatus());
    }
}
