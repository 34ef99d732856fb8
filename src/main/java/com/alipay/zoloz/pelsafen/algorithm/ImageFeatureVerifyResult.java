/*
 * Pairs an integer return value with one comparison's FeatureVerifyResult.FeatureVerifyInfo
 * details; the empty constructor leaves them 0 and null.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Product = "业务组件", Level = "product")
public class ImageFeatureVerifyResult {
    public int retValue;
    public FeatureVerifyResult.FeatureVerifyInfo featureVerifyInfo;
    public ImageFeatureVerifyResult(){};
    public ImageFeatureVerifyResult(int retVal, FeatureVerifyResult.FeatureVerifyInfo verifyInfo){
        retValue = retVal;
        featureVerifyInfo = verifyInfo;

    };
}
