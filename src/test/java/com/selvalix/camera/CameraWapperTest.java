/*
 * Checks that an error raised on the camera opened through DrameDex reaches the DeviceOpenListener
 * registered on DrameDexHelper. The build product and a camera info entry are set first. The
 * listener is registered next, and then DrameDex is initialized and a device opened. The shadow of
 * the last opened camera then fires the error.
 */
package com.selvalix.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Looper;

import com.selvalix.host.ShadowMipiCamera;

import org.dramedex.mario.Device;
import org.dramedex.mario.DrameDex;
import org.dramedex.mario.android.DrameDexHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraWapperTest {
    @Test
    public void cameraErrorIsBroadcastToTheApp() {
        // Set before anything opens, so code that reads Build.PRODUCT sees this value.
        ShadowBuild.setProduct("msm8953_64");
        // Registers camera id 0 with default info, so a camera lookup has something to find.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        DrameDexHelper helper = new DrameDexHelper(RuntimeEnvironment.getApplication());
        List<Integer> errors = new ArrayList<>();
        helper.requestDeviceOpen(new DrameDexHelper.DeviceOpenListener() {
            @Override
            public void onDeviceError(int errorCode) {
                errors.add(errorCode);
            }

            @Override
            public void onDeviceNotFound() {
            }

            @Override
            public void onDeviceOpenFailed(String reason) {
            }

            @Override
            public void onDeviceOpened(UsbDevice usbDevice) {
            }
        });
        // The listener is registered before initialize and open, so an error raised afterwards
        // already has a receiver.
        DrameDex.initialize();
        Device.open(new Bundle());

        ShadowMipiCamera module = Shadow.extract(ShadowMipiCamera.getLastOpened());
        module.invokeError(Camera.CAMERA_ERROR_SERVER_DIED);
        // idle() runs whatever is queued on the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one error, code 5, must have reached the listener.
        assertEquals("[5]", errors.toString());
        // Shutdown pairs with initialize above.
        DrameDex.shutdown();
    }
}
