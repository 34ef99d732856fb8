/*
 * Pairs a feature result code with a map of named feature strings. The map is kept as the
 * reference passed in, so later changes to it show through here. FEATURE_KEY_2D and FEATURE_KEY_3D
 * give the key spellings 2D and 3D.
 */
package com.alipay.zoloz.pelsafen.face;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenFaceFeature {
    public final static String FEATURE_KEY_2D = "2D";
    public final static String FEATURE_KEY_3D = "3D";

    public HashMap<String, String> features;
    public int featureResult;

    public PelsafenFaceFeature(int resultCode, HashMap<String, String> featureMap) {
        this.featureResult = resultCode;
        this.features = featureMap;
    }

    @Override
    public String toString() {
        return "PelsafenFaceFeature{" +
                "features=" + features +
                ", featureResult=" + featureResult +
                '}';
    }
}
