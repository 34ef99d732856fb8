// Stand-in for the native face pipeline (libpelsafen_pipeline and the libraries it loads): a Robolectric shadow of PelsafenPipeline's natives; its detector reads the luma of each RGB frame (a frame with contrast holds a face in its centre), three such frames in a row complete the session, the data of each frame is tagged with the configured session id, and frame buffers, models and the feature store are kept in memory.
package com.alipay.zoloz.pelsafen.host;

import android.content.Context;
import android.graphics.RectF;

import com.alipay.zoloz.pelsafen.PelsafenAttr;
import com.alipay.zoloz.pelsafen.PelsafenServiceConfig;
import com.alipay.zoloz.pelsafen.algorithm.FaceFeature;
import com.alipay.zoloz.pelsafen.algorithm.FeatureStoreResult;
import com.alipay.zoloz.pelsafen.algorithm.IPelsafenDelegate;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenPipeline;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceServiceConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceState;
import com.alipay.zoloz.pelsafen.face.PelsafenPersonInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Implements(value = PelsafenPipeline.class, isInAndroidSdk = false)
public class ShadowPelsafenPipeline {
    /** Frames in a row with a face that complete a session. */
    static final int FRAMES_TO_COMPLETE = 3;
    /** Luma standard deviation (0-255) from which a frame holds a face. */
    static final double MIN_CONTRAST = 12;

    private static final Set<String> models = new HashSet<>();
    private static final Map<String, Map<String, FaceFeature>> featureStore = new HashMap<>();
    private static IPelsafenDelegate delegate;
    private static int framesWithFace;
    private static boolean completed;
    private static TGFrame lastRgb;
    /** The configured session, whose id tags the data of each frame. */
    private static int sessionId;

    @Implementation
    protected static boolean loadNativeLibrary() {
        return true;
    }

    /** -13 (ready) with a base model, -23 (model error) without. */
    @Implementation
    protected static int init(Context context, byte[] fvdata, String fvmodel, String saPath, Map initParam,
                              int wxCode, String fvdata2, String fvmodel2) {
        if (fvdata == null || fvdata.length == 0) {
            return -23;
        }
        synchronized (models) {
            models.add(fvdata2);
        }
        return -13;
    }

    @Implementation
    protected static void config(IPelsafenDelegate pelsafenDelegate, PelsafenServiceConfig config) {
        synchronized (ShadowPelsafenPipeline.class) {
            delegate = pelsafenDelegate;
            sessionId = config instanceof PelsafenFaceServiceConfig ? ((PelsafenFaceServiceConfig) config).sessionId : 0;
            framesWithFace = 0;
            completed = false;
        }
    }

    @Implementation
    protected static void reset(int resetType) {
        synchronized (ShadowPelsafenPipeline.class) {
            framesWithFace = 0;
            completed = false;
        }
    }

    @Implementation
    protected static void release() {
        synchronized (ShadowPelsafenPipeline.class) {
            delegate = null;
            framesWithFace = 0;
            completed = false;
        }
    }

