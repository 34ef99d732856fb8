/*
 * Checks that a USERLEAVEHINT broadcast sent within the app makes the location code save its
 * reverse-geocode cache. The cache is flagged as changed first, and the broadcast is delivered on
 * the main looper. Queued work on the log helper's worker looper is then run. Afterwards the flag
 * must be cleared and the preferences must hold a non-empty cached string.
 */
package com.alipay.mobilelbs.biz.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilelbs.biz.core.log.LBSLogAgentUtil;
import com.alipay.mobilelbs.biz.geocache.GeoHub;
import com.alipay.mobilelbs.biz.geocache.ReGeoCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LBSLocalReceiverTest {

    /** When the user leaves the app, a changed reverse-geocode cache is written to its preferences. */
    @Test
    public void leaveHintSavesAChangedCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The cache is saved through the agent application, which the container's start thread makes.
        IoTServiceHost.await(10000, () -> LauncherApplicationAgent.getInstance() != null
                && LauncherApplicationAgent.getInstance().getApplicationContext() == app);
        ReGeoCacheManager cache = GeoHub.getInstance().reGeoCache;
        // Setting isCacheUpdate marks the cache as changed; the final assertion expects the save
        // to have reset it to false.
        cache.isCacheUpdate.set(true);

        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent("com.alipay.mobile.framework.USERLEAVEHINT").setPackage(app.getPackageName()));
        // The main looper is idled first to deliver the broadcast, then the worker looper to run
        // whatever that delivery queued there.
        shadowOf(Looper.getMainLooper()).idle();
        Looper worker = LBSLogAgentUtil.getHandler().getLooper();
        shadowOf(worker).idle();

        assertFalse(cache.isCacheUpdate.get());
        assertTrue(app.getSharedPreferences("regeocode_sp_filename", Context.MODE_PRIVATE)
                .getString("regeocode_sp_keyname", "").length() > 0);
    }
}
