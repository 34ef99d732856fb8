/*
 * Plain data holders for camera calibration. CameraParameter carries one camera's focal lengths,
 * optical center and five distortion terms, and CameraExtrinsicParameter carries nine rotation
 * values and three translation values. BinoStereoDepth fills one extrinsic and two intrinsic
 * instances from EEPROM and passes them to its native setup.
 */
package com.alipay.iot.mapp.dualcamcalib;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-component-hardware",
    ExportJarName="unknown",
    Level="product",
    Product="业务组件")
public class AntIntriParameter {
    @MpaasClassInfo(BundleName="iot-component-hardware",
        ExportJarName="unknown",
        Level="product",
        Product="业务组件")
    public static class CameraParameter {
        public float fx; // focal length x
        public float fy; // focal length y
        public float cx; // optical center x
        public float cy; // optical center y

        /* Distortion */
        public float dt1;
        public float dt2;
        public float dt3;
        public float dt4;
        public float dt5;
    } // CameraParameter

    @MpaasClassInfo(BundleName="iot-component-hardware",
        ExportJarName="unknown",
        Level="product",
        Product="业务组件")
    public static class CameraExtrinsicParameter {
        /**
         * Nine rotation values are read in order, followed by three translation values, each from
         * its own four-entry group of BinoStereoDepth's stored block.
         */
        public float rotation1;
        public float rotation2;
        public float rotation3;
        public float rotation4;
        public float rotation5;
        public float rotation6;
        public float rotation7;
        public float rotation8;
        public float rotation9;
        public float translation1;
        public float translation2;
        public float translation3;
    } // CameraExtrinsicParameter
}
