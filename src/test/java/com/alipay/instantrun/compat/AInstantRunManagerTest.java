package com.alipay.instantrun.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.compat.util.ClassUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

@RunWith(RobolectricTestRunner.class)
public class AInstantRunManagerTest {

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

    private static File patchJar(File dir) throws IOException {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("From-File", "instantrun-test");
        Attributes section = new Attributes();
        section.putValue("Patch-Classes", ClassUtil.class.getName() + ":" + GetClassRedirect.class.getName());
        manifest.getEntries().put(ClassUtil.class.getName(), section);
        File jar = new File(dir, "patch_1.jar");
        new JarOutputStream(new FileOutputStream(jar), manifest).close();
        return jar;
    }

    /**
     * A patch jar added at run time redirects the patched method until the patch is rolled back
     * (a debuggable build: its patches need no signature).
     */
    @Test
    public void addedPatchRedirectsTheMethodUntilRollback() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        AInstantRunManager manager = AInstantRunManager.createInstance(app);
        manager.getInstantRunManager().getContext().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        manager.init("1.0", true);
        assertNull(ClassUtil.getClass("no.such.Type"));

        assertEquals(16, manager.addNewPatch(patchJar(app.getCacheDir()).getAbsolutePath(), true));
        assertSame(String.class, ClassUtil.getClass("no.such.Type"));

        manager.rollback();
        assertNull(ClassUtil.getClass("no.such.Type"));
    }
}
