/*
 * Drives an entry-only face detect from the client side through to the in-process face session,
 * under Robolectric. The test first registers one back-facing shadow camera and swaps out the
 * static camera layer, so a fresh layer is built and has found its colour camera before any detect
 * starts. It then binds the client to a Smile2PayService created here, starts the detect and
 * pushes synthetic preview frames into the colour camera until the callback reports an event. A
 * second call ends the detect. The finally block stops the session, destroys the service and puts
 * the earlier camera layer back, so later tests see the state they had.
 */
package app.face.session.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import app.face.session.FaceSessionService;

import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.zoloz.hardware.camera.AbsCameraImpl;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.param.CameraParams;
import com.alipay.zoloz.smile2pay.Smile2PayService;
import com.alipay.zoloz.smile2pay.detect.DetectCallback;
import com.alipay.zoloz.smile2pay.internal.ZolozImpl;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LadybirdServiceTest {

    /**
     * A merchant app's entry detect (as the bus's entry-detector component asks it) runs in the face
     * session: a face before the terminal's camera reaches the app as the entry event (hasFace), and
     * the app's end of the detect (command 0) stops the session.
     */
    @Test
    public void clientEntryDetectHearsAFaceEnterUntilItEnds() throws Exception {
        // a terminal with one colour camera, whose camera layer starts in this process
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Robolectric's camera shadow now reports camera id 0 as back-facing.
        ShadowCamera.addCameraInfo(0, info);
        // The camera layer is a static singleton. The old instance is kept for the finally block,
        // and the field is cleared so that getInstance below builds a new layer in this test.
        Field layer = CameraInterface.class.getDeclaredField("sCameraImpl");
        layer.setAccessible(true);
        Object previousLayer = layer.get(null);
        layer.set(null, null);
        // the layer has found its camera before the detect, as the start's layer (asked for its frame types) has:
        // a detect registered while it still looks asks it for depth frames, which a colour camera has not
        AbsCameraImpl cameras = (AbsCameraImpl) CameraInterface.getInstance();
        cameras.getSupportFrameTypes();
        // Blocks while running the main looper until the layer's colour camera is set, with 10000
        // as the limit.
        IoTServiceHost.runMainLooperUntil(10000, () -> cameras.mColorCamera != null);

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.alipay.zoloz.smile2pay.Smile2PayService").setPackage("com.alipay.zoloz.smile");
        // Creates the service and maps the intent to its binder in the shadow application, so a
        // bindService with an equal intent is answered by this in-process service.
        ServiceController<Smile2PayService> controller = Robolectric.buildService(Smile2PayService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, Smile2PayService.class), controller.get().onBind(intent));
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        // Each trigger is queued as "code:triggered", for example "0:true", and each error as its
        // code alone. One queue carries both, and the loop can wait on it with a timeout.
        DetectCallback callback = new DetectCallback() {
            @Override
            protected void onTriggerEvent(int eventCode, boolean triggered, Map<String, Object> extInfo) {
                events.add(eventCode + ":" + triggered);
            }

            @Override
            protected void onError(String zcode, String msg) {
                events.add(zcode);
            }
        };
        ZolozImpl client = new ZolozImpl(app);
        // The session object comes from the service manager so the test can read its callback list
        // and its quavoRioService field, and can stop it in the finally block.
        LadybirdService session = (LadybirdService) BioServiceManager.getInstance().getBioService(FaceSessionService.class);
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("only_detect_entry", true);
            client.detect(params, callback);

            String event = null;
            byte[] face = null;
            // Each of at most 200 rounds idles the main looper, builds the frame once the colour
            // parameters exist, hands it to the camera and waits up to 100 ms for an event; the
            // first event ends the loop.
            for (int i = 0; i < 200 && event == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                CameraParams cameraParams = CameraInterface.getInstance().getCameraParams(CameraInterface.FRAME_TYPE_COLOR);
                AbsCameraImpl camera = (AbsCameraImpl) CameraInterface.getInstance();
                if (face == null && cameraParams.colorParam != null) {
                    // The frame has the 4:2:0 size of 3/2 bytes per pixel. A 640x480 preview gives
                    // 307200 luma bytes and 460800 in all, and the chroma half is left at zero.
                    int lumaSize = cameraParams.colorParam.width * cameraParams.colorParam.height;
                    face = new byte[lumaSize * 3 / 2];
                    for (int p = 0; p < lumaSize; p++) {
                        // Rows go in bands of 20: rows 0-19 get luma 40, rows 20-39 get 200, and
                        // so on, since the row is p / width and the band is that row mod 40.
                        face[p] = (byte) ((p / cameraParams.colorParam.width) % 40 < 20 ? 40 : 200);
                    }
                }
                if (face != null && camera.mColorCamera != null) {
                    ((Camera.PreviewCallback) camera.mColorCamera).onPreviewFrame(face, null);
                }
                event = events.poll(100, TimeUnit.MILLISECONDS);
            }
            // An error callback would queue its code instead, so this also fails if the detect
            // reported an error first.
            assertEquals("0:true", event);
            // While the entry detect runs, the session holds exactly the one callback this client
            // registered.
            assertEquals(1, session.detectCallbacks.getRegisteredCallbackCount());

            // The second detect call, with no params, is the client's end of the detect. The wait
            // below runs the main looper until the callback count reaches zero, with 5000 as the
            // limit.
            client.detect("", new HashMap<String, Object>(), callback);
            IoTServiceHost.runMainLooperUntil(5000, () -> session.detectCallbacks.getRegisteredCallbackCount() == 0);
            assertEquals(0, session.detectCallbacks.getRegisteredCallbackCount());
            // After the end, the session's quavoRioService is cleared and the entry-detecting flag
            // is off.
            assertNull(session.quavoRioService);
            assertFalse(SmileToPayUtil.isEntryDetecting.get());
        } finally {
            // Runs even when an assertion fails, so no session, bound service or swapped camera
            // layer leaks into later tests.
            session.handleCommand(0, null);
            controller.destroy();
            layer.set(null, previousLayer);
        }
    }
}
