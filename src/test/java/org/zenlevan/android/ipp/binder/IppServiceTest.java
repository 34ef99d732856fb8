/*
 * Starts IppService with an intent naming another app's package and checks that this package ends
 * up as a key in the CallerPackageRecorder preferences.
 */
package org.zenlevan.android.ipp.binder;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IppServiceTest {
    @Test
    public void startFromAnotherAppRecordsTheCaller() throws Exception {
        Intent intent = new Intent("com.example.push.START")
                .putExtra("from", "weibo")
                .putExtra("packageName", "com.example.caller")
                .putExtra("clientId", "client-7");
        IppService service = Robolectric.buildService(IppService.class, intent).create().startCommand(0, 1).get();

        SharedPreferences prefs = service.getSharedPreferences(CallerPackageRecorder.PREFS, Context.MODE_PRIVATE);
        // The record may be written off the test thread, so the test polls every 20 ms for up to 5
        // s before asserting.
        long deadline = System.currentTimeMillis() + 5000;
        while (!prefs.contains("com.example.caller") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(prefs.contains("com.example.caller"));
    }
}
