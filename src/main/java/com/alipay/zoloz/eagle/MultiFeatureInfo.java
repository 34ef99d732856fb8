/*
 * Carries the outcome of one feature extraction: a result code, feature bytes per modality keyed
 * by the 2D, 3D, IR and IRIS constants, and a mask flag.
 */
package com.alipay.zoloz.eagle;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class MultiFeatureInfo {
    public static final String FEATURE_KEY_2D   = "2D";
    public static final String FEATURE_KEY_3D   = "3D";
    public static final String FEATURE_KEY_IR   = "IR";
    public static final String FEATURE_KEY_IRIS = "IRIS";

    public int                    featureResult;
    public HashMap<String, byte[]> features = new HashMap<>();
    public boolean           isMask;

    /**
     * putAll copies the entries into this object's own map, so later changes to the caller's map
     * do not show here, but the byte arrays are shared. A null map throws NullPointerException.
     */
    public MultiFeatureInfo(int featureResult, HashMap<String, byte[]> features, boolean isMask) {
        this.features.putAll(features);
        this.featureResult = featureResult;
        this.isMask = isMask;
    }

    @Override
    public String toString() {
        // HashMap's toString prints each byte[] as its type and hash code, not its contents.
        return "MultiFeatureInfo{" +
            "features=" + features +
            "isMask=" + isMask +
            '}';
    }
}
