/*
 * Pairs two feature strings, faceFeature and dbFeature; the no-argument constructor leaves both
 * null.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Product = "业务组件", Level = "product")
public class FeatureInfo {
    public FeatureInfo(){

    }
    public FeatureInfo(String faceFeat,String dbFeat){
        faceFeature = faceFeat;
        dbFeature = dbFeat;
    }
    public String faceFeature;//特征
    public String dbFeature;
}
