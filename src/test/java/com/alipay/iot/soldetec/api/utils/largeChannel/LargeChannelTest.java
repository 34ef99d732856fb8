/*
 * Tests the large channel, which reads camera frames the host writes into shared memory and hands
 * them to an app as SoldeTec events. Each test builds an init bundle with width, height and format
 * keys. The frame test also passes rotation and the shared memory's descriptor. It calls read with
 * a callback that puts every event's bundle on a queue and then inspects that queue. In the frame
 * test both ends run in one process: the colour camera data sharer creates the shared memory and
 * writes into it, and the channel polls it.
 */
package com.alipay.iot.soldetec.api.utils.largeChannel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.alipay.iot.framework.okipc.api.util.MemoryFileHelper;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.zoloz.hardware.camera.data.CameraDatas;
import com.alipay.zoloz.hardware.camera.data.ColorCameraData;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.camera.ColorCameraDataSharer;

@RunWith(RobolectricTestRunner.class)
public class LargeChannelTest {

    /**
     * Adapts a queue to the callback: each event's extra bundle is tagged under the code key as
     * event id, slash, code, then queued; responses are ignored.
     */
    private static SoldeTecCallback heard(final BlockingQueue<Bundle> events) {
        return new SoldeTecCallback() {
            @Override
            public void onResponse(SoldeTecResponse response) {
            }

            @Override
            public void onEvent(String eventId, String code, Bundle extra) {
                // Tags the bundle the channel passed in, so one string checks both parts, for
                // example camera-1/10001.
                extra.putString("code", eventId + "/" + code);
                events.offer(extra);
            }
        };
    }

    /** A frame format the channel cannot size ends the read before the camera is announced. */
    @Test
    public void unknownFrameFormatAnnouncesNoCamera() {
        Bundle init = new Bundle();
        init.putInt("w", 4);
        init.putInt("h", 2);
        // A format the channel cannot size; no init descriptor is given either.
        init.putInt("f", 7);
        BlockingQueue<Bundle> events = new LinkedBlockingQueue<>();
        new LargeChannel("camera-2").read(init, heard(events));
        // Checked right after read returns: nothing, not even the announcement, was queued.
        assertTrue(events.isEmpty());
    }

    /**
     * The host shares its colour camera in shared memory; the client SDK's large channel announces
     * the camera (event 10001 with its CameraParams), then hands each frame the host writes behind
     * the status byte to the app (event 10002).
     */
    @Test
    public void cameraFramesInSharedMemoryReachTheApp() throws Exception {
        // A 4 by 2 colour camera in format 0, the same values the init bundle passes as w, h and
        // f.
        com.alipay.zoloz.hardware.camera.param.CameraParams camera = new com.alipay.zoloz.hardware.camera.param.CameraParams();
        camera.colorParam = new ColorCameraParam();
        camera.colorParam.width = 4;
        camera.colorParam.height = 2;
        camera.colorParam.format = 0;
        // Cleared first so the shared memory read on the next lines is the one initCameraParams2
        // makes for these params; the finally block clears it again.
        ColorCameraDataSharer.sCameraAshmem = null;
        ColorCameraDataSharer.initCameraParams2(camera, null);
        ParcelFileDescriptor pfd = MemoryFileHelper.getParcelFileDescriptor(ColorCameraDataSharer.sCameraAshmem.memoryFile);
        Bundle init = new Bundle();
        // The channel reads from the descriptor of that shared memory, passed under the init key.
        init.putParcelable("init", pfd);
        init.putInt("w", 4);
        init.putInt("h", 2);
        init.putInt("f", 0);
        // Rotation of 90, which the announced CameraParams must carry back.
        init.putInt("r", 90);
        final BlockingQueue<Bundle> events = new LinkedBlockingQueue<>();
        LargeChannel channel = new LargeChannel("camera-1");
        try {
            channel.read(init, heard(events));
            // Waits up to one second for the announcement; a null here fails on the next line.
            Bundle announced = events.poll(1, TimeUnit.SECONDS);
            assertEquals("camera-1/10001", announced.getString("code"));
            CameraParams params = announced.getParcelable("init");
            assertEquals(4, params.getWidth());
            assertEquals(90, params.getRotate());
            // The announced params hold the very descriptor passed in, not an equal one.
            assertSame(pfd, params.getParcelFileDescriptor());

            // Twelve distinct bytes so the app's copy can be compared byte for byte.
            byte[] frame = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
            CameraDatas datas = new CameraDatas();
            datas.colorData = new ColorCameraData();
            datas.colorData.data = ByteBuffer.wrap(frame);
            // Writes the frame into the shared memory behind the status byte, as the host's camera
            // callback would.
            new ColorCameraDataSharer().onCameraFrame(datas);

            // the channel polls the status byte every 20 ms of the device clock
            Bundle data = null;
            // Up to 100 rounds, about two seconds of device clock; each round advances the main
            // looper by one poll period, then waits 20 ms of real time for the event to be queued.
            for (int i = 0; i < 100 && data == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                data = events.poll(20, TimeUnit.MILLISECONDS);
            }
            assertNotNull(data);
            assertEquals("camera-1/10002", data.getString("code"));
            // The frame event carries the bytes under the data key, equal to those given to the
            // sharer.
            assertArrayEquals(frame, data.getByteArray("data"));
        } finally {
            // Runs even when an assertion fails, so the channel's polling ends and the shared
            // static is left empty for other tests.
            channel.stop();
            ColorCameraDataSharer.sCameraAshmem = null;
        }
    }
}
