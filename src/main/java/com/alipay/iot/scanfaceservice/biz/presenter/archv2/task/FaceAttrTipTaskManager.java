/*
 * Decides which face-attribute tips (glasses, hat, bangs, mask) are enabled for a flow, and turns
 * the attributes detected on each frame into a UI state. initConfig must run first. It writes the
 * four flags into the flow's faceAttrTipTaskData and sets detectFaceAttr on the single shared
 * instance. onFrameStateUpdate then reads those flags for every frame, and reset clears both the
 * flags and detectFaceAttr.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import app.quavorio.config2.DetectConfig;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class FaceAttrTipTaskManager {
    private static final String TAG = "FaceAttrTipTaskManager";
    public static final FaceAttrTipTaskManager instance = new FaceAttrTipTaskManager();

    public static FaceAttrTipTaskManager getInstance() {
        return instance;
    }

    /**
     * Held on the singleton, so it is shared across flows. It is true when at least one tip was
     * enabled by the most recent initConfig.
     */
    public boolean detectFaceAttr = false;

    public void initConfig(ZFaceFlowData zFaceFlowData) {
        // -1000 means no local setting, so the value comes from BizConfig
        if (DetectConfig.instance.sunglassesDetect == -1000) {
            zFaceFlowData.faceAttrTipTaskData.isShowGlassesTip = BizConfig.getInstance().getConfig("capture", "showGlassesTip", false);
        } else {
            // Any value other than -1000 counts as a local setting. Only 1 turns the tip on, so 0,
            // 2 or any other value turns it off.
            zFaceFlowData.faceAttrTipTaskData.isShowGlassesTip = DetectConfig.instance.sunglassesDetect == 1;
        }
        if (DetectConfig.instance.hatDetect == -1000) {
            zFaceFlowData.faceAttrTipTaskData.isShowHatTip = BizConfig.getInstance().getConfig("capture", "showHatTip", false);
        } else {
            zFaceFlowData.faceAttrTipTaskData.isShowHatTip = DetectConfig.instance.hatDetect == 1;
        }
        if (DetectConfig.instance.bangsDetect == -1000) {
            zFaceFlowData.faceAttrTipTaskData.isShowBangsTip = BizConfig.getInstance().getConfig("capture", "showBangsTip", false);
        } else {
            zFaceFlowData.faceAttrTipTaskData.isShowBangsTip = DetectConfig.instance.bangsDetect == 1;
        }
        if (DetectConfig.instance.maskDetect == -1000) {
            zFaceFlowData.faceAttrTipTaskData.isShowMaskTip = BizConfig.getInstance().getConfig("capture", "showMaskTip", false);
        } else {
            zFaceFlowData.faceAttrTipTaskData.isShowMaskTip = DetectConfig.instance.maskDetect == 1;
        }
        // Reported by isDetectFaceAttrWhenDetecting. If all four tips are off, callers can skip
        // attribute detection entirely.
        detectFaceAttr = zFaceFlowData.faceAttrTipTaskData.isShowGlassesTip
                || zFaceFlowData.faceAttrTipTaskData.isShowBangsTip
                || zFaceFlowData.faceAttrTipTaskData.isShowHatTip
                || zFaceFlowData.faceAttrTipTaskData.isShowMaskTip;

        BioLog.d(TAG, "final face attr tip config: " + zFaceFlowData.faceAttrTipTaskData);
    }

    public boolean isDetectFaceAttrWhenDetecting() {
        return detectFaceAttr;
    }

    public void onFrameStateUpdate(FrameStateData frameStateData, ZFaceFlowData zFaceFlowData) {
        // Attributes are checked in a fixed priority: glasses, bangs, hat, mask. Only the first
        // attribute that is both enabled and detected sets uiDesState. If none match, the frame's
        // state is left as it was. Example: with the glasses and mask tips on and a frame showing
        // both, the state becomes 51.
        if (zFaceFlowData.faceAttrTipTaskData.isShowGlassesTip && frameStateData.withGlasses) {
            frameStateData.uiDesState = 51;
        } else if (zFaceFlowData.faceAttrTipTaskData.isShowBangsTip && frameStateData.withBangs) {
            frameStateData.uiDesState = 54;
        } else if (zFaceFlowData.faceAttrTipTaskData.isShowHatTip && frameStateData.withHat) {
            frameStateData.uiDesState = 53;
        } else if (zFaceFlowData.faceAttrTipTaskData.isShowMaskTip && frameStateData.withMask) {
            frameStateData.uiDesState = 52;
        }
    }

    /**
     * After this, isDetectFaceAttrWhenDetecting returns false and no tip state is set until
     * initConfig runs again.
     */
    public void reset(ZFaceFlowData zFaceFlowData) {
        zFaceFlowData.faceAttrTipTaskData.isShowGlassesTip = false;
        zFaceFlowData.faceAttrTipTaskData.isShowBangsTip = false;
        zFaceFlowData.faceAttrTipTaskData.isShowHatTip = false;
        zFaceFlowData.faceAttrTipTaskData.isShowMaskTip = false;
        detectFaceAttr = false;
    }
}
