package com.alipay.zoloz.pelsafen.face;

import android.graphics.RectF;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.algorithm.TGFaceState;

/**
 * State of the face collection after one frame, filled by the native pipeline: whether a face is
 * held, the prompt code for the customer, depth and quality verdicts.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenFaceState extends TGFaceState {
    public boolean hasFace;
    public boolean goodDepth;
    public boolean qualityInterpret;
    public int qualityStatus;
    public int messageCodeValue;
    public RectF singleWillnessRect;

    public boolean hasTarget() {
        return hasFace;
    }

    public int getMessageCode() {
        return messageCode;
    }

    @Override
    public String toString() {
        return "PelsafenFaceState{hasFace=" + hasFace + ", messageCode=" + messageCode + ", goodDepth=" + goodDepth + '}';
    }
}
