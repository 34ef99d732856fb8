/*
 * Exercises native-library repair: the app's package file is replaced by a zip holding one
 * library, and an UnsatisfiedLinkError is sent through the default uncaught-exception handler. The
 * test expects this to start SoFixService, then runs the service and compares the restored file
 * byte for byte. The package file is shared with later tests, so its bytes and modification time
 * are saved first and written back in finally.
 */
package com.alipay.iot.middleware.apm.biz.sofix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.alipay.iot.middleware.apm.api.SoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SoFixServiceTest {

    /** A missing native library crashes the app; the repair service then copies it out of the APK. */
    @Test
    public void unsatisfiedLinkRepairsTheLibrary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device's APK carries the library for its ABI; the installed library folder lacks it.
        File installedLibs = new File(app.getDataDir(), "lib");
        installedLibs.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = installedLibs.getPath();
        byte[] library = {0x7f, 'E', 'L', 'F', 1, 2, 3};
        // The test's APK is the build's resources.ap_, which later tests read: put it back afterwards.
        File apk = new File(app.getPackageResourcePath());
        // Both the content and the modification time are saved, and both are restored.
        byte[] builtApk = Files.readAllBytes(apk.toPath());
        long builtAt = apk.lastModified();
        try {
            repair(app, apk, library);
        } finally {
            Files.write(apk.toPath(), builtApk);
            apk.setLastModified(builtAt);
        }
    }

    private static void repair(Application app, File apk, byte[] library) throws Exception {
        // Overwrites the package file with a zip whose only entry sits under the first supported
        // ABI, as lib/<abi>/libfacedemo.so.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("lib/" + Build.SUPPORTED_ABIS[0] + "/libfacedemo.so"));
            zip.write(library);
            zip.closeEntry();
        }

        // The error's message names the library the repair has to find in the zip.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new UnsatisfiedLinkError("dlopen failed: library \"libfacedemo.so\" not found"));
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(SoFixService.class.getName(), started.getComponent().getClassName());

        // onHandleIntent runs on the test thread, so the file is in place when it returns.
        Robolectric.buildService(SoFixService.class, started).create().get().onHandleIntent(started);
        File repaired = new File(SoManager.getFillAppLibDir(app), "libfacedemo.so");
        assertArrayEquals(library, Files.readAllBytes(repaired.toPath()));
    }
}
