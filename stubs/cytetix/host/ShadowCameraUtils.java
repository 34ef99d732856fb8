// Robolectric stand-in for the sonix USB camera library (libzp_sonixcamera, not shipped): the camera is opened by its
// fd and takes a face auto-exposure window while open; a run reads back the window the camera was last given.
package cytetix.host;

import cytetix.CameraUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(CameraUtils.class)
public class ShadowCameraUtils {
    private static boolean open;
    private static long[] faceWindow;

    /** The class's own static set-up, less the library load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected boolean initCamera(int fd) {
        open = fd >= 0;
        faceWindow = null;
        return open;
    }

    @Implementation
    protected boolean uninitCamera() {
        boolean wasOpen = open;
        open = false;
        faceWindow = null;
        return wasOpen;
    }

    /** (x, y, width, height) of the face on the preview, in pixels. */
    @Implementation
    protected boolean startFaceAE(long x, long y, long width, long height) {
        if (!open || width <= 0 || height <= 0) {
            return false;
        }
        faceWindow = new long[]{x, y, width, height};
        return true;
    }

    @Implementation
    protected boolean stopFaceAE() {
        faceWindow = null;
        return open;
    }

    @Resetter
    public static void reset() {
        open = false;
        faceWindow = null;
    }

    /** The face window the camera exposes for, or null when none is set. */
    public static long[] faceWindow() {
        return faceWindow;
    }
}
