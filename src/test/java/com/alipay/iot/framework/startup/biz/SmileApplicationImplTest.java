package com.alipay.iot.framework.startup.biz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.alipay.iot.service.shell.IoTServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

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
        ShadowProcess.clearKilledProcesses();

        app.sendBroadcast(new Intent("com.alipay.zoloz.stop.smiletopay"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
