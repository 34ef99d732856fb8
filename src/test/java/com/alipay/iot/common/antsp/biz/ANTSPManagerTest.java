package com.alipay.iot.common.antsp.biz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.alipay.iot.common.antsp.biz.core.ANTSPProvider;
import com.alipay.iot.common.antsp.biz.helper.ThreadHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ANTSPManagerTest {

    /** Without the native KV the preferences stay on Android's; the change-notice provider is switched on. */
    @Test
    public void preferencesKeepValuesAndProviderIsEnabled() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = ANTSPManager.getInstance().getSharedPreferences("iotc17", Context.MODE_PRIVATE);
        prefs.edit().putString("k", "v").putInt("n", 7).commit();

        SharedPreferences again = ANTSPManager.getInstance().getSharedPreferences("iotc17", Context.MODE_PRIVATE);
        assertEquals("v", again.getString("k", null));
        assertEquals(7, again.getInt("n", 0));
        // the manager's own thread switches the provider on after its start's load, which the calls above wait for
        shadowOf(ThreadHelper.getInstance().getANTSPHandler().getLooper()).idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, ANTSPProvider.class)));
    }
}
