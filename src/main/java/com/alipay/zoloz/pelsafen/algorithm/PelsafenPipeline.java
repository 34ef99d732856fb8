/*
 * Holds the Java side of the native face pipeline. loadNativeLibrary loads its six libraries, and
 * every other member is a static native method, with no state kept in Java. processImage returns
 * nothing: results come back through the delegate given to config. Frame buffers are allocated,
 * fetched into and released through paired native calls per stream (RGB, IR, depth), and the
 * feature store calls are keyed by fsid.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.eagle.EagleInitData;
import com.alipay.zoloz.pelsafen.PelsafenAttr;
import com.alipay.zoloz.pelsafen.PelsafenLog;
import com.alipay.zoloz.pelsafen.PelsafenServiceConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binding of the native face pipeline (libpelsafen_pipeline and the libraries it needs): session
 * config, frame processing with results through the delegate, models, frame buffers, feature
 * store, search and verify.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenPipeline {
    /**
     * Loaded front to back, so pelsafen_pipeline comes last, after every library listed before it
     * has loaded.
     */
    private static final String[] LIBRARIES = {"omp", "zface", "zsearch", "eagle", "pelsafen", "pelsafen_pipeline"};

    /** Loads the pipeline's libraries in dependency order; false when one cannot be loaded. */
    public static boolean loadNativeLibrary() {
        for (String library : LIBRARIES) {
            // Catches Throwable because a missing or mismatched library raises
            // UnsatisfiedLinkError, which is an Error and not an Exception.
            try {
                System.loadLibrary(library);
            } catch (Throwable e) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "loadNativeLibrary failed for " + library + ": " + e);
                // Stops at the first failure; libraries loaded before it stay loaded and the rest
                // are not tried. For example, a failure on eagle leaves omp, zface and zsearch
                // loaded and skips pelsafen and pelsafen_pipeline.
                return false;
            }
        }
        return true;
    }

    /**
     * The native methods run only once loadNativeLibrary has returned true; before that the JVM
     * throws UnsatisfiedLinkError on any call.
     */
    public static native int init(Context context, byte[] fvdata, String fvmodel, String saPath, Map initParam, int wxCode, String fvdata2, String fvmodel2);

    public static native void config(IPelsafenDelegate pelsafenDelegate, PelsafenServiceConfig config);

    public static native void processImage(List<TGFrame> imagesList, TGDepthFrame tgDepthImage, PelsafenAttr pelsafenAttr);

    public static native void processSensorData(float[] accel, float[] gyro, float[] quaternion, long timestamp);

    public static native void reset(int resetType);

    public static native void release();

    public static native boolean addModel(byte[] dataBuffer, String modelName);

    public static native boolean isModelLoaded(String modelName);

    public static native boolean canLoadedABTestModelFiles();

    /**
     * Returns a native-allocated ByteBuffer; each alloc call has a matching release call for the
     * same stream below.
     */
    public static native ByteBuffer allocRGBFrameData(long length);

    public static native ByteBuffer allocIRFrameData(long length);

    public static native ByteBuffer allocDepthFrameData(long length);

    public static native void releaseRGBFrameData(ByteBuffer buf);

    public static native void releaseIRFrameData(ByteBuffer buf);

    public static native void releaseDepthFrameData(ByteBuffer buf);

    public static native void fetchRGBFrameData(ByteBuffer buf, long length);

    public static native void fetchIRFrameData(ByteBuffer buf, long length);

    /**
     * Depth is fetched into a ShortBuffer, so its samples are read as 16-bit values, whereas RGB
     * and IR use byte buffers.
     */
    public static native void fetchDepthFrameData(ShortBuffer buf, long length);

    public static native void fetchRGBFrameHash(byte[] tgHash, int width);

    public static native FeatureStoreResult insertFaceFeature(String fsid, List<FaceFeature> faceFeatureList);

    public static native FeatureStoreResult removeFaceFeature(String fsid, List<String> featureIds);

    public static native FeatureStoreResult storeFaceFeature(String fsid, List<FaceFeature> faceFeatureList);

    /**
     * Unlike insert, remove and store, which return a FeatureStoreResult, releasing an fsid
     * reports only a boolean.
     */
    public static native boolean releaseFaceFeature(String fsid);

    public static native ImageFeatureVerifyResult verifyFeature(FeatureInfo info);

    public static native FeatureExtractResult extractFeature(TGFrame image);

    public static native DetectResult detectImage(TGFrame image);

    public static native void doIDVerify(TGFrame tgImage, HashMap<String, byte[]> infos);

    public static native byte[] getIDFeature(TGFrame image);

    public static native void setVerifyInfo(TGVerifyInfo info);

    public static native int hasPersonChanged(int nPhase);

    public static native boolean hasCachedFrames();

    public static native boolean fetchCachedFrameAsync();

    public static native boolean fetchGoodFace();

    public static native PelsafenFaceData fetchRemainingTailoredResults();

    public static native void downGrade(int[] reason);

    public static native int getEffectiveComputeMode();

    public static native float[] getSearchModel();

    /**
     * The native wrapper is passed around as a raw long, and a value from getZFaceWrapperPtr can
     * be handed back through setZFaceWrapperPtr.
     */
    public static native long getZFaceWrapperPtr();

    public static native void setZFaceWrapperPtr(long nPtr);

    public static native int getZfaceModelData(EagleInitData eagleInitData);

    public static native void setFaceSearchOrder(ArrayList<String> fsids);

    /**
     * Sets the native side's level; PelsafenLog.setLogLevel changes only the Java logger's level,
     * so the two are set separately.
     */
    public static native void setLogLevel(int logLevel);

    public static native byte[] insertPayloadToJPEG(byte[] jpeg, byte[] payload);

    public static native void cancelGetCustomerFlow();
}
