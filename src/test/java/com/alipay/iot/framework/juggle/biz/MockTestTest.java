/*
 * Drives the juggle debug broadcast through its three actions in one test, on a build marked
 * debuggable. The test sets the package's debuggable flag and rebuilds the app info. In order, it
 * writes a config file and sends saction=config, sends ub with a built bundle file, and sends rb
 * with an older one. After each it polls until preferences or the bundle version show the effect,
 * and the finally restores a release build.
 */
package com.alipay.iot.framework.juggle.biz;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.juggle.api.Juggle;
import com.alipay.iot.framework.juggle.api.JuggleTest;
import com.alipay.zoloz.common.app.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MockTestTest {

    /** On a debuggable build the bundle manager's debug broadcast applies the config file it finds (saction=config), installs the bundle file it names (ub) and rolls back to an older bundle file (rb). */
    @Test
    public void debugBroadcastAppliesTheConfigFileUpdatesAndRollsBackABundle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's own ApplicationInfo, so the flag set on it is the one the app
        // sees.
        ApplicationInfo info = Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppInfo.createInstance(app);
        try {
            // rb replaces the 2.0.0 bundle that ub installed with 1.0.0, so ub must run first;
            // applyConfigFile also calls Juggle.init ahead of both.
            applyConfigFile(app);
            updateBundle(app);
            rollBackBundle(app);
        } finally {
            // the process-wide app info goes back to a release build for the tests after this one
            info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
            AppInfo.createInstance(app);
        }
    }

    private static void updateBundle(Application app) throws Exception {
        app.sendBroadcast(new Intent("com.alipay.zoloz.smile2pay.receiver.action.jugglemock").putExtra("saction", "ub")
                .putExtra("pathOrName", JuggleTest.bundleFile("iot-juggle-mock-test@2.0.0")));
        // Up to 100 rounds of 50 ms, about 5 s, idling the main looper each round so the broadcast
        // reaches its receiver.
        for (int i = 0; i < 100 && Juggle.getInstance().getBundleByName("iot-juggle-mock-test") == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("2.0.0", Juggle.getInstance().getBundleByName("iot-juggle-mock-test").getVersion());
    }

    /** rb: the older file's own name and version (read from the file) take the place of the running bundle. */
    private static void rollBackBundle(Application app) throws Exception {
        app.sendBroadcast(new Intent("com.alipay.zoloz.smile2pay.receiver.action.jugglemock").putExtra("saction", "rb")
                .putExtra("pathOrName", JuggleTest.bundleFile("iot-juggle-mock-test@1.0.0")));
        // Waits for the version to change from ub's 2.0.0 to 1.0.0; a null bundle keeps the loop
        // going.
        for (int i = 0; i < 100 && !"1.0.0".equals(mockBundleVersion()); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("1.0.0", mockBundleVersion());
        // Removed so the bundle does not linger for later tests; the boolean result is not
        // checked.
        Juggle.getInstance().removeBundle("iot-juggle-mock-test", new android.os.Bundle());
    }

    private static String mockBundleVersion() {
        com.alipay.mobile.quinox.bundle.Bundle bundle = Juggle.getInstance().getBundleByName("iot-juggle-mock-test");
        return bundle == null ? null : bundle.getVersion();
    }

    private static void applyConfigFile(Application app) throws Exception {
        Files.write(new File(app.getExternalFilesDir(null), "juggle_config.json").toPath(),
                "{\"anr_optimized_strategy\":\"restart_later\"}".getBytes(StandardCharsets.UTF_8));
        // Juggle is inited after the file is written and before the broadcast asks for it.
        Juggle.getInstance().init(app);

        app.sendBroadcast(new Intent("com.alipay.zoloz.smile2pay.receiver.action.jugglemock").putExtra("saction", "config"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ServiceManager.getInstance().getApplicationContext());
        // The null default keeps the loop polling until the key is written; the file's value
        // restart_later must reach the default shared preferences.
        for (int i = 0; i < 100 && !"restart_later".equals(prefs.getString("anr_optimized_strategy", null)); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("restart_later", prefs.getString("anr_optimized_strategy", null));
    }
}
