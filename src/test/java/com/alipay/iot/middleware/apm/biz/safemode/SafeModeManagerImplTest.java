package com.alipay.iot.middleware.apm.biz.safemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.alipay.iot.middleware.apm.api.SafeModeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class SafeModeManagerImplTest {

    /** Nine launches of one version within two minutes start the safe mode, which reinstalls the app's own APK. */
    @Test
    public void crashLoopReinstallsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("ro.alipayiot.build.version", "2.0.1");
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        long now = System.currentTimeMillis();
        StringBuilder launches = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            launches.append(i == 0 ? "" : ",").append(100 + i).append(':').append(now - i * 5000).append(':').append(version);
        }
        app.getSharedPreferences("safe_mode", Context.MODE_PRIVATE).edit().putString("pid_timestamp", launches.toString()).commit();
        // The device holds the app's APK where the package manager says (not the build's resources.ap_,
        // which later tests read).
        File apk = new File(app.getFilesDir(), "base.apk");
        String builtApk = app.getApplicationInfo().sourceDir;
        app.getApplicationInfo().sourceDir = apk.getPath();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K', 3, 4});
        }

        SafeModeManager.getInstance().attach(app);
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(SafeModeService.class.getName(), started.getComponent().getClassName());

        SafeModeService service = Robolectric.buildService(SafeModeService.class, started).create().get();
        service.onHandleIntent(started);
        app.getApplicationInfo().sourceDir = builtApk;
        List<PackageInstaller.SessionInfo> sessions = app.getPackageManager().getPackageInstaller().getAllSessions();
        assertFalse(sessions.isEmpty());
    }

    /** A reinstall recorded half a minute ago for the running version is the last safe mode; no uninstall was recorded. */
    @Test
    public void aRecentReinstallIsReportedAsReinstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        app.getSharedPreferences("safe_mode", Context.MODE_PRIVATE).edit()
                .putString("last_smile_reinstall_app_version", version)
                .putLong("last_smile_reinstall_timestamp", System.currentTimeMillis() - 30000).commit();

        Field cached = SafeModeManagerImpl.class.getDeclaredField("cachedLastSafeMode");
        cached.setAccessible(true);
        try {
            assertEquals("REINSTALL", SafeModeManager.getInstance().lastSafeMode(app));
        } finally {
            // the answer is kept for the process; the other case starts from none
            cached.set(null, null);
        }
    }
}
