package com.alipay.mobile.quinox.classloader;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DexOptServiceInToolsProcessTest {

    /**
     * The tools process's dex-opt service loads the dex each request names into its
     * optimised path (the optimising itself is the device's runtime); a request that comes within
     * three seconds of the last load first waits as long again.
     */
    @Test
    public void requestsAreLoadedAndSpacedApart() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getDir("dexopt", 0);
        File src = new File(dir, "bundle.jar");
        src.createNewFile();
        Intent request = new Intent(RuntimeEnvironment.getApplication(), DexOptServiceInToolsProcess.class)
                .putExtra("src_path", src.getPath()).putExtra("opt_path", dir.getPath());

        Robolectric.buildIntentService(DexOptServiceInToolsProcess.class, request).create().handleIntent();
        ShadowSystemClock.advanceBy(Duration.ofMillis(1200));
        Robolectric.buildIntentService(DexOptServiceInToolsProcess.class, request).create().handleIntent();

        int loads = 0;
        boolean waited = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg == null) {
                continue;
            }
            loads += item.msg.startsWith("load dex: " + src.getPath()) ? 1 : 0;
            waited |= item.msg.equals("opt interval is in 5s, wait:1200");
        }
        assertTrue(loads == 2 && waited);
    }
}
