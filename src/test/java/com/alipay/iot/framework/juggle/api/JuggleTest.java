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

@RunWith(RobolectricTestRunner.class)
public class JuggleTest {

    /** A bundle installed in the container is found by name through the bundle manager, as a dynamic one; an unknown name is not. */
    @Test
    public void bundleQueriesAnswerFromTheContainer() throws Exception {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        BundleManager manager = (BundleManager) app.getBundleManager();
        ByteDataBundle data = new ByteDataBundle();
        data.setName("iot-juggle-query-test").setVersion("2.1.0");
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
}
