package com.alipay.iot.sdk.squirrel.open.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.alipay.iot.sdk.squirrel.api.R;
import com.alipay.iot.sdk.squirrel.core.server.PackageManagerService;
import com.alipay.iot.sdk.squirrel.open.Squirrel;
import com.alipay.iot.sdk.squirrel.open.SquirrelWrapper;
import com.alipay.iot.sdk.squirrel.open.widget.SquirrelPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MockTest {

    /**
     * In a debuggable app the main process's client (booted as the start boots it) listens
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

    /**
     * The launch, clear, force-stop and shutdown commands reach the runtime: a launch
     * starts the plug-in's launcher entry and runs it, clear empties its data folder, force-stop
     * and shutdown stop it.
     */
    @Test
    public void debugCommandsLaunchClearAndStopAPluginThroughTheRuntime() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        boot(app);
        File apk = new File(app.getCacheDir(), "mock-plugin.apk");
        Files.copy(new File(app.getPackageResourcePath()).toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        final String pkg = app.getPackageName();
        assertTrue(Squirrel.get().installPackage(apk.getPath()).isSuccess());
        final Set<String> running = ReflectionHelpers.getStaticField(PackageManagerService.class, "RUNNING");

        sendUntil(app, new Intent("squirrel.debug").putExtra("action", "launch").putExtra("pkg", pkg),
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return running.contains(pkg);
                    }
                });
        // as the host's own instrumentation saw it (the container wraps the one the app sees)
        Instrumentation host = ReflectionHelpers.callStaticMethod(
                Class.forName("androidx.test.platform.app.InstrumentationRegistry"), "getInstrumentation");
        Intent started = ReflectionHelpers.callInstanceMethod(shadowOf(host), "getNextStartedActivity");
        assertEquals(pkg, started.getPackage());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));

        // the plug-in wrote a file into its data folder
        final File data = new File(app.getDir("squirrel_apps", 0), pkg + "/data");
        assertTrue(new File(data, "prefs.xml").createNewFile());
        sendUntil(app, new Intent("squirrel.debug").putExtra("action", "clear").putExtra("pkg", pkg),
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return data.isDirectory() && data.list().length == 0;
                    }
                });

        assertTrue(Squirrel.get().launch(pkg));
        sendUntil(app, new Intent("squirrel.debug").putExtra("action", "force-stop").putExtra("pkg", pkg),
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return !running.contains(pkg);
                    }
                });

        assertTrue(Squirrel.get().launch(pkg));
        sendUntil(app, new Intent("squirrel.debug").putExtra("action", "shutdown"),
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return running.isEmpty();
                    }
                });
        assertTrue(Squirrel.get().uninstallPackage(pkg));
    }

    /**
     * Panel: the "show" command puts the floating dot up (overlay permission granted); a tap
     * opens the panel, which lists the plug-in apk waiting on the storage; a click on it installs it
     * through the client, and the uninstall button of its info page removes it.
     */
    @Test
    public void panelInstallsAndUninstallsAListedPlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        shadowOf(app).grantPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
        boot(app);
        ReflectionHelpers.setStaticField(SquirrelPanel.class, "sSquirrelPanel", null);
        File apk = new File(Environment.getExternalStorageDirectory(), "panel-plugin.apk");
        Files.copy(new File(app.getPackageResourcePath()).toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        final String pkg = app.getPackageName();
        sendUntil(app, new Intent("squirrel.debug").putExtra("action", "show"), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Object panel = ReflectionHelpers.getStaticField(SquirrelPanel.class, "sSquirrelPanel");
                return panel != null && (Boolean) ReflectionHelpers.getField(panel, "isShowingDot");
            }
        });
        SquirrelPanel panel = SquirrelPanel.getInstance(app);
        View dot = ReflectionHelpers.getField(panel, "mDotView");
        long down = SystemClock.uptimeMillis();
        dot.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        dot.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        View panelView = ReflectionHelpers.getField(panel, "mPanelView");
        final LinearLayout waiting = panelView.findViewById(R.id.uninstall_layout);
        final LinearLayout installed = panelView.findViewById(R.id.installed_layout);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return waiting.getChildCount() == 1;
            }
        });
        waiting.getChildAt(0).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Squirrel.get().isInstalledPackage(pkg) && installed.getChildCount() == 1;
            }
        });
        installed.getChildAt(0).performLongClick();
        panelView.findViewById(R.id.uninstall_package_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Squirrel.get().isInstalledPackage(pkg);
            }
        });
        panel.hide();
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
        waitFor(done);
    }

    /** Idles the main looper until the work on the worker threads is done. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            assertFalse("not done", System.currentTimeMillis() > end);
            Thread.sleep(50);
        }
    }
}
