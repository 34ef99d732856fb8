/*
 * Checks two ways the app's startup ends its own process, using Robolectric's record of killed
 * processes. A stop broadcast is handled by AuthBroadCastReceiver, and the kill must wait 400 ms
 * on the main looper. A second process with the app's main name makes the post-start task kill
 * this process, force-stop the package and log the multi main process reason.
 */
package com.alipay.iot.framework.startup.biz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.zoloz.smile.TestMYApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SmileApplicationImplTest {

    /** The stop broadcast of another app ends the process 400 ms after it arrives. */
    @Test
    public void stopBroadcastEndsTheProcess() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The start registers the receiver in its post-start task.
        IoTServiceHost.await(10000, () -> {
            for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
                if (wrapper.getBroadcastReceiver() instanceof SmileApplicationImpl.AuthBroadCastReceiver) {
                    return true;
                }
            }
            return false;
        });
        // Clears kills recorded earlier in the process, so only a kill caused by this broadcast
        // counts.
        ShadowProcess.clearKilledProcesses();

        app.sendBroadcast(new Intent("com.alipay.zoloz.stop.smiletopay"));
        // Idling without advancing the clock delivers the broadcast and runs only tasks already
        // due, so the 400 ms kill must still be pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Advancing the main looper's clock by 400 ms lets the delayed kill run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** The start's post-start task ends the process when a second main process of the app runs. */
    @Test
    @Config(application = SecondMainProcessApplication.class)
    public void secondMainProcessIsKilled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The exit kills the process, then force-stops the package.
        IoTServiceHost.await(10000, () -> ShadowProcess.wasKilled(Process.myPid())
                && shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).isPackageForceStopped(app.getPackageName()));

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Log messages may be null, so each is checked before contains is called.
            logged |= item.msg != null && item.msg.contains("reason=multi main process");
        }
        assertTrue(logged);
    }

    /** The program's start in a process while another process of the app's main name runs. */
    public static class SecondMainProcessApplication extends TestMYApplication {
        @Override
        public void onCreate() {
            // Both entries use the package name as their process name, one with this pid and one
            // with the next, so startup sees a second main process.
            ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(getPackageName(), Process.myPid(), null);
            ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(getPackageName(), Process.myPid() + 1, null);
            shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setProcesses(Arrays.asList(self, other));
            // The fake process list is set before super.onCreate, so it is already in place when
            // the start's post-start task looks for other main processes.
            super.onCreate();
        }
    }
}
