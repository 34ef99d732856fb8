// Robolectric stand-in for the terminal's MIPI camera module: Robolectric's camera, which also keeps the camera opened last so a run can deliver its frames (invokePreviewCallback) and its errors (invokeError).
package com.selvalix.host;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowMipiCamera extends ShadowCamera {
    private static Camera lastOpened;

    @RealObject
    private Camera realCamera;
    private Camera.ErrorCallback errorCallback;

    @Implementation
    protected static Camera open(int cameraId) {
        lastOpened = ShadowCamera.open(cameraId);
        return lastOpened;
    }

    @Implementation
    protected void setErrorCallback(Camera.ErrorCallback callback) {
        errorCallback = callback;
    }

    /** The module reports an error (Camera.CAMERA_ERROR_*) to the error callback set. */
    public void invokeError(int error) {
        if (errorCallback != null) {
            errorCallback.onError(error, realCamera);
        }
    }

    public static Camera getLastOpened() {
        return lastOpened;
    }
}
