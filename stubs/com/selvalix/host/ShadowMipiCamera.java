// Robolectric stand-in for the terminal's MIPI camera module: Robolectric's camera, which also keeps the camera opened last so a run can deliver its frames (invokePreviewCallback).
package com.selvalix.host;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowMipiCamera extends ShadowCamera {
    private static Camera lastOpened;

    @Implementation
    protected static Camera open(int cameraId) {
        lastOpened = ShadowCamera.open(cameraId);
        return lastOpened;
    }

    public static Camera getLastOpened() {
        return lastOpened;
    }
}
