/*
 * Sends the feature-change broadcast to the manifest's debug receiver with the app marked
 * debuggable or not. FeatureStorage is then read to see whether the keys were kept. The helper
 * changes the package's debuggable flag in Robolectric's package manager before AppInfo is
 * created, so the receiver sees that build type.
 */
package com.alipay.zoloz.eagle.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.alipay.zoloz.common.app.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class FeatureBroadcastReceiverTest {

    /**
     * AppInfo.createInstance runs after the flag is changed so that it reads the updated
     * application info; in the other order it would see the old flag.
     */
    private static Application appWithDebuggable(boolean debuggable) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (debuggable) {
            info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        } else {
            // Clears only the debuggable bit and keeps the other flags.
            info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
        AppInfo.createInstance(app);
        return app;
    }

    private static void send(Application app, String encrypt, String ckey) {
        app.sendBroadcast(new Intent("com.alipay.zoloz.change.feature.info")
                .putExtra("feature_encrypt", encrypt).putExtra("feature_ckey", ckey));
        // The broadcast is queued on the main looper; idling it delivers the broadcast to the
        // receiver before the caller reads storage.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** On a debuggable build the manifest's debug receiver stores the feature keys a command gives. */
    @Test
    public void changeFeatureInfoStoresTheKeys() {
        Application app = appWithDebuggable(true);
        send(app, "F.20240101000000", "ckey-7");
        assertEquals("F.20240101000000", FeatureStorage.getFeatureEncrypt(app));
        assertEquals("ckey-7", FeatureStorage.getFeatureCkey(app));
    }

    /** Other builds ignore the debug commands. */
    @Test
    public void releaseBuildIgnoresTheCommand() {
        Application app = appWithDebuggable(false);
        send(app, "F.20240101000000", "ckey-7");
        // Only the ckey is checked, and it has to stay unset when the build is not debuggable.
        assertNull(FeatureStorage.getFeatureCkey(app));
    }
}
