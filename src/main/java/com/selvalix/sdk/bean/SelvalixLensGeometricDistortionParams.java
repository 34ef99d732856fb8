/*
 * Holds a lens's radial and tangential distortion coefficients as serializable arrays.
 */
package com.selvalix.sdk.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class SelvalixLensGeometricDistortionParams implements Serializable {
    // 镜头/投影仪, 几何失真
    public double[] radialCoeffs;
    public double[] tangentialCoeffs;

    /**
     * Allocates three radial and two tangential zeroed slots, which means no distortion until they
     * are filled.
     */
    public SelvalixLensGeometricDistortionParams() {
        radialCoeffs = new double[3]; // 径向系数
        tangentialCoeffs = new double[2]; // 切向系数
    }

    /**
     * Reads indexes 0 to 2 and 0 to 1, so neither array may be null or shorter than that.
     */
    @Override
    public String toString() {
        return "\nradialCoeffs:" + radialCoeffs[0] + "," + radialCoeffs[1] + "," + radialCoeffs[2]
                + ", "
                + "\ntangentialCoeffs:" + tangentialCoeffs[0] + "," + tangentialCoeffs[1];
    }
}
