/*
 * Builds a minimal patch file, an empty jar whose manifest names one patched method and a bundle
 * version. It hands that file to the hot-patch processor as a single HOTPATCH release entity. Both
 * patch managers are set up first, the method-patch one with the app version "6.1.0" that the
 * entity also carries. The test then expects the file copied by its own name into files/apatch and
 * the release's version stored under "andfix" in the "DynamicRelease" preferences.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.dexpatch.DexPatchManager;
import com.alipay.euler.andfix.AlipayAndfixManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

@RunWith(RobolectricTestRunner.class)
public class HotpatchProcessorTest {

    /** A method patch is kept for the next start and recorded as the pending hot-patch version. */
    @Test
    public void methodPatchIsKeptAndRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The method-patch manager is initialised with the same version the entity names, before
        // the dex-patch manager is obtained.
        AlipayAndfixManager.createInstance(app).init("6.1.0", false);
        DexPatchManager.getInstance(app, false);

        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Patch-Methods", "com.alipay.zoloz.smile.Foo.bar()V");
        manifest.getMainAttributes().putValue("Bundle-Version", "iot-face@6.1.0.3346");
        File patch = new File(app.getFilesDir(), "hp_20240501.apatch");
        // Closing at once writes a jar that holds the manifest and no entries.
        new JarOutputStream(new FileOutputStream(patch), manifest).close();

        DynamicReleaseEntity entity = new DynamicReleaseEntity("HOTPATCH", "6.1.0", "20240501", null, "fix-crash", patch.getPath());
        // The processor takes a list: here it holds one entity and the first argument is null. The
        // call must return true.
        assertTrue(new HotpatchProcessor(app).processDynamicRelease(null, Collections.singletonList(entity)));

        assertTrue(new File(new File(app.getFilesDir(), "apatch"), patch.getName()).exists());
        assertEquals("20240501", app.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE).getString("andfix", null));
    }
}
