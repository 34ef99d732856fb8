package com.alipay.mobile.quinox.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.framework.juggle.api.Juggle;
import com.alipay.iot.framework.juggle.api.JuggleTest;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.zoloz.smile.TestMYApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class BundleManagerImplTest {

    /**
     * Only a fresh install (a new data folder) has the start clear the bundles; a bundle installed
     * at run time is still there, with the shipped ones, at the next start of the process. Run
     * time begins once the start's internal prepare has ended: it clears the bundles of this fresh
     * install on its own thread, and would delete one installed before it got there.
     */
    @Test
    public void bundleInstalledAtRunTimeIsKeptAtTheNextStart() throws Exception {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        BundleManager started = (BundleManager) app.getBundleManager();
        assertTrue(started.isInitialized());
        TestMYApplication.awaitInternalPrepare();
        assertEquals(Juggle.UpdateState.LOADED, Juggle.getInstance().updateBundle(false, null,
                JuggleTest.bundleFile("iot-restart-test@1.0.0"), null));

        TestMYApplication.newProcessUpgradeHelper();
        BundleManager next = new BundleManagerImpl(app);
        assertFalse(next.isInitialized());
        assertEquals("1.0.0", next.getBundleByName("iot-restart-test").getVersion());
        assertEquals(new HashSet<>(Arrays.asList(started.getBundleNames())), new HashSet<>(Arrays.asList(next.getBundleNames())));
    }
}
