/*
 * Checks when CameraProtect ends the process. Camera error broadcasts from the hardware layer are
 * counted, and the sixth one should trigger the kill. A face-flow failure code is also checked
 * directly through protectCameraError. ShadowProcess records kills, and the looper is idled so
 * that posted work runs before the check.
 */
package com.alipay.zoloz.general.biz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CameraProtectTest {

    /**
     * Runs before and after each test. It resets the static instance, the kill-sent flag and the
     * recorded kills, because otherwise a kill from one test would make the next one pass or fail.
     */
    @Before
    @After
    public void freshProcess() {
        CameraProtect.instance = null;
        CameraProtect.killSent = false;
        ShadowProcess.clearKilledProcesses();
    }

    /** The camera HAL's error broadcasts: five are borne, the sixth outside a face flow ends the process. */
    @Test
    public void sixthCameraErrorEndsTheProcess() {
        Application app = RuntimeEnvironment.getApplication();
        // Creates the shared instance that handles the error broadcasts; the return value is not
        // needed.
        CameraProtect.getInstance(app);
        for (int i = 0; i < 5; i++) {
            cameraError(app);
        }
        // Idling for a second lets delayed work run, so no kill after five errors is a real result
        // and not merely one still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        cameraError(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** A face-phase failure whose code is a camera error ends the process; another code does not. */
    @Test
    public void cameraErrorCodeOfTheFaceFlowEndsTheProcess() {
        // A fresh instance made directly, separate from the shared one.
        CameraProtect protect = new CameraProtect(RuntimeEnvironment.getApplication());
        // A code that is not a camera error returns false and leads to no kill.
        assertFalse(protect.protectCameraError("Z0000"));
        assertTrue(protect.protectCameraError(com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants.ZCODE_COLOR_STREAM_ERROR));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Sends one error broadcast and idles the main looper, so each call is handled before the next
     * one.
     */
    private static void cameraError(Application app) {
        Intent intent = new Intent("com.alipay.zoloz.hardware.ACTION_CAMERA_ERROR");
        intent.putExtra("CameraErrorCode", -1);
        intent.putExtra("CameraErrorMessage", "stream lost");
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
