/*
 * Holds per-flow frame-rate throttling state. Rates default to 30, intervals start at -1 (unset),
 * and the last-delivery timestamp starts at 0 so the first frame passes the throttle check.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class FaceDetectFpsTaskData {

    public static final int DETECTION_FPS_MAX = 30;
    public static final int DETECTION_FPS_PERF_LEVEL_MAX = 5;

    public int mDetectionFpsDefaultMax = DETECTION_FPS_MAX;

    public long mLastDeliverFrameTimestamp = 0;

    public long mDetectInterval = -1;

    public int mNoFaceDetectionFps = DETECTION_FPS_MAX;
    public int mHasFaceDetectionFps = DETECTION_FPS_MAX;
    public int mCurrentDetectionFps = DETECTION_FPS_MAX;
    public long mCurrentDetectInterval = -1;

}
