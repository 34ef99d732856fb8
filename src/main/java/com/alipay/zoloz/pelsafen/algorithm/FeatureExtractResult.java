/*
 * Carries an extraction's integer result code and the feature as a string; the empty constructor
 * leaves them 0 and null.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Product = "业务组件", Level = "product")
public class FeatureExtractResult {
    public int resultCode; //结果码
    public String faceFeature;//特征
    public FeatureExtractResult(){

    }
    public FeatureExtractResult(int retVal,String faceFeat){
        resultCode = retVal;
        faceFeature = faceFeat;
    }
}
