/*
 * Opens a DrameDex device on a board whose product is msm8953_64 and starts its IR stream in the
 * ORIGIN pixel format. It feeds one packed RAW12 frame through the last opened MIPI camera's
 * preview callback. It then checks that the frame read back holds one 16-bit value per pixel.
 */
package org.dramedex.mario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Bundle;

import com.selvalix.host.ShadowMipiCamera;

import org.dramedex.mario.android.DrameDexHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * A 480 by 640 frame is 307200 pixels: 460800 packed bytes and 614400 bytes once unpacked.
     */
    private static final int WIDTH = 480;
    private static final int HEIGHT = 640;

    @Test
    public void deviceOpenedOverMipiDeliversUnpackedIrFrames() throws Exception {
        // a Qualcomm board: the depth module's MIPI camera is driven through camera1
        ShadowBuild.setProduct("msm8953_64");
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        new DrameDexHelper(RuntimeEnvironment.getApplication());
        DrameDex.initialize();
        Device device = Device.open(new Bundle());
        VideoStream ir = VideoStream.create(device, SensorType.IR);
        ir.setVideoMode(new VideoMode(WIDTH, HEIGHT, 30, PixelFormat.ORIGIN.toNative()));
        CountDownLatch ready = new CountDownLatch(1);
        ir.addNewFrameListener(stream -> ready.countDown());
        ir.start();

        // RAW12 frame with pixel i = i % 4096, and the 2 KB tail the module appends
        byte[] raw = new byte[WIDTH * HEIGHT * 3 / 2 + 2048];
        // Each pair of pixels packs into three bytes: the high 8 bits of each pixel, then one byte
        // with the second pixel's low 4 bits above the first's. For example, pixels 4100 (value 4)
        // and 4101 (value 5) give 0x00, 0x00, 0x54.
        for (int i = 0, o = 0; i < WIDTH * HEIGHT; i += 2, o += 3) {
            int p0 = i % 4096;
            int p1 = (i + 1) % 4096;
            raw[o] = (byte) (p0 >> 4);
            raw[o + 1] = (byte) (p1 >> 4);
            raw[o + 2] = (byte) ((p1 & 0xf) << 4 | (p0 & 0xf));
        }
        shadowOf(ShadowMipiCamera.getLastOpened()).invokePreviewCallback(raw);
        // The listener may fire asynchronously, so the test waits on its latch for up to 5 s
        // before reading the frame.
        assertTrue(ready.await(5, TimeUnit.SECONDS));

        ByteBuffer data = ir.readFrame().getData().duplicate().order(ByteOrder.nativeOrder());
        assertEquals(WIDTH * HEIGHT * 2, data.remaining());
        // Below 4096 each pixel's value equals its index, so pixel 1 holds 1, pixel 4095 holds
        // 4095, and pixel 4100 wraps to 4. Byte offsets are doubled for 2-byte shorts.
        assertEquals(1, data.getShort(2));
        assertEquals(4095, data.getShort(4095 * 2));
        assertEquals(4, data.getShort(4100 * 2));
        DrameDex.shutdown();
    }
}
