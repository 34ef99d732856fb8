/*
 * Gives the face pipeline's static operations an instance form that implements
 * PelsafenNativeInterface, reached through one shared object. Callers get that object from
 * getInstance and then call the interface methods on it. The wrapper holds no field besides that
 * shared instance. Buffers, loaded models, feature stores and the native pointer therefore live
 * only where PelsafenPipeline keeps them. Any order of calls that the work needs is whatever
 * PelsafenPipeline needs, since this class adds no checks or sequencing of its own.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.eagle.EagleInitData;
import com.alipay.zoloz.pelsafen.PelsafenAttr;
import com.alipay.zoloz.pelsafen.PelsafenServiceConfig;
import com.alipay.zoloz.pelsafen.algorithm.nativeInterface.PelsafenNativeInterface;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pelsafen Pipeline 对外接口包装类
 *
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenPipelineWrapper implements PelsafenNativeInterface {

    /**
     * Created eagerly in the static initializer, which runs once per class loader, so the instance
     * already exists before the first getInstance call and no locking is needed to build it.
     */
    private static PelsafenPipelineWrapper sInstance = new PelsafenPipelineWrapper();

    /**
     * Private, so sInstance is the only object of this class; the constructor sets nothing because
     * the wrapper has no state to set up.
     */
    private PelsafenPipelineWrapper(){

    }

    /**
     * Returns the same object on every call, including after release(), because nothing here ever
     * replaces or clears sInstance.
     */
    public static PelsafenPipelineWrapper getInstance() {
        return sInstance;
    }

    /**
     * Every method below forwards unchanged to the static method of the same name on
     * PelsafenPipeline. No argument is checked or copied here, so null, empty or out-of-range input
     * reaches the pipeline as given, and its result or exception comes back as is. Through this
     * instance, callers reach the pipeline via the PelsafenNativeInterface type instead of the
     * static class.
     */
    @Override
    public boolean addModel(byte[] dataBuffer, String modelName) {
        return PelsafenPipeline.addModel(dataBuffer, modelName);
    }

    /**
     * The depth, IR and RGB alloc methods hand back the pipeline's ByteBuffer unchanged; the
     * wrapper keeps no record of these buffers, so pairing each one with the matching release
     * method is left to the caller.
     */
    @Override
    public ByteBuffer allocDepthFrameData(long length) {
        return PelsafenPipeline.allocDepthFrameData(length);
    }

    @Override
    public ByteBuffer allocIRFrameData(long length) {
        return PelsafenPipeline.allocIRFrameData(length);
    }

    @Override
    public ByteBuffer allocRGBFrameData(long length) {
        return PelsafenPipeline.allocRGBFrameData(length);
    }

    @Override
    public boolean canLoadedABTestModelFiles() {
        return PelsafenPipeline.canLoadedABTestModelFiles();
    }

    @Override
    public void cancelGetCustomerFlow() {
        PelsafenPipeline.cancelGetCustomerFlow();
    }

    @Override
    public void config(IPelsafenDelegate pelsafenDelegate, PelsafenServiceConfig config) {
        PelsafenPipeline.config(pelsafenDelegate, config);
    }

    @Override
    public DetectResult detectImage(TGFrame image) {
        return PelsafenPipeline.detectImage(image);
    }

    @Override
    public void doIDVerify(TGFrame tgImage, HashMap<String, byte[]> infos) {
        PelsafenPipeline.doIDVerify(tgImage, infos);
    }

    @Override
    public void downGrade(int[] reason) {
        PelsafenPipeline.downGrade(reason);
    }

    @Override
    public FeatureExtractResult extractFeature(TGFrame image) {
        return PelsafenPipeline.extractFeature(image);
    }

    @Override
    public boolean fetchCachedFrameAsync() {
        return PelsafenPipeline.fetchCachedFrameAsync();
    }

    /**
     * Unlike the IR and RGB fetch methods, this takes a ShortBuffer, so a caller holding the
     * ByteBuffer from allocDepthFrameData must supply the buffer in the type this signature asks
     * for.
     */
    @Override
    public void fetchDepthFrameData(ShortBuffer buf, long length) {
        PelsafenPipeline.fetchDepthFrameData(buf, length);
    }

    @Override
    public boolean fetchGoodFace() {
        return PelsafenPipeline.fetchGoodFace();
    }

    @Override
    public void fetchIRFrameData(ByteBuffer buf, long length) {
        PelsafenPipeline.fetchIRFrameData(buf, length);
    }

    @Override
    public void fetchRGBFrameData(ByteBuffer buf, long length) {
        PelsafenPipeline.fetchRGBFrameData(buf, length);
    }

    /**
     * The caller's tgHash array is passed itself rather than a copy, along with width as given.
     */
    @Override
    public void fetchRGBFrameHash(byte[] tgHash, int width) {
        PelsafenPipeline.fetchRGBFrameHash(tgHash, width);
    }

    @Override
    public PelsafenFaceData fetchRemainingTailoredResults() {
        return PelsafenPipeline.fetchRemainingTailoredResults();
    }

    @Override
    public int getEffectiveComputeMode() {
        return PelsafenPipeline.getEffectiveComputeMode();
    }

    @Override
    public byte[] getIDFeature(TGFrame image) {
        return PelsafenPipeline.getIDFeature(image);
    }

    @Override
    public float[] getSearchModel() {
        return PelsafenPipeline.getSearchModel();
    }

    /**
     * The long is returned exactly as PelsafenPipeline gives it; the wrapper does not interpret
     * it.
     */
    @Override
    public long getZFaceWrapperPtr() {
        return PelsafenPipeline.getZFaceWrapperPtr();
    }

    @Override
    public int getZfaceModelData(EagleInitData eagleInitData) {
        return PelsafenPipeline.getZfaceModelData(eagleInitData);
    }

    @Override
    public boolean hasCachedFrames() {
        return PelsafenPipeline.hasCachedFrames();
    }

    @Override
    public int hasPersonChanged(int nPhase) {
        return PelsafenPipeline.hasPersonChanged(nPhase);
    }

    /**
     * All eight arguments go through in the same order; initParam is a raw Map, so no key or value
     * types are checked at compile time on this path.
     */
    @Override
    public int init(Context context, byte[] fvdata, String fvmodel, String saPath, Map initParam, int wxCode, String fvdata2, String fvmodel2) {
        return PelsafenPipeline.init(context, fvdata, fvmodel, saPath, initParam, wxCode, fvdata2, fvmodel2);
    }

    /**
     * insertFaceFeature, storeFaceFeature and removeFaceFeature all return the pipeline's
     * FeatureStoreResult unchanged, so success or failure must be read from that result rather
     * than from anything the wrapper adds.
     */
    @Override
    public FeatureStoreResult insertFaceFeature(String fsid, List<FaceFeature> faceFeatureList) {
        return PelsafenPipeline.insertFaceFeature(fsid, faceFeatureList);
    }

    @Override
    public byte[] insertPayloadToJPEG(byte[] bytes, byte[] bytes2) {
        return PelsafenPipeline.insertPayloadToJPEG(bytes, bytes2);
    }

    @Override
    public boolean isModelLoaded(String s) {
        return PelsafenPipeline.isModelLoaded(s);
    }

    @Override
    public boolean loadNativeLibrary() {
        return PelsafenPipeline.loadNativeLibrary();
    }

    @Override
    public void processImage(List<TGFrame> imagesList, TGDepthFrame tgDepthImage, PelsafenAttr pelsafenAttr) {
        PelsafenPipeline.processImage(imagesList, tgDepthImage, pelsafenAttr);
    }

    @Override
    public void processSensorData(float[] accel, float[] gyro, float[] quaternion, long timestamp) {
        PelsafenPipeline.processSensorData(accel, gyro, quaternion, timestamp);
    }

    /**
     * Only forwards the release; the wrapper object itself stays usable, so later calls still go
     * to PelsafenPipeline.
     */
    @Override
    public void release() {
        PelsafenPipeline.release();
    }

    @Override
    public void releaseDepthFrameData(ByteBuffer buf) {
        PelsafenPipeline.releaseDepthFrameData(buf);
    }

    @Override
    public boolean releaseFaceFeature(String fsid) {
        return PelsafenPipeline.releaseFaceFeature(fsid);
    }

    @Override
    public void releaseIRFrameData(ByteBuffer buf) {
        PelsafenPipeline.releaseIRFrameData(buf);
    }

    @Override
    public void releaseRGBFrameData(ByteBuffer buf) {
        PelsafenPipeline.releaseRGBFrameData(buf);
    }

    @Override
    public FeatureStoreResult removeFaceFeature(String fsid, List<String> featureIds) {
        return PelsafenPipeline.removeFaceFeature(fsid, featureIds);
    }

    @Override
    public void reset(int width) {
        PelsafenPipeline.reset(width);
    }

    /**
     * The caller's ArrayList object is handed over itself, not copied by the wrapper.
     */
    @Override
    public void setFaceSearchOrder(ArrayList<String> fsids) {
        PelsafenPipeline.setFaceSearchOrder(fsids);
    }

    @Override
    public void setLogLevel(int logLevel) {
        PelsafenPipeline.setLogLevel(logLevel);
    }

    @Override
    public void setVerifyInfo(TGVerifyInfo info) {
        PelsafenPipeline.setVerifyInfo(info);
    }

    /**
     * Passes nPtr unchecked, so zero or any other value reaches the pipeline as given; this is the
     * counterpart of getZFaceWrapperPtr.
     */
    @Override
    public void setZFaceWrapperPtr(long nPtr) {
        PelsafenPipeline.setZFaceWrapperPtr(nPtr);
    }

    @Override
    public FeatureStoreResult storeFaceFeature(String fsid, List<FaceFeature> faceFeatureList) {
        return PelsafenPipeline.storeFaceFeature(fsid, faceFeatureList);
    }

    /**
     * As with the other methods, the verify result or any exception from PelsafenPipeline comes
     * back to the caller unchanged.
     */
    @Override
    public ImageFeatureVerifyResult verifyFeature(FeatureInfo info) {
        return PelsafenPipeline.verifyFeature(info);
    }

}
