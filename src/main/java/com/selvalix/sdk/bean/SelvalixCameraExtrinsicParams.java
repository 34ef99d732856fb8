/*
 * Serializable holder of one calibration's extrinsics: nine rotation values and three translation
 * values, all zero until set; toString prints them on separate lines.
 */
package com.selvalix.sdk.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

/** IR-to-RGB extrinsics of a calibration: a 3x3 rotation (row-major) and a translation. */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class SelvalixCameraExtrinsicParams implements Serializable {
    /**
     * Index r*3+c holds row r, column c, so index 5 is row 1, column 2.
     */
    public double[] rotationMatrix = new double[9];
    public double[] translationVector = new double[3];

    @Override
    public String toString() {
        return "\nrotationMatrix:" + java.util.Arrays.toString(rotationMatrix)
                + "\ntranslationVector:" + java.util.Arrays.toString(translationVector);
    }
}