    @Implementation
    protected static void processImage(List<TGFrame> imagesList, TGDepthFrame tgDepthImage, PelsafenAttr pelsafenAttr) {
        IPelsafenDelegate target;
        TGFrame rgb = null;
        for (TGFrame frame : imagesList) {
            if (frame != null && frame.frameType == 0) {
                rgb = frame;
                break;
            }
        }
        if (rgb == null) {
            return;
        }
        double[] stats = lumaStats(rgb);
        boolean face = stats != null && stats[1] >= MIN_CONTRAST;

        PelsafenFaceAttr attr = new PelsafenFaceAttr();
        attr.frameId = rgb.frameId;
        attr.hasFace = face;
        attr.isAttr_ok = face;
        attr.brightness = stats == null ? 0f : (float) (stats[0] / 255);
        attr.quality = stats == null ? 0f : (float) Math.min(1, stats[1] / 64);
        attr.confidence = face ? attr.quality : 0f;
        attr.normScale = 1f;
        if (face) {
            attr.faceId = 1;
            attr.faceRegion = new RectF(0.25f, 0.2f, 0.75f, 0.8f);
            attr.roiRect = new RectF(0f, 0f, 1f, 1f);
            // eyes, nose tip and mouth corners of the central face, as fractions of the frame
            attr.keypts10 = new float[]{0.4f, 0.4f, 0.6f, 0.4f, 0.5f, 0.5f, 0.42f, 0.65f, 0.58f, 0.65f};
        }
        PelsafenFaceState state = new PelsafenFaceState();
        state.hasFace = face;
        state.messageCode = face ? 0 : 1;
        state.messageCodeValue = state.messageCode;
        state.goodDepth = tgDepthImage != null;
        state.qualityInterpret = true;
        state.qualityStatus = face ? 0 : 1;

        boolean complete;
        int session;
        synchronized (ShadowPelsafenPipeline.class) {
            target = delegate;
            session = sessionId;
            lastRgb = rgb;
            framesWithFace = face ? framesWithFace + 1 : 0;
            complete = !completed && framesWithFace >= FRAMES_TO_COMPLETE;
            completed |= complete;
        }
        if (target == null) {
            return;
        }
        ArrayList<PelsafenPersonInfo> persons = new ArrayList<>();
        persons.add(new PelsafenPersonInfo(state, attr));
        ArrayList<TGFrame> frames = new ArrayList<>(imagesList);
        PelsafenFaceData stateData = new PelsafenFaceData(PelsafenFaceData.PelsafenFaceDataType.DETECT_PHASE_STATE_UPDATE,
                persons, frames, tgDepthImage);
        stateData.setSessionId(session);
        target.handleStateUpdated(stateData);
        if (complete) {
            ArrayList<TGFrame> kept = new ArrayList<>();
            kept.add(rgb.deepCopy());
            PelsafenFaceData completeData = new PelsafenFaceData(PelsafenFaceData.PelsafenFaceDataType.FACE_PROCESS_COMPLETE,
                    persons, kept, tgDepthImage == null ? null : tgDepthImage.deepCopy());
            completeData.setSessionId(session);
            target.handleProcessCompleted(0, completeData);
        }
    }

    /** Mean and standard deviation of the frame's luma, or null for an unreadable frame. */
    static double[] lumaStats(TGFrame frame) {
        byte[] data = frame.data;
        if (data == null && frame.byteBuffer != null) {
            ByteBuffer buffer = frame.byteBuffer.duplicate();
            buffer.rewind();
            data = new byte[buffer.remaining()];
            buffer.get(data);
        }
        int count = frame.width * frame.height;
        if (data == null || count <= 0) {
            return null;
        }
        // frame modes: 0 NV21, 1 BGRA, 2 BGR, 3 RGBA, 4 RGB, 5 8-bit gray
        int step;
        switch (frame.frameMode) {
            case 1:
            case 3:
                step = 4;
                break;
            case 2:
            case 4:
                step = 3;
                break;
            default:
                step = 1;
                break;
        }
        if (data.length < count * step) {
            return null;
        }
        double sum = 0;
        double squares = 0;
        for (int i = 0; i < count; i++) {
            double luma;
            if (step == 1) {
                luma = data[i] & 0xff;
            } else {
                int r = data[i * step + (frame.frameMode == 1 || frame.frameMode == 2 ? 2 : 0)] & 0xff;
                int g = data[i * step + 1] & 0xff;
                int b = data[i * step + (frame.frameMode == 1 || frame.frameMode == 2 ? 0 : 2)] & 0xff;
                luma = 0.299 * r + 0.587 * g + 0.114 * b;
            }
            sum += luma;
            squares += luma * luma;
        }
        double mean = sum / count;
        return new double[]{mean, Math.sqrt(Math.max(0, squares / count - mean * mean))};
    }

    @Implementation
    protected static void processSensorData(float[] accel, float[] gyro, float[] quaternion, long timestamp) {
    }

    @Implementation
    protected static boolean addModel(byte[] dataBuffer, String modelName) {
        if (dataBuffer == null || dataBuffer.length == 0) {
            return false;
        }
        synchronized (models) {
            models.add(modelName);
            return true;
        }
    }

