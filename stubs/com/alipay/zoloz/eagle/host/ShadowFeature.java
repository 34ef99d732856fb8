// Stand-in for the offline face-search library (libeagle): a Robolectric shadow of Feature's natives; the search model must be loaded, then a query's feature (float32 little-endian vector) is compared by cosine similarity with every feature the face engine's databases hold, best first.
package com.alipay.zoloz.eagle.host;

import com.alipay.zoloz.eagle.EagleSearchResult;
import com.alipay.zoloz.eagle.FaceSDKInfo;
import com.alipay.zoloz.eagle.FaceSearchConfig;
import com.alipay.zoloz.eagle.MultiFeatureInfo;
import com.alipay.zoloz.eagle.feature.Feature;
import com.alipay.zoloz.pelsafen.algorithm.FaceFeature;
import com.alipay.zoloz.pelsafen.host.ShadowPelsafenPipeline;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Implements(value = Feature.class, isInAndroidSdk = false)
public class ShadowFeature {
    /** Cosine similarity from which two features are the same face. */
    static final float MATCH_SCORE = 0.8f;

    private static boolean searchModelLoaded;
    private static int topN = 1;

    /** The stand-in library's own version (it reads no model, so the model versions are its own too); one face. */
    @Implementation
    protected static FaceSDKInfo getSDKInfo() {
        String version = "standin-1";
        return new FaceSDKInfo(version, version, version, version, version, version, version, 1);
    }

    /** 0 with a search model, -2002 (the wrapper's "no search model") without. */
    @Implementation
    protected static int loadSearchParams(float[] model) {
        searchModelLoaded = model != null && model.length > 0;
        return searchModelLoaded ? 0 : -2002;
    }

    @Implementation
    protected static int setBehaveModel(byte[] model) {
        return model != null && model.length > 0 ? 0 : -2003;
    }

    @Implementation
    protected static int setRiskModel(byte[] model) {
        return model != null && model.length > 0 ? 0 : -2004;
    }

    @Implementation
    protected static int config(FaceSearchConfig config) {
        topN = Math.max(1, config.topN);
        return 0;
    }

    /** Matches above MATCH_SCORE, best first (at most topN): 0; none: 1 (not found); no model or feature: 2. */
    @Implementation
    protected static EagleSearchResult query(MultiFeatureInfo info) {
        List<FaceFeature> library = ShadowPelsafenPipeline.storedFeatures();
        EagleSearchResult result = new EagleSearchResult(EagleSearchResult.VERIFY_FAILED, new ArrayList<>());
        result.libSize = library.size();
        result.verifyExtraInfo = new HashMap<>();
        byte[] probe = info == null ? null : info.features.get(MultiFeatureInfo.FEATURE_KEY_2D);
        if (!searchModelLoaded || probe == null) {
            return result;
        }
        List<EagleSearchResult.FeatureVerifyInfo> matches = new ArrayList<>();
        for (FaceFeature feature : library) {
            float score = cosine(probe, feature.featureByte);
            if (score >= MATCH_SCORE) {
                matches.add(new EagleSearchResult.FeatureVerifyInfo(feature.faceID, feature.uid, 0, score, 0f));
            }
        }
        matches.sort((a, b) -> Float.compare(b.compScore, a.compScore));
        result.listVerifyInfo.addAll(matches.subList(0, Math.min(topN, matches.size())));
        result.retValue = matches.isEmpty() ? EagleSearchResult.VERIFY_SUCCESS_NOTFOUND : EagleSearchResult.VERIFY_SUCCESS;
        return result;
    }

    static float cosine(byte[] a, byte[] b) {
        if (b == null || a.length != b.length || a.length % 4 != 0) {
            return 0f;
        }
        ByteBuffer x = ByteBuffer.wrap(a).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer y = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        double dot = 0, nx = 0, ny = 0;
        while (x.hasRemaining()) {
            float u = x.getFloat();
            float v = y.getFloat();
            dot += u * v;
            nx += u * u;
            ny += v * v;
        }
        return nx == 0 || ny == 0 ? 0f : (float) (dot / Math.sqrt(nx * ny));
    }
}
