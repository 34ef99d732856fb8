/*
 * Robolectric test for the provider that anchors the process: the static application is cleared,
 * the provider is reached through a ContentProviderClient for its authority, and the static is
 * then checked.
 */
package com.beltano.qrcode.Utils;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ContentProviderClient;
import android.net.Uri;

import iot.alg.pelsafen.util.PelsafenEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentProvider4SubUtilTest {
    /**
     * The manifest's process-anchor provider, reached by its authority, is created and
     * hands the application to PelsafenEnv; its operations do nothing.
     */
    @Test
    public void providerReachedByAuthorityHoldsTheApplication() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the static first means only the provider's creation can set it again before the
        // final assertion.
        PelsafenEnv.application = null;
        // Acquiring the client resolves the authority against the manifest; try-with-resources
        // closes the client afterwards.
        try (ContentProviderClient client = app.getContentResolver()
                .acquireContentProviderClient(Uri.parse("content://com.alipay.zoloz.smile.pelsafen.env/x"))) {
            assertSame(null, client.query(Uri.parse("content://com.alipay.zoloz.smile.pelsafen.env/x"), null, null, null, null));
        }
        // Identity check against the test's application instance.
        assertSame(app, PelsafenEnv.application);
    }
}
