/*
 * Runs the camera layer through Robolectric. The tests cover frame delivery from a shadowed
 * Android camera, the mock-error broadcast, frame types by device model, unregistering a callback
 * while connect callbacks run, camera2 YUV conversion, a device open on an old SDK, camera2
 * focus-area mapping and the UVC frame size. All callback results go to latches and atomic
 * references in fields, because frames and errors can arrive on worker threads. A @Before method
 * clears the singleton, so each test builds its camera layer on its own application.
 */
package com.alipay.zoloz.hardware.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.usb.UsbDevice;
import android.media.Image;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alipay.zoloz.common.utils.SharedPreferenceUtils;
import com.alipay.zoloz.hardware.camera.abs.AbsColorCamera;
import com.alipay.zoloz.hardware.camera.android.AndroidCamera2Util;
import com.alipay.zoloz.hardware.camera.android.AndroidIrCamera2;
import com.alipay.zoloz.hardware.camera.astra.device.AbstractDevice;
import com.alipay.zoloz.hardware.camera.astra.device.DramedexDeviceCallback;
import com.alipay.zoloz.hardware.camera.astra.device.DramedexDeviceRequester;
import com.alipay.zoloz.hardware.camera.data.CameraDatas;
import com.alipay.zoloz.hardware.camera.param.CameraParams;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.hardware.camera.param.IrCameraParam;
import com.alipay.zoloz.hardware.camera.uvc.UvcColorCamera;
import com.serenegiant.usb.USBMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CameraInterfaceTest {
    /**
     * Each latch is released once, on the first connect, frame or error, and tests wait on them
     * with timeouts.
     */
    private final CountDownLatch connected = new CountDownLatch(1);
    private final CountDownLatch framed = new CountDownLatch(1);
    /**
     * Holds only the first frame; later frames are ignored by compareAndSet.
     */
    private final AtomicReference<CameraDatas> frame = new AtomicReference<>();
    /**
     * Holds the last error as "code message" so assertions can show it in their failure text.
     */
    private final AtomicReference<String> error = new AtomicReference<>();
    private final CountDownLatch failed = new CountDownLatch(1);

    private final CameraCallback callback = new CameraCallback() {
        @Override
        public boolean onCameraConnected(CameraParams param) {
            connected.countDown();
            // Returning true reports that the callback took the connection.
            return true;
        }

        @Override
        public void onCameraFrame(CameraDatas data) {
            frame.compareAndSet(null, data);
            framed.countDown();
        }

        @Override
        public void onCameraError(int code, String msg) {
            error.set(code + " " + msg);
            failed.countDown();
        }
    };

    /** The camera layer is a process-wide singleton: each test starts it on its own application. */
    @Before
    public void freshCameraLayer() throws Exception {
        // Clears the private static sCameraImpl through reflection, so getInstance builds a new
        // implementation for the current application.
        Field instance = CameraInterface.class.getDeclaredField("sCameraImpl");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private AbsCameraImpl openColorCamera() throws InterruptedException {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as back-facing with the shadow camera, so the Android color path
        // finds a device to open.
        ShadowCamera.addCameraInfo(0, info);
        AbsCameraImpl camera = (AbsCameraImpl) CameraInterface.getInstance();
        assertNotNull(camera);
        camera.register(callback, CameraInterface.FRAME_TYPE_COLOR);
        // Up to 50 rounds of idling the main looper and waiting 100 ms, about 5 s, for the connect
        // callback.
        for (int i = 0; i < 50 && connected.getCount() > 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            connected.await(100, TimeUnit.MILLISECONDS);
        }
        // The message carries any reported error, which helps when the connect never came.
        assertEquals("connected, error=" + error.get(), 0, connected.getCount());
        return camera;
    }

    @Test
    public void androidColorCameraFramesReachTheRegisteredCallback() throws Exception {
        AbsCameraImpl camera = openColorCamera();
        CameraParams params = camera.getCameraParams(CameraInterface.FRAME_TYPE_COLOR);
        assertEquals("Android", params.name);
        int width = params.colorParam.width;
        int height = params.colorParam.height;

        // the camera delivers one NV21 preview frame to the program's preview callback
        byte[] nv21 = new byte[width * height * 3 / 2];
        // A marker byte that must come out at index 0 of the delivered color data, showing the
        // same pixels reached the callback.
        nv21[0] = 42;
        AbsColorCamera color = camera.mColorCamera;
        ((Camera.PreviewCallback) color).onPreviewFrame(nv21, null);
        assertTrue(framed.await(5, TimeUnit.SECONDS));

        CameraDatas datas = frame.get();
        assertEquals(width, datas.colorData.width);
        assertEquals(height, datas.colorData.height);
        assertEquals(42, datas.colorData.data.get(0));
        // The frame index is only required to be at least 1.
        assertTrue(datas.index >= 1);
    }

    @Test
    public void mockErrorBroadcastReachesCallbackAndCameraProtect() throws Exception {
        openColorCamera();
        // Asks the camera layer to report error 210 on the color stream, as if the camera had
        // failed.
        Intent mock = new Intent("com.alipay.zoloz.hardware.ACTION_MOCK_CAMERAERROR")
                .putExtra("frame_type", CameraInterface.FRAME_TYPE_COLOR).putExtra("error_code", 210);
        RuntimeEnvironment.getApplication().sendBroadcast(mock);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(failed.await(5, TimeUnit.SECONDS));
        // The callback joins the code and message with a space, so the text must begin with "210
        // ".
        assertTrue(error.get(), error.get().startsWith("210 "));
        // the camera-protect notice follows the callbacks on the same worker
        boolean protect = false;
        // Polls the app's sent broadcasts for up to 50 × 100 ms until a camera-protect intent with
        // error code 210 shows up.
        for (int i = 0; i < 50 && !protect; i++) {
            Thread.sleep(100);
            List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            for (Intent intent : sent) {
                // Using |= keeps a match once it is found, whatever order the intents come in.
                protect |= AbsCameraImpl.ACTION_CameraProtect_CAMERAERROR.equals(intent.getAction())
                        && intent.getIntExtra(AbsCameraImpl.KEY_CAMERA_ERRORCODE, 0) == 210;
            }
        }
        assertTrue(protect);
    }

    /** The frame types a terminal offers follow its model; other models go by the last camera's name. */
    @Test
    public void frameTypesFollowTheModelOrTheLastCamera() {
        AbsCameraImpl camera = (AbsCameraImpl) CameraInterface.getInstance();
        ShadowBuild.setModel("AlipayBoxF4");
        // Each model maps to a bit mask of frame types joined with |.
        assertEquals(CameraInterface.FRAME_TYPE_COLOR | CameraInterface.FRAME_TYPE_DEPTH, camera.getSupportFrameTypes());
        ShadowBuild.setModel("AlipayBoxFP1Pro");
        assertEquals(CameraInterface.FRAME_TYPE_COLOR | CameraInterface.FRAME_TYPE_IR, camera.getSupportFrameTypes());
        ShadowBuild.setModel("T2");
        // T2 has no fixed mapping, so the stored last camera name decides; for AstraP2 that is
        // color, depth and IR.
        SharedPreferenceUtils.put(RuntimeEnvironment.getApplication(), "key_last_camera_name", "AstraP2");
        assertEquals(CameraInterface.FRAME_TYPE_COLOR | CameraInterface.FRAME_TYPE_DEPTH | CameraInterface.FRAME_TYPE_IR,
                camera.getSupportFrameTypes());
    }
    /** A callback that unregisters itself on connect (as getCameraParams' one-shot does) leaves the next one connected. */
    @Test
    public void callbackUnregisteringOnConnectLeavesTheNextConnected() {
        final AbsCameraImpl camera = (AbsCameraImpl) CameraInterface.getInstance();
        final CountDownLatch next = new CountDownLatch(1);
        // Fixed hash codes 1 and 2 keep the two callbacks distinct and their hashing the same on
        // every run.
        camera.register(new CameraCallback() {
            @Override
            public int hashCode() {
                return 1;
            }

            @Override
            public boolean onCameraConnected(CameraParams param) {
                // Removes itself from the callback set while connectedCallback is still going
                // through it.
                camera.unregister(this);
                // Returning false means this callback did not take the connection.
                return false;
            }

            @Override
            public void onCameraFrame(CameraDatas data) {
            }

            @Override
            public void onCameraError(int code, String msg) {
            }
        }, CameraInterface.FRAME_TYPE_COLOR);
        camera.register(new CameraCallback() {
            @Override
            public int hashCode() {
                return 2;
            }

            @Override
            public boolean onCameraConnected(CameraParams param) {
                next.countDown();
                return true;
            }

            @Override
            public void onCameraFrame(CameraDatas data) {
            }

            @Override
            public void onCameraError(int code, String msg) {
            }
        }, CameraInterface.FRAME_TYPE_COLOR);

        // The overall result is true because the second callback was still reached and returned
        // true, even though the first one had removed itself.
        assertTrue(camera.connectedCallback(CameraInterface.FRAME_TYPE_COLOR, null));
        assertEquals(0, next.getCount());
    }

    /** Camera2 frames whose luma rows are padded (row stride above the width) keep every row. */
    @Test
    public void camera2FrameWithPaddedRowsConvertsEveryLumaRow() {
        // A 4×2 luma plane with row stride 6: row 0 is 1,2,3,4 followed by two padding bytes, and
        // the last row is 5,6,7,8 with no padding.
        final ByteBuffer y = ByteBuffer.wrap(new byte[]{1, 2, 3, 4, 0, 0, 5, 6, 7, 8});
        // Chroma has pixel stride 2, so U samples are 20,21 and V samples are 30,31, with a zero
        // after each.
        final ByteBuffer u = ByteBuffer.wrap(new byte[]{20, 0, 21, 0});
        final ByteBuffer v = ByteBuffer.wrap(new byte[]{30, 0, 31, 0});
        Image image = new Image() {
            // 35 is ImageFormat.YUV_420_888.
            @Override public int getFormat() { return 35; }
            @Override public int getWidth() { return 4; }
            @Override public int getHeight() { return 2; }
            @Override public long getTimestamp() { return 0; }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public void close() { }
            @Override public Plane[] getPlanes() {
                return new Plane[]{plane(y, 6, 1), plane(u, 6, 2), plane(v, 6, 2)};
            }
        };

        byte[] nv21 = AndroidCamera2Util.YUV_420_888toNV21(image);
        // The padding is skipped, then V and U are interleaved V first: 30,20,31,21.
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 30, 20, 31, 21]", Arrays.toString(nv21));
    }

    /** A product-3 open on a system below Android N reports a failure and accepts the next request. */
    @Test
    public void antXqtOpenBelowAndroidNFailsAndFreesTheRequester() {
        final List<Integer> failures = new java.util.ArrayList<>();
        DramedexDeviceRequester requester = new DramedexDeviceRequester(RuntimeEnvironment.getApplication(),
                new Handler(Looper.getMainLooper()), new DramedexDeviceCallback() {
            @Override
            public void onDramedexDeviceOpened(AbstractDevice device, int frameType) {
            }

            @Override
            public void onDramedexDeviceOpenFailed(int productId, int errorCode, String message) {
                failures.add(productId);
            }
        });
        int sdk = Build.VERSION.SDK_INT;
        // Drops SDK_INT to M (23), below N, and restores the real value in the finally block.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            requester.requestOpenDevice(3, CameraInterface.FRAME_TYPE_COLOR, true);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Checked without idling the looper, so the failure for product 3 has to arrive within
        // requestOpenDevice.
        assertEquals(Arrays.asList(3), failures);
        // The requester must no longer count as opening, so the next request is accepted.
        assertFalse(requester.isOpening());
    }

    /** An opened camera2 IR camera maps a tap to a metering area inside the sensor's array. */
    @Test
    public void camera2IrFocusAreaMapsIntoTheSensorArray() {
        CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
        // A 1280×960 active array with sensor orientation 0, registered as camera "1" below.
        Shadows.shadowOf(chars).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 1280, 960));
        Shadows.shadowOf(chars).set(CameraCharacteristics.SENSOR_ORIENTATION, 0);
        CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        Shadows.shadowOf(manager).addCamera("1", chars);
        AndroidIrCamera2 camera = new AndroidIrCamera2(RuntimeEnvironment.getApplication(), 1, null,
                new IrCameraParam(640, 480, 0, 0, false));
        camera.doStart();
        // Runs the camera's own handler thread and then the main looper, so the open and its
        // callbacks finish.
        Shadows.shadowOf(camera.mHandler.getLooper()).idle();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        MeteringRectangle area = camera.getFocusArea(320, 240, 100, 100, true);
        // The tap at the centre of the 640×480 preview maps to the sensor centre 640,480, and the
        // area comes out as 200×200 around it.
        assertEquals(new Rect(540, 380, 740, 580), area.getRect());
    }

    /** A UVC color camera turned upside down (180) gives the device its frame size unswapped. */
    @Test
    public void uvcColorCameraAt180KeepsTheDeviceWidthAndHeight() {
        AbsCameraImpl impl = (AbsCameraImpl) CameraInterface.getInstance();
        // A 640×480 color parameter turned 180°, stored on the singleton so getDeviceSetting reads
        // it back.
        impl.mCameraParams.colorParam = new ColorCameraParam(640, 480, 0, 180, false, 0);
        new UvcColorCamera(new USBMonitor.UsbControlBlock(Shadow.newInstanceOf(UsbDevice.class), null),
                0x1234, null, impl.mCameraParams.colorParam, 0).doStart();
        String setting = impl.getDeviceSetting().toString();
        // At 180° width and height stay as given; only a quarter turn would swap them.
        assertTrue(setting, setting.contains("width=640, height=480"));
    }

    /**
     * Builds an Image.Plane over a given buffer with fixed row and pixel strides.
     */
    private static Image.Plane plane(final ByteBuffer buffer, final int rowStride, final int pixelStride) {
        return new Image.Plane() {
            @Override public int getRowStride() { return rowStride; }
            @Override public int getPixelStride() { return pixelStride; }
            @Override public ByteBuffer getBuffer() { return buffer; }
        };
    }
}
