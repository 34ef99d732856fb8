/*
 * Installs a bundle from an in-memory stream through the launcher application's bundle manager,
 * then checks that the QuinoxAgent singleton finds it by name. The found bundle must have the
 * version set on the bundle data and the location the install returned, and the file at that
 * location must hold the streamed bytes.
 */
package com.alipay.mobile.quinox.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class QuinoxAgentTest {

    /** A bundle installed through the container's bundle manager is found by name through the container API. */
    @Test
    public void installedBundleIsFoundByName() throws Exception {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        BundleManager manager = (BundleManager) app.getBundleManager();
        // The name must be absent before the install, so the later lookup shows that the install
        // added it.
        assertNull(QuinoxAgent.getInstance().findBundleByName("android-phone-test"));

        ByteDataBundle data = new ByteDataBundle();
        data.setName("android-phone-test").setVersion("1.0.0");
        byte[] content = {1, 2, 3};
        // The returned path is what the found bundle's location is compared against below.
        String path = manager.installBundleFromStream(new Bundle(data), new ByteArrayInputStream(content), false);

        Bundle found = QuinoxAgent.getInstance().findBundleByName("android-phone-test");
        assertEquals("1.0.0", found.getVersion());
        assertEquals(path, found.getLocation());
        // Reading the file back shows the three streamed bytes were written unchanged at that
        // path.
        assertArrayEquals(content, Files.readAllBytes(new File(path).toPath()));
    }
}
