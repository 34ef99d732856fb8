package com.alipay.iot.framework.cloudfix.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.compat.AInstantRunManager;
import com.alipay.instantrun.compat.util.ClassUtil;
import com.alipay.iot.framework.cloudfix.biz.HotpatchEasyRecovery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

@RunWith(RobolectricTestRunner.class)
public class IotInstantRunManagerTest {

    /** The patch's body of ClassUtil.getClass: every name resolves to String. */
    public static class GetClassRedirect implements ChangeQuickRedirect {
        @Override
        public Object accessDispatch(String signature, Object[] args) {
            return String.class;
        }

        @Override
        public boolean isSupport(String signature, Object[] args) {
            return "getClass(java.lang.String)".equals(signature);
        }
    }

    /**
     * An installed hot patch is loaded at each start (the start's init of the hot-patch
     * service redirects the patched method); after three loads within five minutes (a crash loop)
     * the next start deletes it.
     */
    @Test
    public void patchLoadsAtStartUntilACrashLoopRemovesIt() throws Exception {
        IotInstantRunService service = IotInstantRunService.getInstance(RuntimeEnvironment.getApplication());
        AInstantRunManager manager = AInstantRunManager.createInstance(RuntimeEnvironment.getApplication());
        // the process's patch context (the start's; a debuggable build: patches need no signature)
        Context context = manager.getInstantRunManager().getContext();
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        new HotpatchEasyRecovery().clearHotPatchInstallRecord(context);
        manager.cleanPatches(false);
        manager.addNewPatch(patchJar(context.getCacheDir()).getAbsolutePath(), true);

        try {
            for (int start = 0; start < 3; start++) {
                manager.rollback();
                service.init(true);
                assertTrue(service.hasPatch());
                assertSame(String.class, ClassUtil.getClass("no.such.Type"));
            }
            assertNotNull(manager.hasPatchFile());
            service.init(true);
            // the crash loop's start deleted the patch: the next process starts without it
            assertNull(manager.hasPatchFile());
        } finally {
            manager.rollback();
        }
        assertNull(ClassUtil.getClass("no.such.Type"));
    }

    private static File patchJar(File dir) throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("From-File", "hotpatch-test");
        Attributes section = new Attributes();
        section.putValue("Patch-Classes", ClassUtil.class.getName() + ":" + GetClassRedirect.class.getName());
        manifest.getEntries().put(ClassUtil.class.getName(), section);
        dir.mkdirs();
        File jar = new File(dir, "patch_8.jar");
        new JarOutputStream(new FileOutputStream(jar), manifest).close();
        return jar;
    }
}
