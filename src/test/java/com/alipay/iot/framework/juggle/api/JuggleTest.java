/*
 * Tests the Juggle facade over the quinox bundle container. One test installs a bundle straight
 * through the container's bundle manager. It checks that each Juggle lookup finds the bundle by
 * name and reports it dynamic, and that an unknown name gives null or false. The other test feeds
 * updateBundle bundle files built on the fly and reads the version back after each update,
 * rollback and removal.
 */
package com.alipay.iot.framework.juggle.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.bundle.Bundle;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class JuggleTest {

    /** A bundle installed in the container is found by name through the bundle manager, as a dynamic one; an unknown name is not. */
    @Test
    public void bundleQueriesAnswerFromTheContainer() throws Exception {
        // Both casts hold only when the test's application is a LauncherApplication whose bundle
        // manager is this BundleManager type.
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        BundleManager manager = (BundleManager) app.getBundleManager();
        ByteDataBundle data = new ByteDataBundle();
        data.setName("iot-juggle-query-test").setVersion("2.1.0");
        // The name and version the queries check come from the ByteDataBundle, not from the
        // one-byte stream.
        manager.installBundleFromStream(new Bundle(data), new ByteArrayInputStream(new byte[]{1}), false);

        Juggle juggle = Juggle.getInstance();
        BundleBrief brief = juggle.getBundleBriefByName("iot-juggle-query-test");
        assertEquals("iot-juggle-query-test", brief.getBundleName());
        assertEquals("2.1.0", brief.getVersion());
        assertTrue(brief.isDynamic());
        assertTrue(juggle.isDynamicBundle("iot-juggle-query-test"));
        assertEquals("2.1.0", juggle.getBundleByName("iot-juggle-query-test").getVersion());
        assertTrue(juggle.getAllBundleNames().contains("iot-juggle-query-test"));
        assertTrue(juggle.isBundleExist("iot-juggle-query-test"));

        assertNull(juggle.getBundleBriefByName("iot-juggle-no-such-bundle"));
        assertFalse(juggle.isBundleExist("iot-juggle-no-such-bundle"));
        assertFalse(juggle.isDynamicBundle("iot-juggle-no-such-bundle"));
    }

    /** An update swaps the bundle for the one in the downloaded file; a rollback (name out, older file in) restores it; removal drops it. */
    @Test
    public void updateSwapsABundleAndRollbackRestoresIt() throws Exception {
        Juggle juggle = Juggle.getInstance();
        // Kept so the same 1.0.0 file serves again as the older file of the rollback.
        String oldFile = bundleFile("iot-juggle-update-test@1.0.0");
        // A plain update takes no name and no extra Bundle; the name found afterwards comes from
        // the file's manifest.
        assertEquals(Juggle.UpdateState.LOADED, juggle.updateBundle(false, null, oldFile, null));
        assertEquals("1.0.0", juggle.getBundleByName("iot-juggle-update-test").getVersion());

        assertEquals(Juggle.UpdateState.LOADED, juggle.updateBundle(false, null, bundleFile("iot-juggle-update-test@1.1.0"), null));
        assertEquals("1.1.0", juggle.getBundleByName("iot-juggle-update-test").getVersion());

        // Rollback passes true, the running bundle's name and the older file, and the version goes
        // back from 1.1.0 to 1.0.0.
        assertEquals(Juggle.UpdateState.LOADED, juggle.updateBundle(true, "iot-juggle-update-test", oldFile, new android.os.Bundle()));
        assertEquals("1.0.0", juggle.getBundleByName("iot-juggle-update-test").getVersion());

        assertTrue(juggle.removeBundle("iot-juggle-update-test", new android.os.Bundle()));
        assertFalse(juggle.isBundleExist("iot-juggle-update-test"));
    }

    /** A bundle file as delivered: a zip whose META-INF/BUNDLE.MF names its key. */
    public static String bundleFile(String key) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), key + ".jar");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Bundle-Version", key);
        // Closing the stream finishes the zip, so the file is complete before its path is
        // returned.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("META-INF/BUNDLE.MF"));
            manifest.write(zip);
        }
        return file.getPath();
    }
}
