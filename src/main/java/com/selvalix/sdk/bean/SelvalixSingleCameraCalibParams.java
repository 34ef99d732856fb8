/*
 * Pairs one camera's distortion coefficients with its intrinsics in a serializable value; the
 * stereo calibration holds one of these per camera.
 */
package com.selvalix.sdk.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class SelvalixSingleCameraCalibParams implements Serializable {
    // 单相机标定结构体
    // 镜头/投影仪, 几何失真
    public SelvalixLensGeometricDistortionParams lensGeometricDistortionParams;
    // 相机内参
    public SelvalixCameraIntrinsicParams cameraIntrinsicParams;

    /**
     * Leaves both parts null; callers assign them, and toString prints null for any part left
     * unset.
     */
    public SelvalixSingleCameraCalibParams() {
    }

    @Override
    public String toString() {
        return "\nlensGeometricDistortionParams:" + lensGeometricDistortionParams
                +", \ncameraIntrinsicParams:" + cameraIntrinsicParams
                ;
    }
}
