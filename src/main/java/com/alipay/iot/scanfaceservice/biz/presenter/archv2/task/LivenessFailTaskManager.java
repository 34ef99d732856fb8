/*
 * Decides whether a flow may restart capture after a liveness or feature-compare failure. It does
 * this by comparing the failure counters in LivenessFailTaskData against a limit that initConfig
 * sets. When a retry is allowed, it resumes the presenter and resets the engine config. reset
 * clears the counters and the flag but keeps the limit.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import app.quavorio.config2.DetectConfig;
import app.face.light.LightVerifyConfig;
import app.text.LogHelper2;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFaceBasePresenter;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 活体失败管理类
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api",
        Level = "product", Product = "业务组件")
public class LivenessFailTaskManager {
    public static final LivenessFailTaskManager instance = new LivenessFailTaskManager();
    private static final String TAG = "LivenessFailTaskManager";

    public static LivenessFailTaskManager getInstance() {
        return instance;
    }

    /**
     * 判断活体失败后是否可以重新开始采集
     */
    public boolean handleLivenessFail(ZFaceFlowData facePresenterData) {
        LivenessFailTaskData livenessFailTaskData = facePresenterData.livenessFailTaskData;
        //根据活体失败次数来判断
        if (livenessFailTaskData.mCurLivenessFailCount < livenessFailTaskData.mMaxLivenessFailCount) {
            ZFacePresenter.getInstance().internal_resume();
            ZFacePresenter.getInstance().internal_resetAndConfigPelsafen();
            return true;
        } else {
            return false;
        }
    }

    public void initConfig(ZFaceFlowData facePresenterData) {
        LivenessFailTaskData livenessFailTaskData = facePresenterData.livenessFailTaskData;
        //轻认证时只允许循环1次
        if (LightVerifyConfig.instance.lightVerifyEnable) {
            livenessFailTaskData.mMaxLivenessFailCount = 1;
            return;
        }

        // Reads alg/max_liveness_num, defaulting to 5 in verify mode one and 1 otherwise.
        livenessFailTaskData.mMaxLivenessFailCount = BizConfig.getInstance().getConfig("alg", "max_liveness_num",
                DetectConfig.instance.isVerifyModeOne()? 5:1).intValue();

        // Depth mode or elastic search overrides any configured value with 1.
        if (DetectConfig.instance.depthEnabled || ((ZFaceBasePresenter) ZFacePresenter.getInstance()).isElasticSearch()) {
            livenessFailTaskData.mMaxLivenessFailCount = 1;
        }
        BioLog.d(TAG, LogHelper2.create("initConfig, mMaxLivenessFailCount = ").append(livenessFailTaskData.mMaxLivenessFailCount).toString());
    }

    public void onLivenessFail(ZFaceFlowData facePresenterData) {
        LivenessFailTaskData livenessFailTaskData = facePresenterData.livenessFailTaskData;
        livenessFailTaskData.mLivenessFailed = true;
        ++livenessFailTaskData.mCurLivenessFailCount;
    }

    /**
     * 当特征比对失败流程结束时，判断一下是否可以继续回到起点直接重新开始采集
     */
    public boolean onVerifySuccessNotFound(ZFaceFlowData facePresenterData) {
        LivenessFailTaskData livenessFailTaskData = facePresenterData.livenessFailTaskData;
        // Pre-increment counts this failure before comparing. With a limit of 3, the first two
        // failures restart and the third returns false.
        boolean toReset = ++livenessFailTaskData.verifyFail < livenessFailTaskData.mMaxLivenessFailCount;
        if (toReset) {
            BioLog.d(TAG, LogHelper2.create("route|onComplete FeatureVerifyFailed, failedTimes:").append(livenessFailTaskData.verifyFail)
                    .append(", maxTimes:").append(livenessFailTaskData.mMaxLivenessFailCount).toString());
            ZFacePresenter.getInstance().internal_resume();
            ZFacePresenter.getInstance().internal_resetAndConfigPelsafen();
            return true;
        }
        return false;
    }

    public void reset(ZFaceFlowData facePresenterData) {
        LivenessFailTaskData livenessFailTaskData = facePresenterData.livenessFailTaskData;
        livenessFailTaskData.mCurLivenessFailCount = 0;
        livenessFailTaskData.verifyFail = 0;
        livenessFailTaskData.mLivenessFailed = false;
    }
}
