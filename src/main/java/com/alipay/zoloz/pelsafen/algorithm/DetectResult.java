/*
 * Pairs an integer result code with the face attributes from a detection; the no-argument
 * constructor leaves the code at 0 and the attributes null.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Product = "业务组件", Level = "product")
public class DetectResult {
    public int resultCode;
    public PelsafenFaceAttr faceAttr;
    public DetectResult(){

    }
    public DetectResult(int code,PelsafenFaceAttr attr){
        resultCode = code;
        faceAttr = attr;
    }
}
