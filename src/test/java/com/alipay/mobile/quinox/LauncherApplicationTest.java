package com.alipay.mobile.quinox;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.obfuscate.DexPatchCrashGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

@RunWith(RobolectricTestRunner.class)
public class LauncherApplicationTest {

    /**
     * A dex patch kept from an earlier run is seen by the start's check, which arms the patch crash guard;
     * when that start ends before it is through (a crash), the next start's check removes the patch.
     */
    @Test
    public void keptDexPatchIsPreparedAndACrashedStartRemovesIt() throws Exception {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        DexPatchManager manager = DexPatchManager.getInstance();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(manager.addPatch(patchJar(app.getCacheDir()).getPath(), false));
        try {
            checkAndPrepareDexPatch(app);
            assertNotNull(DexPatchCrashGuard.getExistingInstance());
            assertTrue(manager.hasPatchFile());

            checkAndPrepareDexPatch(app);
            assertFalse(manager.hasPatchFile());
        } finally {
            manager.cleanPatches(false, false);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    /** A part that waits for the framework's init after postInit has run is told at once. */
    @Test
    public void initObserverAddedAfterPostInitIsTold() throws Exception {
        IoTServiceHost.await(10000, () -> LauncherApplicationAgent.getInstance() != null);
        LauncherApplicationAgent.getInstance().postInit();
        final AtomicBoolean told = new AtomicBoolean();
        LauncherApplicationAgent.addWaitInitObserver((o, arg) -> told.set(true));
        assertTrue(told.get());
    }

    /** The dex-patch step of a start's attachBaseContext. */
    private static void checkAndPrepareDexPatch(LauncherApplication app) throws Exception {
        Method check = LauncherApplication.class.getDeclaredMethod("checkAndPrepareDexPatch");
        check.setAccessible(true);
        check.invoke(app);
    }

    /** A dex patch as delivered: a jar with a classes.dex, naming the bundle it fixes. */
    private static File patchJar(File dir) throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Patch-Bundle", "host");
        dir.mkdirs();
        File jar = new File(dir, "dexpatch_host.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
        }
        return jar;
    }
}
