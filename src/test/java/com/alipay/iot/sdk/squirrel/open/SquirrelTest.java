package com.alipay.iot.sdk.squirrel.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.alipay.iot.sdk.squirrel.open.remote.InstallResult;
import com.alipay.iot.sdk.squirrel.open.remote.InstalledAppInfo;
import com.alipay.iot.sdk.squirrel.open.service.ISPackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SquirrelTest {

    /**
     * The runtime's server process (":vsp", booted as its provider boots it) runs the
     * runtime's BootTask; the main process's client, booted by the start, installs a plug-in apk
     * through the package manager server, sees it listed, and removes it.
     */
    @Test
    public void serverProcessBootsTheRuntimeAndTheClientInstallsAPlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Object bound = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                Class.forName("android.app.ActivityThread"), "currentActivityThread"), "mBoundApplication");
        String mainProcess = ReflectionHelpers.getField(bound, "processName");
        SquirrelWrapper runtime = new SquirrelWrapper();
        try {
            ReflectionHelpers.setField(bound, "processName", mainProcess + ":vsp");
            assertTrue(runtime.boot(app, app));
        } finally {
            ReflectionHelpers.setField(bound, "processName", mainProcess);
        }
        assertTrue(runtime.isServerProcess());
        assertEquals(BootType.INTERNAL, runtime.getBootType());

        // the plug-in: a copy of the build's own resource apk (read only; the smallest apk the
        // framework's archive parser takes here), so its package is the host's name
        File apk = new File(app.getCacheDir(), "plugin.apk");
        Files.copy(new File(app.getPackageResourcePath()).toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        InstallResult result = Squirrel.get().installPackage(apk.getPath());
        assertTrue(result.toString(), result.isSuccess());
        assertEquals(app.getPackageName(), result.packageName);
        List<InstalledAppInfo> apps = Squirrel.get().getInstalledApps(0);
        assertEquals(1, apps.size());
        assertEquals(app.getPackageName(), apps.get(0).packageName);
        assertTrue(Squirrel.get().isInstalledPackage(app.getPackageName()));

        assertTrue(Squirrel.get().uninstallPackage(app.getPackageName()));
        assertFalse(Squirrel.get().isInstalledPackage(app.getPackageName()));
        assertTrue(Squirrel.get().getInstalledApps(0).isEmpty());
    }

    /**
     * A client whose runtime is another package (whose server cannot read the file by path and
     * answers -2) installs the plug-in through the file-descriptor retry, with the whole apk.
     */
    @Test
    public void aRuntimeOfAnotherPackageGetsThePluginThroughTheDescriptorRetry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SquirrelWrapper client = new SquirrelWrapper();
        assertTrue(client.boot(app, app));
        File apk = new File(app.getCacheDir(), "plugin.apk");
        Files.copy(new File(app.getPackageResourcePath()).toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        final List<Long> sent = new ArrayList<>();
        ISPackageManager server = (ISPackageManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ISPackageManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("installPackageWidthFileDescriptor")) {
                        sent.add((Long) args[2]);
                        InstallResult installed = new InstallResult();
                        installed.code = ISPackageManager.INSTALL_RESULT_SUCCEEDED;
                        return installed;
                    }
                    return InstallResult.buildError(ISPackageManager.INSTALL_RESULT_FAILED_INVALID_APK, "not found " + args[0]);
                });
        ReflectionHelpers.setField(client, "mTargetRuntimePackage", SquirrelWrapper.DRAGONFLY_PACKAGE_NAME);
        ReflectionHelpers.setField(client, "mSPackageManager", server);

        InstallResult result = client.installPackage(apk.getPath());
        assertTrue(result.toString(), result.isSuccess());
        assertEquals(1, sent.size());
        assertEquals(apk.length(), (long) sent.get(0));
    }

    /**
     * The copy that a client whose runtime is another package makes of the plug-in stays in the
     * app's own storage, out of the shared storage where other apps could change it before the
     * install.
     */
    @Test
    public void theCopyForARuntimeOfAnotherPackageStaysInTheAppsOwnStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SquirrelWrapper client = new SquirrelWrapper();
        assertTrue(client.boot(app, app));
        File apk = new File(app.getCacheDir(), "plugin.apk");
        Files.copy(new File(app.getPackageResourcePath()).toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        final List<String> paths = new ArrayList<>();
        ISPackageManager server = (ISPackageManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ISPackageManager.class}, (proxy, method, args) -> {
                    paths.add((String) args[0]);
                    InstallResult installed = new InstallResult();
                    installed.code = ISPackageManager.INSTALL_RESULT_SUCCEEDED;
                    return installed;
                });
        ReflectionHelpers.setField(client, "mTargetRuntimePackage", SquirrelWrapper.DRAGONFLY_PACKAGE_NAME);
        ReflectionHelpers.setField(client, "mSPackageManager", server);

        assertTrue(client.installPackage(apk.getPath()).isSuccess());
        assertEquals(1, paths.size());
        Context own = ReflectionHelpers.getField(client, "mContext");
        assertTrue(paths.get(0), paths.get(0).startsWith(own.getCacheDir().getPath() + File.separator));
        assertFalse(paths.get(0), paths.get(0).startsWith(Environment.getExternalStorageDirectory().getPath()));
    }
}