    @Implementation
    protected static boolean isModelLoaded(String modelName) {
        synchronized (models) {
            return models.contains(modelName);
        }
    }

    @Implementation
    protected static boolean canLoadedABTestModelFiles() {
        return false;
    }

    @Implementation
    protected static ByteBuffer allocRGBFrameData(long length) {
        return ByteBuffer.allocateDirect((int) length);
    }

    @Implementation
    protected static ByteBuffer allocIRFrameData(long length) {
        return ByteBuffer.allocateDirect((int) length);
    }

    @Implementation
    protected static ByteBuffer allocDepthFrameData(long length) {
        return ByteBuffer.allocateDirect((int) length);
    }

    /** The last RGB frame processed, copied into buf. */
    @Implementation
    protected static void fetchRGBFrameData(ByteBuffer buf, long length) {
        TGFrame frame;
        synchronized (ShadowPelsafenPipeline.class) {
            frame = lastRgb;
        }
        if (frame != null && frame.data != null && buf != null) {
            buf.clear();
            buf.put(frame.data, 0, (int) Math.min(length, Math.min(frame.data.length, buf.remaining())));
            buf.flip();
        }
    }

    @Implementation
    protected static void fetchIRFrameData(ByteBuffer buf, long length) {
    }

    @Implementation
    protected static void fetchDepthFrameData(ShortBuffer buf, long length) {
    }

    @Implementation
    protected static FeatureStoreResult insertFaceFeature(String fsid, List<FaceFeature> faceFeatureList) {
        return storeFaceFeature(fsid, faceFeatureList);
    }

    /** Keeps the features of the store fsid by face id. */
    @Implementation
    protected static FeatureStoreResult storeFaceFeature(String fsid, List<FaceFeature> faceFeatureList) {
        FeatureStoreResult result = new FeatureStoreResult();
        synchronized (featureStore) {
            Map<String, FaceFeature> store = featureStore.computeIfAbsent(fsid, k -> new HashMap<>());
            if (faceFeatureList != null) {
                for (FaceFeature feature : faceFeatureList) {
                    store.put(feature.faceID, feature);
                }
            }
            result.retValue = FeatureStoreResult.STORE_SUCCESS;
            result.databaseName = fsid;
        }
        return result;
    }

    @Implementation
    protected static FeatureStoreResult removeFaceFeature(String fsid, List<String> featureIds) {
        FeatureStoreResult result = new FeatureStoreResult();
        synchronized (featureStore) {
            Map<String, FaceFeature> store = featureStore.get(fsid);
            if (store != null && featureIds != null) {
                for (String id : featureIds) {
                    store.remove(id);
                }
            }
            result.retValue = store == null ? FeatureStoreResult.INSERT_FAILED_DATABASE_NOT_EXIST : FeatureStoreResult.STORE_SUCCESS;
            result.databaseName = fsid;
        }
        return result;
    }

    /** Every feature the databases hold (the offline search's library). */
    public static List<FaceFeature> storedFeatures() {
        List<FaceFeature> features = new ArrayList<>();
        synchronized (featureStore) {
            for (Map<String, FaceFeature> store : featureStore.values()) {
                features.addAll(store.values());
            }
        }
        return features;
    }

    @Implementation
    protected static boolean releaseFaceFeature(String fsid) {
        synchronized (featureStore) {
            return featureStore.remove(fsid) != null;
        }
    }

    @Implementation
    protected static int getEffectiveComputeMode() {
        return 0;
    }

    @Implementation
    protected static boolean hasCachedFrames() {
        return false;
    }

    @Implementation
    protected static int hasPersonChanged(int nPhase) {
        return 0;
    }

    /** The JPEG with the payload appended after its end marker. */
    @Implementation
    protected static byte[] insertPayloadToJPEG(byte[] jpeg, byte[] payload) {
        if (jpeg == null || payload == null) {
            return jpeg;
        }
        byte[] out = new byte[jpeg.length + payload.length];
        System.arraycopy(jpeg, 0, out, 0, jpeg.length);
        System.arraycopy(payload, 0, out, jpeg.length, payload.length);
        return out;
    }
}
