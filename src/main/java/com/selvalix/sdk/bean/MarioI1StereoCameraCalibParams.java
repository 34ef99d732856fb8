/*
 * Groups the calibration of an IR camera and an RGB camera with the extrinsic parameters from IR
 * to RGB into one serializable value; toString joins the three parts and prints null for any field
 * left unset.
 */
package com.selvalix.sdk.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class MarioI1StereoCameraCalibParams implements Serializable {
    public SelvalixSingleCameraCalibParams irCameraCalibParams;
    public SelvalixSingleCameraCalibParams rgbCameraCalibParams;
    public SelvalixCameraExtrinsicParams ir2rgbExtrinsicParams;

    @Override
    public String toString() {
        return "irCameraCalibParams:" + irCameraCalibParams
                +", rgbCameraCalibParams:" + rgbCameraCalibParams
                + ", ir2rgbExtrinsicParams:" + ir2rgbExtrinsicParams;
    }
}
