/*
 * Collects what the pipeline reports about one person: a face attribute for each frame type, the
 * collection state, liveness, features, and search or verify results. Each part is a plain
 * settable reference with no copying or checks, and a part that is never set stays null. The
 * two-argument constructor fills only the state and the RGB attribute.
 */
package com.alipay.zoloz.pelsafen.face;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.eagle.MultiFeatureInfo;

import java.util.HashMap;

/**
 * One person seen by the pipeline: the face in each frame type, the collection state, liveness,
 * extracted features and, after a search or verify, its result.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenPersonInfo {
    /**
     * Each frame type has its own attribute object, and nothing here keeps the four consistent
     * with one another.
     */
    private PelsafenFaceAttr rgbFaceAttr;
    private PelsafenFaceAttr irFaceAttr;
    private PelsafenFaceAttr depthFaceAttr;
    private PelsafenFaceAttr dispFaceAttr;
    private PelsafenFaceState faceState;
    private PelsafenFaceLiveness faceLiveness;
    /**
     * Both maps are raw HashMaps, so keys and values are not type-checked; readers must cast what
     * they take out.
     */
    private HashMap ext;
    private HashMap faceFeatureData;
    private MultiFeatureInfo multiModalFeature;
    /**
     * This and featureLibInfo stay null until a caller sets them, so readers must check for null
     * before using a verify result or a library size.
     */
    private FeatureVerifyResult featureVerifyResult;
    private PelsafenFeatureLibInfo featureLibInfo;

    public PelsafenPersonInfo() {
    }

    /**
     * Leaves the IR, depth and display attributes, liveness, ext, features and results null.
     */
    public PelsafenPersonInfo(PelsafenFaceState faceState, PelsafenFaceAttr rgbFaceAttr) {
        this.faceState = faceState;
        this.rgbFaceAttr = rgbFaceAttr;
    }

    /**
     * The getters hand out the stored objects, so changes to a returned attribute or state show up
     * in this person.
     */
    public PelsafenFaceAttr getRgbFaceAttr() {
        return rgbFaceAttr;
    }

    public void setRgbFaceAttr(PelsafenFaceAttr rgbFaceAttr) {
        this.rgbFaceAttr = rgbFaceAttr;
    }

    public PelsafenFaceAttr getIrFaceAttr() {
        return irFaceAttr;
    }

    public void setIrFaceAttr(PelsafenFaceAttr irFaceAttr) {
        this.irFaceAttr = irFaceAttr;
    }

    public PelsafenFaceAttr getDepthFaceAttr() {
        return depthFaceAttr;
    }

    public void setDepthFaceAttr(PelsafenFaceAttr depthFaceAttr) {
        this.depthFaceAttr = depthFaceAttr;
    }

    public PelsafenFaceAttr getDispFaceAttr() {
        return dispFaceAttr;
    }

    public void setDispFaceAttr(PelsafenFaceAttr dispFaceAttr) {
        this.dispFaceAttr = dispFaceAttr;
    }

    public PelsafenFaceState getFaceState() {
        return faceState;
    }

    /**
     * Replaces the reference only; the previous state object is left as it was.
     */
    public void setFaceState(PelsafenFaceState faceState) {
        this.faceState = faceState;
    }

    public PelsafenFaceLiveness getFaceLiveness() {
        return faceLiveness;
    }

    public void setFaceLiveness(PelsafenFaceLiveness faceLiveness) {
        this.faceLiveness = faceLiveness;
    }

    /** Extra scores by name; the map itself, not a copy. */
    public HashMap getExt() {
        return ext;
    }

    public void setExt(HashMap ext) {
        this.ext = ext;
    }

    /** Extracted features by extractor name; the map itself, not a copy. */
    public HashMap getFaceFeatureData() {
        return faceFeatureData;
    }

    public void setFaceFeatureData(HashMap faceFeatureData) {
        this.faceFeatureData = faceFeatureData;
    }

    public MultiFeatureInfo getMultiModalFeature() {
        return multiModalFeature;
    }

    public void setMultiModalFeature(MultiFeatureInfo multiModalFeature) {
        this.multiModalFeature = multiModalFeature;
    }

    public FeatureVerifyResult getFeatureVerifyResult() {
        return featureVerifyResult;
    }

    public void setFeatureVerifyResult(FeatureVerifyResult featureVerifyResult) {
        this.featureVerifyResult = featureVerifyResult;
    }

    public PelsafenFeatureLibInfo getFeatureLibInfo() {
        return featureLibInfo;
    }

    public void setFeatureLibInfo(PelsafenFeatureLibInfo featureLibInfo) {
        this.featureLibInfo = featureLibInfo;
    }
}
