/*
 * Shares the device camera with a client through the bound face-pay service and checks what the
 * client hears. Before each test, setup nulls two static fields of CameraInterface by reflection,
 * so nothing carries over from an earlier test. It then registers one back-facing camera with the
 * Robolectric camera shadow and routes bindService to the service's binder. Each Heard callback
 * turns every event into a string in the shared queue. poll() advances the main looper's clock,
 * and optionally drives the camera, until a string appears. Teardown unregisters the callback
 * before destroying the service.
 */
package com.alipay.zoloz.smile2pay.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.alipay.iot.soldetec.api.utils.largeChannel.CameraParams;
import com.alipay.zoloz.hardware.camera.AbsCameraImpl;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.smile2pay.Smile2PayService;
import com.alipay.zoloz.smile2pay.internal.ZolozImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZolozCameraTest {

    /** The next thing the merchant app hears, while the device's clock runs and the camera streams. */
    private String poll(Runnable camera) throws InterruptedException {
        String next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            // The action runs again every round, so a frame is delivered repeatedly until the
            // client reports one.
            camera.run();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            next = heard.poll(20, TimeUnit.MILLISECONDS);
        }
        return next;
    }

    /**
     * All Heard instances share this one queue, so events from two callbacks interleave; the name
     * prefix tells them apart.
     */
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
    /**
     * Its empty name leaves this callback's strings unprefixed, for example "init 640x480".
     */
    private final CameraPreviewCallback callback = new Heard("");
    private ServiceController<Smile2PayService> controller;
    private ZolozImpl client;

    /** A merchant app's preview callback: what it hears goes to {@link #heard}, after its name. */
    private class Heard extends CameraPreviewCallback {
        private final String name;

        Heard(String name) {
            this.name = name;
        }

        @Override
        public void onCameraInit(CameraParams cameraParams, Map<String, Object> params) {
            heard.offer(name + "init " + cameraParams.getWidth() + "x" + cameraParams.getHeight());
        }

        @Override
        public void onPreviewFrame(byte[] data) {
            // A frame is reported by its length and first byte, so the assertion can tell it is
            // the buffer the test sent.
            heard.offer(name + "frame " + data.length + " " + data[0]);
        }

        @Override
        public void onCameraRelease(Map<String, Object> params) {
            heard.offer(name + "release");
        }

        @Override
        public void onError(int code, String msg, Map<String, Object> params) {
            heard.offer(name + "error " + code);
        }
    }

    @Before
    public void bindFacePayService() throws Exception {
        // Cleared so that CameraInterface.getInstance() no longer returns an instance left by an
        // earlier test.
        Field instance = CameraInterface.class.getDeclaredField("sCameraImpl");
        instance.setAccessible(true);
        instance.set(null, null);
        Field debuggable = CameraInterface.class.getDeclaredField("isDebuggable");
        debuggable.setAccessible(true);
        debuggable.set(null, null);
        // Camera id 0 is registered as back-facing before the service is created.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.alipay.zoloz.smile2pay.Smile2PayService").setPackage("com.alipay.zoloz.smile");
        controller = Robolectric.buildService(Smile2PayService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, Smile2PayService.class), controller.get().onBind(intent));
        client = new ZolozImpl(app);
    }

    @After
    public void release() {
        // The callback is unregistered while the service still exists, and only then is the
        // service destroyed.
        client.unregister(callback);
        controller.destroy();
    }

    /**
     * A merchant app shares the terminal's colour camera through the bound face-pay service: the
     * client maps the service's shared memory and hears each preview frame the camera delivers.
     */
    @Test
    public void previewFramesReachTheMerchantApp() throws Exception {
        // With this flag the service answers init. With the empty map in the next test it answers
        // -5 instead.
        client.register(1, Collections.<String, Object>singletonMap("ABCPRegister2D", true), callback);
        String init = poll(() -> { });
        // Init has been heard, so the camera instance exists; its colour camera receives the
        // preview frames.
        AbsCameraImpl camera = (AbsCameraImpl) CameraInterface.getInstance();
        com.alipay.zoloz.hardware.camera.param.CameraParams params = camera.getCameraParams(CameraInterface.FRAME_TYPE_COLOR);
        int width = params.colorParam.width;
        int height = params.colorParam.height;
        assertEquals("init " + width + "x" + height, init);

        // An NV21 buffer holds a full-size luma plane plus half as many chroma bytes; at 640x480
        // that is 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        nv21[0] = 42;
        assertEquals("frame " + nv21.length + " 42",
                poll(() -> ((Camera.PreviewCallback) camera.mColorCamera).onPreviewFrame(nv21, null)));
    }

    /**
     * The service refuses the camera to a merchant app that names no merchant, so no image
     * authorisation holds (-5), and to a second app while the camera is shared (-1).
     */
    @Test
    public void cameraIsRefusedWithoutAuthorisationAndWhileShared() throws Exception {
        client.register(1, Collections.<String, Object>emptyMap(), callback);
        assertEquals("error -5", poll(() -> { }));
        // Unregistering after the refusal is answered with "release", and then the camera can be
        // registered again.
        client.unregister(callback);
        assertEquals("release", poll(() -> { }));

        client.register(1, Collections.<String, Object>singletonMap("ABCPRegister2D", true), callback);
        assertEquals("init 640x480", poll(() -> { }));
        // The first callback still holds the camera, so this second one is refused and its string
        // carries the "second " prefix.
        client.register(1, Collections.<String, Object>singletonMap("ABCPRegister2D", true), new Heard("second "));
        assertEquals("second error -1", poll(() -> { }));
    }
}
