/*
 * Drives the colour camera of a terminal whose build model is HYIP1000-EI from connection to
 * auto-exposure metering. The test clears the process-wide camera instance and the cached device
 * check, and registers one back-facing camera with the shadow camera. It then registers a
 * colour-frame callback and pumps the main looper until the callback reports a connection. Next it
 * pushes the same face region through setRenderLayers four times and expects ShadowCameraUtils to
 * have recorded a metering window in pixels of the colour stream. The @After method clears the
 * same two static fields, so later tests rebuild the camera layer.
 */
package cytetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Looper;

import com.alipay.zoloz.hardware.camera.AbsCameraImpl;
import com.alipay.zoloz.hardware.camera.CameraCallback;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.android.AndroidColorCamera;
import com.alipay.zoloz.hardware.camera.data.CameraDatas;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.hardware.camera.param.CameraParams;

import cytetix.host.ShadowCameraUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CameraUtilsTest {

    /** On a sonix USB camera terminal the colour camera hands the face it sees to the camera's auto exposure. */
    @Test
    public void faceRegionTunesTheUsbCameraExposure() throws Exception {
        // the camera layer and the device check are process-wide: this terminal starts them afresh
        ReflectionHelpers.setStaticField(CameraInterface.class, "sCameraImpl", null);
        ReflectionHelpers.setStaticField(AndroidColorCamera.class, "isCyteTix", null);
        ShadowBuild.setModel("HYIP1000-EI");
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        CountDownLatch connected = new CountDownLatch(1);
        AbsCameraImpl camera = (AbsCameraImpl) CameraInterface.getInstance();
        camera.register(new CameraCallback() {
            @Override
            public boolean onCameraConnected(CameraParams param) {
                connected.countDown();
                return true;
            }

            @Override
            public void onCameraFrame(CameraDatas data) {
            }

            @Override
            public void onCameraError(int code, String msg) {
            }
        }, CameraInterface.FRAME_TYPE_COLOR);
        // Each pass idles the main looper and then waits up to 100 ms, because the connection may
        // complete on either side. Fifty passes bound the wait to about 5 s plus looper work.
        for (int i = 0; i < 50 && connected.getCount() > 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            connected.await(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, connected.getCount());

        Map<String, Object> layers = new HashMap<>();
        // The face rectangle is given in fractions of the frame: 0.25 to 0.75 on both axes, which
        // is the middle half.
        layers.put("faceRegions", Collections.singletonList(new RectF(0.25f, 0.25f, 0.75f, 0.75f)));
        // the camera meters on every fourth layer update (counted from its set-up, which may still be on its way)
        for (int i = 0; i < 4; i++) {
            camera.setRenderLayers(layers);
        }

        ColorCameraParam color = camera.getCameraParams(CameraInterface.FRAME_TYPE_COLOR).colorParam;
        // The expected window is left, top, width, height in pixels. For a 640×480 stream that is
        // 160, 120, 320, 240, the pixel form of the 0.25–0.75 rectangle.
        assertArrayEquals(new long[]{color.width / 4, color.height / 4, color.width / 2, color.height / 2},
                ShadowCameraUtils.faceWindow());
    }

    /**
     * Runs after every test, passed or failed, so the static camera and the device check don't
     * carry this terminal into later tests.
     */
    @After
    public void forgetTheTerminal() {
        ReflectionHelpers.setStaticField(CameraInterface.class, "sCameraImpl", null);
        ReflectionHelpers.setStaticField(AndroidColorCamera.class, "isCyteTix", null);
    }
}
