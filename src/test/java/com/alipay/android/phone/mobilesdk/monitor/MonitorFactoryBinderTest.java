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

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MonitorFactoryBinderTest {

    /** Once bound, the monitor hears the boot broadcast and from then on reports the app as auto-started. */
    @Test
    public void bootBroadcastReachesTheBoundMonitor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The binder binds once per process; in this test JVM an earlier test's start may have bound it
        // to that test's app, whose receivers Robolectric dropped. Start from a fresh process's state.
        Field bound = MonitorFactoryBinder.class.getDeclaredField("bound");
        bound.setAccessible(true);
        bound.setBoolean(null, false);
        MonitorFactoryBinder.bind(app);
        assertEquals(0, MonitorFactory.getMonitorContext().autoStartWhitelistStatus());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        assertEquals(1, MonitorFactory.getMonitorContext().autoStartWhitelistStatus());
    }
}
