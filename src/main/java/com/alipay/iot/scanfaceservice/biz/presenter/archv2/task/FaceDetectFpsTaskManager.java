/*
 * Throttles how often camera frames are passed on during detection, and changes the target rate as
 * faces enter and leave. initConfig loads per-scene rates and an optional fixed interval into the
 * flow's faceDetectFpsTaskData. Face-in, face-out and verify events then change
 * mCurrentDetectionFps through applyDetectionFps. canDeliverFrame2PelsafenOnDetecting compares the
 * time since the last delivery against that rate. onDeliverFrame records each delivery, which
 * restarts the window. reset clears only the timestamp, while resetScene drops the interval and
 * sets both face rates back to the default maximum.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import app.quavorio.config2.DetectConfig;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class FaceDetectFpsTaskManager {
    private static final String TAG = "FaceDetectFpsTaskManager";
    public static final FaceDetectFpsTaskManager instance = new FaceDetectFpsTaskManager();

    public static FaceDetectFpsTaskManager getInstance() {
        return instance;
    }

    /**
     * Rejects zero and negative values, which keeps the 1000 / fps division in the throttle check
     * from dividing by zero.
     */
    public final void applyDetectionFps(ZFaceFlowData zFaceFlowData, int fps) {
        if (fps <= 0) {
            BioLog.w(TAG, "wrong detection fps value, ignored");
            return;
        }
        zFaceFlowData.faceDetectFpsTaskData.mCurrentDetectionFps = fps;
        BioLog.d(TAG, "setNoFaceDetectionFPS:" + fps);
    }

    public boolean canDeliverFrame2PelsafenOnDetecting(ZFaceFlowData zFaceFlowData) {
        // Throttling applies only to detect-only entry or pre-capture. In every other mode each
        // frame passes.
        if (!zFaceFlowData.mOnlyDetectEntry && !zFaceFlowData.isPreCapture) {
            return true;
        }
        // A positive fixed interval takes precedence. Otherwise the interval is whole milliseconds
        // per frame: 30 fps gives 33 ms and 5 fps gives 200 ms.
        long interval = zFaceFlowData.faceDetectFpsTaskData.mCurrentDetectInterval > 0 ? zFaceFlowData.faceDetectFpsTaskData.mCurrentDetectInterval : 1000 / zFaceFlowData.faceDetectFpsTaskData.mCurrentDetectionFps;
        // Example at 30 fps: a frame 20 ms after the last delivery is dropped, and one at 40 ms
        // passes. This check does not update the timestamp; onDeliverFrame does.
        if (System.currentTimeMillis() - zFaceFlowData.faceDetectFpsTaskData.mLastDeliverFrameTimestamp < interval) {
            BioLog.d(TAG, "ignore camera frame due to fps limitation, current fps:"
                    + zFaceFlowData.faceDetectFpsTaskData.mCurrentDetectionFps
                    + " mDetectInterval:"
                    + zFaceFlowData.faceDetectFpsTaskData.mCurrentDetectInterval);
            return false;
        }
        return true;
    }

    public void initConfig(ZFaceFlowData zFaceFlowData, BioAppDescription bioAppDescription) {
        // App-description overrides replace the defaults only when present. The value must be an
        // Integer, or the cast throws.
        if (bioAppDescription.getExtProperty("noFaceDetectionFps") != null) {
            zFaceFlowData.faceDetectFpsTaskData.mNoFaceDetectionFps = (Integer) bioAppDescription.getExtProperty("noFaceDetectionFps");
        }
        if (bioAppDescription.getExtProperty("hasFaceDetectionFps") != null) {
            zFaceFlowData.faceDetectFpsTaskData.mHasFaceDetectionFps = (Integer) bioAppDescription.getExtProperty("hasFaceDetectionFps");
        }

        // A perfLevel above 1 caps the default rate at perfLevelDetectionFps, which falls back to
        // 5. Levels 0 and 1 keep 30.
        int perfLevel = BizConfig.getInstance().getConfig("business", "perfLevel", 0);
        if (perfLevel > 1) {
            int targetFps = BizConfig.getInstance().getConfig("business", "perfLevelDetectionFps", FaceDetectFpsTaskData.DETECTION_FPS_PERF_LEVEL_MAX);
            BioLog.w(TAG, "performance downgrade, force fps to " + targetFps);
            zFaceFlowData.faceDetectFpsTaskData.mDetectionFpsDefaultMax = targetFps;
        } else {
            zFaceFlowData.faceDetectFpsTaskData.mDetectionFpsDefaultMax = FaceDetectFpsTaskData.DETECTION_FPS_MAX;
        }
        // The current rate starts at this default maximum, not at the no-face rate.
        applyDetectionFps(zFaceFlowData, zFaceFlowData.faceDetectFpsTaskData.mDetectionFpsDefaultMax);

        Object interval_rate_obj = bioAppDescription.getExtProperty("interval_rate");
        if (interval_rate_obj != null) {
            // This value must be a Long; an Integer would make the cast throw.
            zFaceFlowData.faceDetectFpsTaskData.mDetectInterval = (Long) interval_rate_obj;
        }

        // The fixed interval is activated only for detect-only entry. In other modes
        // mDetectInterval is stored, but mCurrentDetectInterval stays -1 and the rate is used
        // instead.
        if (zFaceFlowData.mOnlyDetectEntry) {
            if (zFaceFlowData.faceDetectFpsTaskData.mDetectInterval > 0) {
                final long interval = zFaceFlowData.faceDetectFpsTaskData.mDetectInterval;
                if (interval <= 0) {
                    BioLog.w(TAG, "wrong detection fps value, ignored");
                } else {
                    zFaceFlowData.faceDetectFpsTaskData.mCurrentDetectInterval = interval;
                    BioLog.d(TAG, "setDetectInterval:" + interval);
                }
            }
        }
        BioLog.d(TAG, "initConfig, current fps:"
                + zFaceFlowData.faceDetectFpsTaskData.mCurrentDetectionFps
                + ", mDetectInterval:"
                + zFaceFlowData.faceDetectFpsTaskData.mCurrentDetectInterval);
    }

    public void onDeliverFrame(ZFaceFlowData zFaceFlowData) {
        zFaceFlowData.faceDetectFpsTaskData.mLastDeliverFrameTimestamp = System.currentTimeMillis();
    }

    /**
     * In pre-capture the face-present rate is applied. Otherwise, with depth enabled, the default
     * maximum is restored. In any other case the rate is left unchanged.
     */
    public void onFaceIn(ZFaceFlowData zFaceFlowData) {
        if (zFaceFlowData.isPreCapture) {
            applyDetectionFps(zFaceFlowData, zFaceFlowData.faceDetectFpsTaskData.mHasFaceDetectionFps);
        } else if (DetectConfig.instance.depthEnabled) {
            applyDetectionFps(zFaceFlowData, zFaceFlowData.faceDetectFpsTaskData.mDetectionFpsDefaultMax);
        }
    }

    public void onFaceOut(ZFaceFlowData zFaceFlowData) {
        if (DetectConfig.instance.depthEnabled || zFaceFlowData.isPreCapture) {
            applyDetectionFps(zFaceFlowData, zFaceFlowData.faceDetectFpsTaskData.mNoFaceDetectionFps);
        }
    }

    public void onStartVerify(ZFaceFlowData zFaceFlowData) {
        // Verification runs at the full 30 fps even when perfLevel capped the default rate.
        applyDetectionFps(zFaceFlowData, FaceDetectFpsTaskData.DETECTION_FPS_MAX);
    }

    public void reset(ZFaceFlowData zFaceFlowData) {
        // A timestamp of zero lets the next throttle check pass immediately.
        zFaceFlowData.faceDetectFpsTaskData.mLastDeliverFrameTimestamp = 0;
    }

    public void resetScene(ZFaceFlowData zFaceFlowData) {
        zFaceFlowData.faceDetectFpsTaskData.mCurrentDetectInterval = -1;
        zFaceFlowData.faceDetectFpsTaskData.mDetectInterval = -1;

        // This chained assignment sets both face rates to mDetectionFpsDefaultMax. Values taken
        // from the app description are dropped until initConfig runs again.
        zFaceFlowData.faceDetectFpsTaskData.mHasFaceDetectionFps =
                zFaceFlowData.faceDetectFpsTaskData.mNoFaceDetectionFps = zFaceFlowData.faceDetectFpsTaskData.mDetectionFpsDefaultMax;
    }
}
