/*
 * Drives changes to the member face database through the face-pay service's binder and checks each
 * change against the offline face search. Each test first installs a minimal search model in the
 * EagleWrapper singleton. It then builds the service and uses its binder in-process through
 * Stub.asInterface, so no bindService is needed. ZolozFeature's load, insert, remove and release
 * calls report through a callback into a one-slot queue, which answer() drains while idling the
 * main looper. search() queries one face vector and returns the search result code, which the
 * tests compare with found and not found.
 */
package com.alipay.zoloz.smile2pay.feature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.alipay.zoloz.eagle.EagleInitData;
import com.alipay.zoloz.eagle.EagleSearchResult;
import com.alipay.zoloz.eagle.MultiFeatureInfo;
import com.alipay.zoloz.pelsafen.face.EagleWrapper;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;
import com.alipay.zoloz.pelsafen.face.PelsafenPersonInfo;
import com.alipay.zoloz.smile2pay.ISmile2PayService;
import com.alipay.zoloz.smile2pay.Smile2PayService;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZolozFeatureTest {

    /**
     * Four little-endian floats in 16 bytes, the same layout that face() builds.
     */
    private static final byte[] FACE = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putFloat(3f).putFloat(-1f).putFloat(5f).putFloat(2f).array();

    private static int search() {
        return search(FACE);
    }

    /**
     * Each float takes 4 bytes, little-endian; for example face(1f, 2f) gives 8 bytes.
     */
    private static byte[] face(float... values) {
        ByteBuffer face = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (float value : values) {
            face.putFloat(value);
        }
        return face.array();
    }

    /**
     * The vector becomes the 2D feature of a single person, and the search's retValue code is
     * returned.
     */
    private static int search(byte[] face) {
        HashMap<String, byte[]> features = new HashMap<>();
        features.put(MultiFeatureInfo.FEATURE_KEY_2D, face);
        PelsafenPersonInfo person = new PelsafenPersonInfo();
        person.setMultiModalFeature(new MultiFeatureInfo(0, features, false));
        return EagleWrapper.getInstance().getEagleSearchResult(
                new PelsafenFaceData(0, new ArrayList<>(Collections.singletonList(person)))).retValue;
    }

    /**
     * Waits at most 100 rounds of 50 ms, about 5 s, and returns null if nothing arrived; a null
     * then makes the caller's getCode() throw.
     */
    private static Smile2PayResponse answer(BlockingQueue<Smile2PayResponse> answers) throws InterruptedException {
        Smile2PayResponse answer = null;
        for (int i = 0; i < 100 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            answer = answers.poll(50, TimeUnit.MILLISECONDS);
        }
        return answer;
    }

    /**
     * Wraps one feature, encoded as URL-safe Base64 of the vector, as the list a load or insert
     * call sends.
     */
    private static FeatureListInfo features(String faceId, byte[] face) {
        return new FeatureListInfo(Collections.singletonList(
                new FaceFeature(faceId, "2088005", "1.0", Base64.encodeToString(face, Base64.URL_SAFE), 0, 0)), null);
    }

    /**
     * A merchant app hands a member database to the terminal through shared memory (load), then adds
     * one more member the same way (insert): the client hears success each time and the offline
     * search finds both faces.
     */
    @Test
    public void featuresHandedOverInSharedMemoryReachTheSearch() throws Exception {
        // The model goes in before the first search. The one-element arrays are just non-empty.
        EagleInitData model = new EagleInitData();
        model.searchModel = new float[]{1f};
        model.behaveModel = new byte[]{1};
        model.riskModel = new byte[]{1};
        EagleWrapper.getInstance().loadSearchModelData(model);
        byte[] loaded = face(-2f, 4f, 1f, -3f);
        byte[] inserted = face(1f, 1f, -1f, 1f);
        // The face is not found before loading, so the later success shows it was the load that
        // added it.
        assertEquals(EagleSearchResult.VERIFY_SUCCESS_NOTFOUND, search(loaded));

        Intent intent = new Intent("com.alipay.zoloz.smile2pay.Smile2PayService").setPackage("com.alipay.zoloz.smile");
        ServiceController<Smile2PayService> controller = Robolectric.buildService(Smile2PayService.class, intent).create();
        try {
            ISmile2PayService service = ISmile2PayService.Stub.asInterface(controller.get().onBind(intent));
            // The queue has one slot. Each call is followed by answer(), so the slot is empty
            // again before the next response is offered.
            final BlockingQueue<Smile2PayResponse> answers = new ArrayBlockingQueue<>(1);
            FeatureCallback callback = new FeatureCallback() {
                @Override
                public void onResponse(Smile2PayResponse response) {
                    answers.offer(response);
                }
            };
            ZolozFeature.getInstance().loadFeature(service, "zf-shm-db", features("zf-face-2", loaded), callback);
            // 1000 is the code these tests treat as success.
            assertEquals(1000, answer(answers).getCode());
            assertEquals(EagleSearchResult.VERIFY_SUCCESS, search(loaded));

            ZolozFeature.getInstance().insertFeature(service, "zf-shm-db", features("zf-face-3", inserted), callback);
            assertEquals(1000, answer(answers).getCode());
            assertEquals(EagleSearchResult.VERIFY_SUCCESS, search(inserted));
            // The loaded face is still found after the insert, so inserting added to the database
            // rather than replacing it.
            assertEquals(EagleSearchResult.VERIFY_SUCCESS, search(loaded));
        } finally {
            controller.destroy();
        }
    }

    /**
     * A merchant app removes a member's feature from the terminal's face database through the
     * bound face-pay service: the client hears success and the offline search no longer finds it.
     */
    @Test
    public void featureRemovedThroughTheServiceLeavesTheSearch() throws Exception {
        EagleInitData model = new EagleInitData();
        model.searchModel = new float[]{1f};
        model.behaveModel = new byte[]{1};
        model.riskModel = new byte[]{1};
        EagleWrapper.getInstance().loadSearchModelData(model);
        // The feature is stored directly through PelsafenFaceService, so only the removal goes
        // through the service binder.
        PelsafenFaceService.sharedInstance().storeFaceFeature("zf-db", new ArrayList<>(Collections.singletonList(
                new com.alipay.zoloz.pelsafen.algorithm.FaceFeature("zf-face-1", "2088003", "1.0",
                        Base64.encodeToString(FACE, Base64.URL_SAFE), 0, 0))));
        // Precondition: the face is found before removal, so the later not-found result comes from
        // the removal.
        assertEquals(EagleSearchResult.VERIFY_SUCCESS, search());

        Intent intent = new Intent("com.alipay.zoloz.smile2pay.Smile2PayService").setPackage("com.alipay.zoloz.smile");
        ServiceController<Smile2PayService> controller = Robolectric.buildService(Smile2PayService.class, intent).create();
        try {
            ISmile2PayService service = ISmile2PayService.Stub.asInterface(controller.get().onBind(intent));
            final BlockingQueue<Smile2PayResponse> answers = new ArrayBlockingQueue<>(1);
            // Removes by face id within the named database.
            ZolozFeature.getInstance().removeFeature(service, "zf-db", Collections.singletonList("zf-face-1"),
                    new FeatureCallback() {
                        @Override
                        public void onResponse(Smile2PayResponse response) {
                            answers.offer(response);
                        }
                    });
            assertEquals(1000, answer(answers).getCode());
            assertEquals(EagleSearchResult.VERIFY_SUCCESS_NOTFOUND, search());
        } finally {
            controller.destroy();
        }
    }

    /**
     * A merchant app releases its member database on the terminal through the bound face-pay
     * service: the client hears success and the offline search no longer finds its face; a load
     * after it fills the database again.
     */
    @Test
    public void releasedDatabaseLeavesTheSearchAndLoadsAgain() throws Exception {
        EagleInitData model = new EagleInitData();
        model.searchModel = new float[]{1f};
        model.behaveModel = new byte[]{1};
        model.riskModel = new byte[]{1};
        EagleWrapper.getInstance().loadSearchModelData(model);
        byte[] member = face(2f, 2f, -3f, 1f);

        Intent intent = new Intent("com.alipay.zoloz.smile2pay.Smile2PayService").setPackage("com.alipay.zoloz.smile");
        ServiceController<Smile2PayService> controller = Robolectric.buildService(Smile2PayService.class, intent).create();
        try {
            ISmile2PayService service = ISmile2PayService.Stub.asInterface(controller.get().onBind(intent));
            final BlockingQueue<Smile2PayResponse> answers = new ArrayBlockingQueue<>(1);
            FeatureCallback callback = new FeatureCallback() {
                @Override
                public void onResponse(Smile2PayResponse response) {
                    answers.offer(response);
                }
            };
            ZolozFeature.getInstance().loadFeature(service, "zf-release-db", features("zf-face-4", member), callback);
            assertEquals(1000, answer(answers).getCode());
            assertEquals(EagleSearchResult.VERIFY_SUCCESS, search(member));

            ZolozFeature.getInstance().releaseFeature(service, "zf-release-db", callback);
            assertEquals(1000, answer(answers).getCode());
            // After release, the face is no longer found in that database.
            assertEquals(EagleSearchResult.VERIFY_SUCCESS_NOTFOUND, search(member));

            // The same database name and feature are loaded again after release, and the face is
            // found again.
            ZolozFeature.getInstance().loadFeature(service, "zf-release-db", features("zf-face-4", member), callback);
            assertEquals(1000, answer(answers).getCode());
            assertEquals(EagleSearchResult.VERIFY_SUCCESS, search(member));
        } finally {
            controller.destroy();
        }
    }
}
