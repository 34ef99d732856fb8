/*
 * Runs the face-detection provider end to end on Robolectric's shadow camera. The test first
 * registers one back-facing camera and clears the camera layer's cached singleton, so that a fresh
 * layer finds that camera. It then waits until the layer's colour camera exists and installs a
 * ZFace callback that only pushes frame states into a queue. After init and startDetect, it waits
 * for the colour preview size and builds NV21 frames of that size. stateOf pushes those frames
 * through the colour camera's preview callback and reads the queue until a state with the wanted
 * hasFace value comes back.
 */
package app.iot.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameCompleteData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.zoloz.hardware.camera.AbsCameraImpl;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.param.CameraParams;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class QuavoRioServiceImplTest {
    /**
     * onFrameStateUpdate fills this queue and stateOf drains it, waiting up to 100 ms per frame.
     * The test's two phases share it, so states left over from the flat phase can still be queued
     * when the face phase starts; stateOf filters them by hasFace.
     */
    private final BlockingQueue<FrameStateData> states = new LinkedBlockingQueue<>();

    /**
     * A started detect gets the frames of the terminal's camera and reports the state of each to the
     * ZFace callback: no face on a flat frame, the face on a frame with contrast.
     */
    @Test
    public void startedDetectReportsTheStateOfCameraFrames() throws Exception {
        // a terminal with one colour camera, whose camera layer starts in this process
        Camera.CameraInfo info = new Camera.CameraInfo();
        // addCameraInfo registers camera id 0, so the shadow reports exactly one camera for the
        // layer to find.
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        // Setting the static sCameraImpl to null makes the next CameraInterface.getInstance build
        // a new layer that sees the camera registered above, instead of one cached by an earlier
        // test in the same process.
        Field layer = CameraInterface.class.getDeclaredField("sCameraImpl");
        layer.setAccessible(true);
        layer.set(null, null);
        // the layer has found its camera before the detect, as the start's layer (asked for its frame types) has:
        // a detect registered while it still looks asks it for depth frames, which a colour camera has not
        AbsCameraImpl cameras = (AbsCameraImpl) CameraInterface.getInstance();
        // The getSupportFrameTypes call starts the layer's camera search. runMainLooperUntil then
        // turns the main looper for up to 10000 ms until mColorCamera is set, and only then is the
        // detect started.
        cameras.getSupportFrameTypes();
        IoTServiceHost.runMainLooperUntil(10000, () -> cameras.mColorCamera != null);

        // The provider must already be in the registry from the program's start; assertNotNull
        // stops the test early if it is not.
        QuavoRioProviderService service = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        assertNotNull(service);
        service.setZFaceCallback(new ZFaceCallback() {
            public void onErrorEvent(AlertData alertData) { }
            public void onEvent(int code, Map<String, Object> data) { }
            public void onDispatchFrameStateUpdate(FrameStateData frameStateData) { }
            public void onFrameStateUpdate(FrameStateData frameStateData) {
                states.add(frameStateData);
            }
            public void onFrameComplete(FrameCompleteData frameCompleteData) { }
            public void onFrameQualify(Bitmap bitmap, PelsafenFaceAttr attr) { }
            public void onDataReflux(BioUploadItem bioUploadItem) { }
            public void onGroupMealResult(GroupResult groupResult) { }
        });
        // init with a fresh app description has to come before startDetect.
        service.init(service.newBioAppDescription());
        service.startDetect();
        try {
            // Up to 100 rounds of idling the main looper and sleeping 100 ms give the colour
            // camera about 10 seconds to report its preview parameters.
            CameraParams params = CameraInterface.getInstance().getCameraParams(CameraInterface.FRAME_TYPE_COLOR);
            for (int i = 0; i < 100 && params.colorParam == null; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
                params = CameraInterface.getInstance().getCameraParams(CameraInterface.FRAME_TYPE_COLOR);
            }
            assertNotNull("the colour camera connected", params.colorParam);
            // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter size
            // per channel, so a frame takes width*height*3/2 bytes. For example, 640x480 gives
            // 307200 luma bytes and 460800 in all. The all-zero frame has no contrast anywhere.
            int lumaSize = params.colorParam.width * params.colorParam.height;
            byte[] flat = new byte[lumaSize * 3 / 2];
            assertFalse(stateOf(flat, false).hasFace);

            byte[] face = new byte[lumaSize * 3 / 2];
            // Only the luma plane is written. The row index i/width picks horizontal bands 20 rows
            // tall: rows 0 to 19 get 40, rows 20 to 39 get 200, and so on down the frame. The
            // chroma bytes stay zero.
            for (int i = 0; i < lumaSize; i++) {
                face[i] = (byte) ((i / params.colorParam.width) % 40 < 20 ? 40 : 200);
            }
            assertEquals(1, stateOf(face, true).faceId);
        } finally {
            // release in finally stops the detect even when an assertion fails, so the provider
            // does not keep detecting into later tests.
            service.release();
        }
    }

    /** Delivers the NV21 frame from the camera until a frame state with hasFace as asked arrives. */
    private FrameStateData stateOf(byte[] nv21, boolean hasFace) throws InterruptedException {
        // There are at most 150 rounds, each idling the main looper and waiting up to 100 ms, so
        // about 15 seconds in all. The layer is looked up again each round, and a frame is pushed
        // only once its colour camera exists. That camera must implement Camera.PreviewCallback
        // for the cast to work, and the Camera argument is null.
        for (int i = 0; i < 150; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            AbsCameraImpl camera = (AbsCameraImpl) CameraInterface.getInstance();
            if (camera.mColorCamera != null) {
                ((Camera.PreviewCallback) camera.mColorCamera).onPreviewFrame(nv21, null);
            }
            FrameStateData state = states.poll(100, TimeUnit.MILLISECONDS);
            // When a face is wanted, states without one are skipped, because detection can take
            // several frames.
            if (state != null && state.hasFace == hasFace) {
                return state;
            }
            // When a flat frame is wanted, any state whose hasFace is true fails the test at once.
            if (state != null && !hasFace) {
                fail("a flat frame reported a face");
            }
        }
        // fail always throws, so the return after it only satisfies the compiler.
        fail("no frame state with hasFace=" + hasFace);
        return null;
    }
}
