package com.alipay.zoloz.pelsafen.algorithm;

import android.graphics.Rect;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The camera the frames come from: name, intrinsics, colour-to-depth extrinsics, mirroring,
 * region of interest and frame pool.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenCameraConfig {
    public String cameraName;
    public float[] colorIntrin;
    public float[] depthIntrin;
    public float[] color2depthExtrin;
    public boolean isAligned;
    public boolean isMirror;
    public boolean bUseNativeCom;
    public Rect roiRect;
    public int mCameraCapTypes;
    public int mDetectInterVal;
    public int mMaxFramePoolSize;
}
