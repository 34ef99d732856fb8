/*
 * Bundles the outcome of one recognition pass: liveness results and features as string maps, plus
 * a feature verification result.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;

import java.util.HashMap;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Product = "业务组件", Level = "product")
public class FaceRecognitionResult {
    /**
     * Key constants declared for the two maps; nothing in this class checks which keys a map
     * actually holds.
     */
    public static final String LIVENESS_KEY_BAT = "bat";
    public static final String LIVENESS_KEY_DRAGONFLY = "dragonfly";
    public static final String FEATURE_KEY_2D = "2D";
    public static final String FEATURE_KEY_3D = "3D";
    public HashMap<String, String> livenessResult;
    public HashMap<String, String> feature;
    public FeatureVerifyResult featureVerifyResult;

    public FaceRecognitionResult() {

    }

    /**
     * Stores the given maps by reference, without copying them.
     */
    public FaceRecognitionResult(HashMap<String, String> liveness, HashMap<String, String> feature, FeatureVerifyResult verifyResult) {
        this.livenessResult = liveness;
        this.feature = feature;
        this.featureVerifyResult = verifyResult;
    }
}
