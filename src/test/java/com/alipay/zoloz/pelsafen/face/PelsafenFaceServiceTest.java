package com.alipay.zoloz.pelsafen.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.zoloz.pelsafen.algorithm.TGFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PelsafenFaceServiceTest {
    private static final int W = 64;
    private static final int H = 48;

    /** An NV21 frame: a flat grey one, or one with a gradient (something in front of the camera). */
    private static TGFrame frame(long id, boolean textured) {
        byte[] nv21 = new byte[W * H * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            nv21[i] = (byte) (i < W * H && textured ? (i % W) * 4 : 128);
        }
        return new TGFrame(nv21, W, H, 0, 0, 0, id, null, System.currentTimeMillis());
    }

    /**
     * A session configured on the face service gets state updates for each frame; frames
     * holding a face complete it with code 0, and the completed data makes an upload blob with
     * the encoded RGB image.
     */
    @Test
    public void faceFramesCompleteTheSessionAndMakeTheBlob() throws Exception {
        List<Boolean> faces = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger completeCode = new AtomicInteger(Integer.MIN_VALUE);
        AtomicReference<PelsafenFaceData> completeData = new AtomicReference<>();
        CountDownLatch completed = new CountDownLatch(1);
        PelsafenFaceServiceConfig config = new PelsafenFaceServiceConfig();
        config.context = RuntimeEnvironment.getApplication();
        // this client seals no blob images (the process keeps the manager an earlier face session set)
        config.setCryptoManager(null);
        config.pelsafenFaceCallback = new PelsafenFaceCallback() {
            @Override
            public boolean onStateUpdated(PelsafenFaceData data) {
                faces.add(data.getPersonInfo().get(0).getFaceState().hasTarget());
                return true;
            }

            @Override
            public boolean onComplete(int code, PelsafenFaceData data) {
                completeCode.set(code);
                completeData.set(data);
                completed.countDown();
                return true;
            }

            @Override
            public void onError(int code, PelsafenFaceData data) {
            }

            @Override
            public boolean onEvent(int code, PelsafenFaceData data) {
                return true;
            }

            @Override
            public PelsafenFaceDataPacket onDataConverted(int code, PelsafenFaceDataPacket packet) {
                return packet;
            }

            @Override
            public void onDataReflux(PelsafenFaceData data) {
            }

            @Override
            public boolean onInfoReady(PelsafenFaceData data) {
                return true;
            }

            @Override
            public boolean onIDVerifyComplete(int code, PelsafenFaceData data) {
                return true;
            }

            @Override
            public void onSessionChanged(String session) {
            }

            @Override
            public boolean onSessionSwitchRequest(String sessionId) {
                return true;
            }
        };
        PelsafenFaceService service = PelsafenFaceService.sharedInstance();
        PelsafenSessionInfo session = service.config("pay", config);
        assertNotNull(session);

        long id = 0;
        long deadline = System.currentTimeMillis() + 20000;
        while (completed.getCount() > 0 && System.currentTimeMillis() < deadline) {
            // flat frames until one's state comes back, then frames with a face: a frame taken before the
            // process thread has handed the new session to the pipeline is answered under the old one and dropped
            if (service.processImage(session, Collections.singletonList(frame(id, !faces.isEmpty())), null) == 0) {
                id++;
            }
            Thread.sleep(20);
        }
        assertTrue(completed.await(5, TimeUnit.SECONDS));
        assertEquals(0, completeCode.get());
        assertFalse(faces.get(0));
        assertTrue(faces.contains(true));

        PelsafenFaceDataConfig dataConfig = new PelsafenFaceDataConfig();
        dataConfig.storeType = "pay";
        dataConfig.rgbImageNeeded = true;
        dataConfig.rgbImageCompressRate = 0.8f;
        dataConfig.rgbImageFormat = "jpeg";
        dataConfig.rgbImageType = "face";
        dataConfig.rgbImageSubType = "Pano";
        service.addPelsafenFaceData(completeData.get(), dataConfig, new HashMap<>());
        Map<String, Object> blob = service.generatePelsafenDataBlob("pay");
        byte[] content = (byte[]) blob.get("content");
        boolean jpeg = false;
        for (int i = 0; i + 1 < content.length && !jpeg; i++) {
            jpeg = content[i] == (byte) 0xFF && content[i + 1] == (byte) 0xD8;
        }
        assertTrue("blob holds the encoded RGB image", jpeg);
    }
}
