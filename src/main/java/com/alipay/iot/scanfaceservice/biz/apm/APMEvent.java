/*
 * Holds string keys for performance events: four phase keys in begin and end pairs, and an enum
 * that gives each traced timing a name and a numeric code from 1 to 16.
 */
package com.alipay.iot.scanfaceservice.biz.apm;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice",
        ExportJarName = "api",
        Level = "product",
        Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public interface APMEvent {

    /**
     * Each phase key has a matching key ending in "end"; the constant names mix case in that
     * suffix, but all the string values are lowercase.
     */
    String VD_PHASE1_TIME = "vd_phase1_time";

    String VD_PHASE1_TIMEend = "vd_phase1_timeend";

    String VD_PHASE2_TIME = "vd_phase2_time";

    String VD_PHASE2_TIMEend = "vd_phase2_timeend";

    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice",
            ExportJarName = "api",
            Level = "product",
            Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    enum APMEventTrace {
        FIRST_CAMERA_FRAME("firstCameraFrame",1), // 相机操作执行时间
        FIRST_PELSAFEN_FRAME("firstPelsafenFrame",2), // 首帧
        FACE_IMAGE_TIME("faceImageTime",3),
        FACE_CAPTURE_TIME("faceCaptureTime",4),   // 抓拍执行时间
        LIVE_NESS_TIME("livenessTime",5),        // 活体检测时间
        extractAlgFeatureGap("extractAlgFeatureGap",6), // 特征提取GAP时间
        EXTRACT_FEATURE_TIME("extractFeatureTime",7),   // 特征提取执行时间
        searchAlgGap("searchAlgGap",8),                  // 照片查询GAP时间
        searchTime("searchTime",9),                     //照片查询执行时间

        algTime("algTime",10),                          //算法时间

        recoTime("recoTime",11),

        verifyTime("verifyTime",12),

        blobTime("blobTime",13),

        uploadTime("uploadTime",14),                    //上传包耗时

        totalTime("totalTime",15),                      //总耗时

        faceVerifyTime("faceVerifyTime",16);             //人脸核验耗时


        public int code;
        public String name;

        /**
         * Arguments come name first and code second, the reverse of the field order, so each
         * constant lists its string before its number.
         */
        APMEventTrace(String name,int code) {
            this.code = code;
            this.name = name;
        }
    }
}
