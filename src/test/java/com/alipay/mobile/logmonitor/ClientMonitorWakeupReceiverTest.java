/*
 * Checks that the wakeup receiver, on a monitor command broadcast, starts the monitor service with
 * the command's action and extras. Started services already queued by the application's own start
 * are drained first, so the next one read is the one the broadcast caused.
 */
package com.alipay.mobile.logmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientMonitorWakeupReceiverTest {

    /** A monitor command broadcast starts the monitor service with the command's action and extras. */
    @Test
    public void commandStartsTheMonitorService() {
        Application app = RuntimeEnvironment.getApplication();
        String traffic = app.getPackageName() + ".monitor.action.MONITOR_TRAFICPOWER";
        // Each call removes one queued start, so the loop ends when the queue is empty.
        while (shadowOf(app).getNextStartedService() != null) {
            // services the start itself asked for
        }

        // The action extra becomes the started service's action, and filePath and isBoot must come
        // through unchanged.
        app.sendBroadcast(new Intent(app.getPackageName() + ".monitor.command").setPackage(app.getPackageName())
                .putExtra("action", traffic).putExtra("filePath", "/data/trace.txt").putExtra("isBoot", true));
        // The broadcast is delivered on the main looper, so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ClientMonitorService.class.getName(), started.getComponent().getClassName());
        assertEquals(traffic, started.getAction());
        assertEquals("/data/trace.txt", started.getStringExtra("filePath"));
        assertTrue(started.getBooleanExtra("isBoot", false));
    }
}
