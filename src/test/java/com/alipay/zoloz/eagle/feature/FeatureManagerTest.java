/*
 * Stores two face features in the face engine and searches it with a live feature. The search
 * should find the nearer one with its face id and uid; after FeatureManager removes it, the same
 * search should find nothing. A helper packs floats into the little-endian byte layout used for
 * features, and another helper wraps a feature as a one-person search input. The search model has
 * to be loaded before features are stored or searched.
 */
package com.alipay.zoloz.eagle.feature;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.alipay.zoloz.eagle.EagleInitData;
import com.alipay.zoloz.eagle.EagleSearchResult;
import com.alipay.zoloz.eagle.MultiFeatureInfo;
import com.alipay.zoloz.pelsafen.algorithm.FaceFeature;
import com.alipay.zoloz.pelsafen.face.EagleWrapper;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;
import com.alipay.zoloz.pelsafen.face.PelsafenPersonInfo;
import com.alipay.zoloz.smile2pay.feature.FeatureResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class FeatureManagerTest {

    /**
     * Packs each float as 4 little-endian bytes, so four values give a 16-byte array.
     */
    private static byte[] vector(float... values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (float value : values) {
            buffer.putFloat(value);
        }
        return buffer.array();
    }

    /**
     * Puts the feature under the 2D key of a single person's multimodal info, so each search
     * compares exactly one live face.
     */
    private static EagleSearchResult search(byte[] feature) {
        HashMap<String, byte[]> features = new HashMap<>();
        features.put(MultiFeatureInfo.FEATURE_KEY_2D, feature);
        PelsafenPersonInfo person = new PelsafenPersonInfo();
        person.setMultiModalFeature(new MultiFeatureInfo(0, features, false));
        return EagleWrapper.getInstance().getEagleSearchResult(
                new PelsafenFaceData(0, new ArrayList<>(Collections.singletonList(person))));
    }

    /**
     * Features stored in the face engine are the offline face search's library: a live face close
     * to one of them finds its face id and user; once the feature manager removes it, it is not
     * found.
     */
    @Test
    public void storedFeaturesAreSearchedUntilRemoved() {
        EagleInitData model = new EagleInitData();
        // One-element placeholder models, enough for the search model to load.
        model.searchModel = new float[]{1f};
        model.behaveModel = new byte[]{1};
        model.riskModel = new byte[]{1};
        EagleWrapper.getInstance().loadSearchModelData(model);

        // The stored feature is the URL-safe Base64 form of the packed float bytes.
        FaceFeature alice = new FaceFeature("fm-face-1", "2088001", "1.0",
                Base64.encodeToString(vector(9f, 1f, 0f, 3f), Base64.URL_SAFE), FaceFeature.FEATURE_TYPE_RGB, 0);
        FaceFeature bob = new FaceFeature("fm-face-2", "2088002", "1.0",
                Base64.encodeToString(vector(0f, 7f, 8f, -2f), Base64.URL_SAFE), FaceFeature.FEATURE_TYPE_RGB, 0);
        PelsafenFaceService.sharedInstance().storeFaceFeature("fm-db", new ArrayList<>(Arrays.asList(alice, bob)));

        // The query (0.2, 6.5, 8.3, -1.8) is within 0.5 of bob's (0, 7, 8, -2) in every component.
        // It is 4.8 or more from alice's (9, 1, 0, 3) in every component, so bob is expected to
        // match.
        EagleSearchResult found = search(vector(0.2f, 6.5f, 8.3f, -1.8f));
        assertEquals(EagleSearchResult.VERIFY_SUCCESS, found.retValue);
        assertEquals("fm-face-2", found.listVerifyInfo.get(0).faceID);
        assertEquals("2088002", found.listVerifyInfo.get(0).uid);

        // Removal is by database name and face id, the same "fm-db" the features were stored
        // under.
        FeatureResult removed = FeatureManager.getInstance().removeFeature("fm-db", Collections.singletonList("fm-face-2"));
        assertEquals(FeatureResult.SUCCESS, removed.retValue);
        // The identical query now returns the not-found code rather than a failure, since the
        // library still searches but no longer holds bob.
        assertEquals(EagleSearchResult.VERIFY_SUCCESS_NOTFOUND, search(vector(0.2f, 6.5f, 8.3f, -1.8f)).retValue);
    }
}
