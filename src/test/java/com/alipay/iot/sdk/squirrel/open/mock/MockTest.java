package com.alipay.iot.sdk.squirrel.open.mock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.alipay.iot.sdk.squirrel.open.Squirrel;
import com.alipay.iot.sdk.squirrel.open.SquirrelWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MockTest {

    /**
     * IOTS-16: in a debuggable app the main process's client (booted as the start boots it) listens
     * for "squirrel.debug"; an install command installs a plug-in apk through the runtime's package
     * manager server, an uninstall command removes it.
     */
    @Test
    public void debugBroadcastInstallsAndUninstallsAPluginThroughTheRuntime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        boot(app);
        final Squirrel squirrel = Squirrel.get();
        assertTrue(squirrel.isDebuggable());

        // the plug-in: a copy of the build's resource apk (read only), so its package is the host's
        File apk = new File(app.getCacheDir(), "mock-plugin.apk");
        Files.copy(new File(app.getPackageResourcePath()).toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        final String pkg = app.getPackageName();
        sendUntil(app, new Intent("squirrel.debug").putExtra("action", "install").putExtra("path", apk.getPath()),
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return squirrel.isInstalledPackage(pkg);
                    }
                });
        sendUntil(app, new Intent("squirrel.debug").putExtra("action", "uninstall").putExtra("pkg", pkg),
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return !squirrel.isInstalledPackage(pkg);
                    }
                });
    }

    /** Boots the runtime's server process, then the main process's client as the start does. */
    private static void boot(Application app) throws Exception {
        // the device's package manager names the main process after the package when the manifest names none
        app.getApplicationInfo().processName = app.getPackageName();
        Object bound = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                Class.forName("android.app.ActivityThread"), "currentActivityThread"), "mBoundApplication");
        String mainProcess = ReflectionHelpers.getField(bound, "processName");
        try {
            ReflectionHelpers.setField(bound, "processName", mainProcess + ":vsp");
            assertTrue(new SquirrelWrapper().boot(app, app));
        } finally {
            ReflectionHelpers.setField(bound, "processName", mainProcess);
        }
        // a fresh process: the client and its debug receiver are booted once per process
        ReflectionHelpers.setStaticField(Squirrel.class, "sSquirrel", null);
        ReflectionHelpers.setStaticField(Mock.class, "isMock", false);
        Squirrel.get().boot(app, app);
    }

    /**
     * Not debuggable: only "<pkg>.squirrel.debug" is heard, and its install command is ignored while
     * uninstall still removes a plug-in.
     */
    @Test
    public void releaseAppIgnoresInstallAndHearsOnlyItsOwnAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boot(app);
        final Squirrel squirrel = Squirrel.get();
        assertFalse(squirrel.isDebuggable());
        File apk = new File(app.getCacheDir(), "mock-plugin.apk");
        Files.copy(new File(app.getPackageResourcePath()).toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        final String pkg = app.getPackageName();
        String own = pkg + ".squirrel.debug";
        Intent install = new Intent(own).putExtra("action", "install").putExtra("path", apk.getPath());
        sendUntil(app, install, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        Thread.sleep(500);
        assertFalse(squirrel.isInstalledPackage(pkg));
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("squirrel.debug")));

        assertTrue(squirrel.installPackage(apk.getPath()).isSuccess());
        sendUntil(app, new Intent(own).putExtra("action", "uninstall").putExtra("pkg", pkg),
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return !squirrel.isInstalledPackage(pkg);
                    }
                });
    }

    /** The receiver registers on a worker thread and each command runs on another: wait for both. */
    private static void sendUntil(Application app, Intent intent, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!shadowOf(app).hasReceiverForIntent(intent)) {
            assertFalse("no receiver", System.currentTimeMillis() > end);
            Thread.sleep(50);
        }
        app.sendBroadcast(intent);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            assertFalse("not done: " + intent.getExtras(), System.currentTimeMillis() > end);
            Thread.sleep(50);
        }
    }
}
