/*
 * Turns local face-verification events into presenter calls, alerts and a filled group result in
 * the flow's ZFaceFlowData. Every handler except applyGroupResult does nothing unless DetectConfig
 * reports verify mode one. Success goes through onGroupVerifySuccess, which builds a data blob,
 * stores the verify result, feature library info and local verify data, then calls
 * internal_callbackGroupResult. Several failure paths first generate a blob and group result so
 * the callback carries data, and only then raise an alert built from a numeric code by
 * AlertManager.parseAlertData. onVerifyFail chooses its path from the verify result's retValue and
 * lets other task managers claim the not-found case first.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import app.quavorio.config2.DetectConfig;
import app.face.light.LightVerifyConfig;
import app.face.pelsafen.config.FaceDataUtils;
import app.face.pelsafen.config.PelsafenConfigFactory;
import app.face.verify.Local4CheckManager;
import app.face.verify.UploadManager;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.LocalVerifyData;
import com.alipay.iot.scanfaceservice.api.zface.manager.AlertManager;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter;
import com.alipay.iot.scanfaceservice.zim.constants.InvokeType;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceDataConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceLiveness;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地核身流程的事件处理
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product",
        Product = "业务组件")
public class LocalVerifyTaskManager {
    private static final String TAG = LocalVerifyTaskManager.class.getSimpleName();

    /**
     * Holds no per-flow state. onComplete is the only method here that writes shared static data,
     * namely FaceDataUtils.lastDeepLiveness.
     */
    public static final LocalVerifyTaskManager INSTANCE = new LocalVerifyTaskManager();

    public static LocalVerifyTaskManager getInstance() {
        return INSTANCE;
    }


    public final void applyGroupResult(FeatureVerifyResult featureVerifyResult, ZFaceFlowData zFaceFlowData) {
        // Every group-result write in this class passes through here with the same two flag
        // values.
        ZFaceFlowUtils.setGroupResult(featureVerifyResult, false, true, zFaceFlowData);
    }

    /**
     * 生成 Pelsafen 数据 blob 并写入 zFaceFlowData
     */
    public void generateBlob(String sessionTag, ZFaceFlowData zFaceFlowData) {
        if (!DetectConfig.instance.isVerifyModeOne()) {
            return;
        }

        // The blob is only built when idle upload is needed. Otherwise the flow's blob info is
        // left as it was.
        if (BizConfig.getInstance().needIdleUpload()) {
            Map<String, Object> blobMap = ZFacePresenter.getInstance().internal_generatePelsafenDataBlob(sessionTag);
            // A missing blob raises alert code 2 and leaves the blob info unset.
            if (blobMap == null) {
                BioLog.e(TAG, "generatePelsafenDataBlob is null");
                ZFacePresenter.getInstance().internal_onErrorEvent(AlertManager.parseAlertData(2));
                return;
            }

            byte[] result = (byte[]) blobMap.get("content");
            byte[] panoResult = (byte[]) blobMap.get("panoDigest");
            // The map must carry "isUTF8", since unboxing a null Boolean throws
            // NullPointerException.
            boolean utf8 = (Boolean) blobMap.get("isUTF8");
            BioLog.d(TAG, "generateBlob before setBlobInfo");
            ZFaceFlowUtils.setBlobInfo(result, panoResult, utf8, zFaceFlowData);
        }
    }

    /**
     * 生成异步回流数据并回调上传
     */
    public void internalStop(UploadManager uploadManager, ZFaceFlowData zFaceFlowData) {
        if (!DetectConfig.instance.isVerifyModeOne()) {
            return;
        }

        if (!zFaceFlowData.livenessFailTaskData.mLivenessFailed) { // 对于活体失败，不需要生成data数据回流了
            // 创建异步数据回流对象
            BioUploadItem blugeData = uploadManager.generateAsyncUploadData(InvokeType.ASYNC_UPLOAD);
            BioLog.i(TAG, "generateRefluxData : " + blugeData);
            // A null upload item means nothing is handed to the reflux callback.
            if (blugeData != null) {
                ZFacePresenter.getInstance().internal_onDataReflux(blugeData);
            }
        }
    }

    /**
     * 记录 liveness 分数
     */
    public void onComplete(int retCode, PelsafenFaceData data) {
        if (!DetectConfig.instance.isVerifyModeOne()) {
            return;
        }

        // 设置liveness分数
        if (data != null && data.getPersonInfo() != null && data.getPersonInfo().size() > 0) {
            // Only the first person's liveness is used.
            PelsafenFaceLiveness pelsafenFaceLiveness = data.getPersonInfo().get(0).getFaceLiveness();
            if (pelsafenFaceLiveness != null) {
                HashMap<String, String> livenessScore = pelsafenFaceLiveness.livenessScore;
                if (livenessScore != null) {
                    // The map's string form overwrites the previous value on each call. If any
                    // step is null, the value from an earlier call remains.
                    FaceDataUtils.lastDeepLiveness = livenessScore.toString();
                }
            }
        }
    }

    /**
     * Alert code 30 is the same code the default branch of onVerifyFail raises.
     */
    public void onExtractFeatureFail() {
        if (DetectConfig.instance.isVerifyModeOne()) {
            ZFacePresenter.getInstance().internal_onErrorEvent(AlertManager.parseAlertData(30));
        }
    }

    public void onFaceIdMax() {
        if (DetectConfig.instance.isVerifyModeOne()) {
            // Raises alert code 35.
            ZFacePresenter.getInstance().internal_onErrorEvent(AlertManager.parseAlertData(35));
        }
    }

    public void onFaceIdRisk() {
        if (DetectConfig.instance.isVerifyModeOne()) {
            // Raises alert code 33.
            ZFacePresenter.getInstance().internal_onErrorEvent(AlertManager.parseAlertData(33));
        }
    }

    public void onGroupVerifySuccess(PelsafenFaceData data, ZFaceFlowData zFaceFlowData) {
        if (!DetectConfig.instance.isVerifyModeOne()) {
            return;
        }

        // Uses the "sync" session tag, like the other synchronous paths in this class.
        Map<String, Object> blobMap = ZFacePresenter.getInstance().internal_generatePelsafenDataBlob("sync");
        // The error is only reported while the callback still belongs to the current session.
        if (blobMap == null) {
            BioLog.e(TAG, "generatePelsafenDataBlob is null");
            // session 已变化时不再上报错误
            if (ZFacePresenter.getInstance().internal_checkCallbackEventSessionMatch(data)) {
                ZFacePresenter.getInstance().internal_onErrorEvent(AlertManager.parseAlertData(2));
            } else {
                BioLog.e(TAG, "generatePelsafenDataBlob is null but ignored due to session change ");
            }

            return;
        }

        byte[] result = (byte[]) blobMap.get("content");
        //用于埋点 blob size
        if (result != null) {
            // When content is null, mBlobSize keeps its previous value.
            zFaceFlowData.mBlobSize = result.length;
        }

        byte[] panoResult = (byte[]) blobMap.get("panoDigest");
        boolean utf8 = (Boolean) blobMap.get("isUTF8");

        // The frame is completed before the result checks, so an early return still leaves it
        // completed.
        ZFacePresenter.getInstance().internal_onFrameComplete(null);
        // 非 Light 流程时，缺少 FeatureVerifyResult 则直接返回
        if (!LightVerifyConfig.instance.lightVerifyEnable) {
            // An empty person list also returns early here.
            if (data == null || data.getPersonInfo() == null
                    || data.getPersonInfo().isEmpty()
                    || data.getPersonInfo().get(0) == null
                    || data.getPersonInfo().get(0).getFeatureVerifyResult() == null) {
                // On the light-verify path this guard is skipped. The code below still reads the
                // first person, so callers on that path must supply one.
                BioLog.e(TAG, "isGroupMeal, but getFeatureVerifyResult is null!");
                return;
            }
        }

        // 生成本地结果
        LocalVerifyData localVerifyData = ZFaceFlowUtils.buildLocalVerifyResultFor1vN(null, zFaceFlowData);

        // The verify result, feature library info and blob are all stored before localVerifyData
        // is attached. The callback fires last, so it sees the finished group result.
        applyGroupResult(data.getPersonInfo().get(0).getFeatureVerifyResult(), zFaceFlowData);
        ZFaceFlowUtils.setFeatureLibInfo(data.getPersonInfo().get(0).getFeatureLibInfo(), zFaceFlowData);
        ZFaceFlowUtils.setBlobInfo(result, panoResult, utf8, zFaceFlowData);
        zFaceFlowData.mGroupResult.localVerifyData = localVerifyData;
        ZFacePresenter.getInstance().internal_callbackGroupResult();
    }

    public void onLivenessFail(ZFaceFlowData zFaceFlowData) {
        if (!DetectConfig.instance.isVerifyModeOne()) {
            return;
        }

        generateBlob("sync", zFaceFlowData);

        // A null verify result is stored with livenessResult -3. The callback runs before alert
        // code 9 is raised.
        applyGroupResult(null, zFaceFlowData);
        zFaceFlowData.mGroupResult.livenessResult = -3;
        ZFacePresenter.getInstance().internal_callbackGroupResult();
        ZFacePresenter.getInstance().internal_onErrorEvent(AlertManager.parseAlertData(9));
    }

    public void onLocalVerifySuccess(PelsafenFaceData data) {
        if (!DetectConfig.instance.isVerifyModeOne()) {
            return;
        }

        // Tags the sequence log as not one-to-one, then hands control back to the presenter's
        // group-verify-success entry point.
        AlipayLoggerFactory.getSequenceLogger().add("localVerifyLink").param("is1V1Verify", "false").submit();

        // The presenter method receives the face data unchanged.
        ZFacePresenter.getInstance().internal_onGroupVerifySuccess(data);
    }

    public void onMultiFaceRisk() {
        if (DetectConfig.instance.isVerifyModeOne()) {
            // onMultiWillingness raises this same code 37.
            ZFacePresenter.getInstance().internal_onErrorEvent(AlertManager.parseAlertData(37));
        }
    }

    public void onMultiWillingness() {
        if (DetectConfig.instance.isVerifyModeOne()) {
            // Raises alert code 37.
            ZFacePresenter.getInstance().internal_onErrorEvent(AlertManager.parseAlertData(37));
        }
    }

    /**
     * normal 多人风险
     */
    public void onNormalMultiFaceRiskEvent(ZFaceFlowData zFaceFlowData) {
        if (DetectConfig.instance.isVerifyModeOne()) {
            // No group result is applied here, so the callback reports whatever mGroupResult
            // already holds, plus the new blob.
            generateBlob("sync", zFaceFlowData);
            ZFacePresenter.getInstance().internal_callbackGroupResult();
        }
    }

    public void onSingleWillingness() {
        if (DetectConfig.instance.isVerifyModeOne()) {
            // Raises alert code 36.
            ZFacePresenter.getInstance().internal_onErrorEvent(AlertManager.parseAlertData(36));
        }
    }

    /**
     * speedy 多人风险
     */
    public void onSpeedyMultiFaceRiskEvent(ZFaceFlowData zFaceFlowData) {
        if (DetectConfig.instance.isVerifyModeOne()) {
            // Follows the same steps as the normal multi-face path.
            generateBlob("sync", zFaceFlowData);
            ZFacePresenter.getInstance().internal_callbackGroupResult();
        }
    }


    /**
     * speedy单人风险检测点头
     */
    public void onSpeedySingleWillingnessEvent(boolean nodVideoCheckEnable, boolean nodActionCheckEnable,
                                               final PelsafenFaceData data, ZFaceFlowData zFaceFlowData) {
        if (!DetectConfig.instance.isVerifyModeOne()) {
            return;
        }

        // A true return means the short-person manager handled the event. Otherwise the face data
        // is added with the single-willingness-fail config.
        if (ShortPersonTaskManager.getInstance().onSpeedySingleWillingnessEvent(nodVideoCheckEnable, nodActionCheckEnable, data, zFaceFlowData)) {
            // do nothing
        } else {
            PelsafenFaceDataConfig pelsafenFaceDataConfig = PelsafenConfigFactory.buildSingleWillnessFailConfig();
            ZFacePresenter.getInstance().internal_addPelsafenFaceData(data, pelsafenFaceDataConfig);
        }
    }

    public void onVerifyFail(final PelsafenFaceData data, ZFaceFlowData zFaceFlowData) {
        if (!DetectConfig.instance.isVerifyModeOne()) {
            return;
        }

        FeatureVerifyResult featureVerifyResult = ZFacePresenter.getInstance().internal_getFeatureVerifyResult(data);
        BioLog.d(TAG, "onVerifyFail, featureVerifyResult: " + featureVerifyResult);
        // Case 1 lets the short-person and liveness-fail managers claim the result first. Only if
        // both decline does it report the result with alert code 31.
        switch (featureVerifyResult.retValue) {
            case 1: // VERIFY_SUCCESS_NOTFOUND
                BioLog.i(TAG, "FeatureVerifyResultVERIFY_SUCCESS_NOTFOUND");
                // 短人像判必过流程
                if (ShortPersonTaskManager.getInstance().onVerifySuccessNotFound(zFaceFlowData)) {
                    // do nothing
                    break;
                }

                // liveness fail 判必过失败流程
                if (LivenessFailTaskManager.getInstance().onVerifySuccessNotFound(zFaceFlowData)) {
                    // do nothing
                    break;
                }

                {
                    generateBlob("sync", zFaceFlowData);

                    applyGroupResult(featureVerifyResult, zFaceFlowData);
                    // Requires at least one person in the face data.
                    ZFaceFlowUtils.setFeatureLibInfo(data.getPersonInfo().get(0).getFeatureLibInfo(), zFaceFlowData);
                    ZFacePresenter.getInstance().internal_callbackGroupResult();

                    ZFacePresenter.getInstance().internal_onErrorEvent(AlertManager.parseAlertData(31));
                }

                break;
            // This branch neither calls back nor raises an alert. It only completes the frame and,
            // when the result has a factor, generates mobile4.
            case 3:
                ZFacePresenter.getInstance().internal_onFrameComplete(null);
                if (Local4CheckManager.hasFactor(featureVerifyResult)) {
                    ZFacePresenter.getInstance().internal_generateMobile4(data, featureVerifyResult);
                }

                break;
            default:
                // Fills the same group result as case 1, but raises alert code 30.
                generateBlob("sync", zFaceFlowData);

                applyGroupResult(featureVerifyResult, zFaceFlowData);
                // Like case 1, this reads the first person, so the face data must hold one.
                ZFaceFlowUtils.setFeatureLibInfo(data.getPersonInfo().get(0).getFeatureLibInfo(), zFaceFlowData);
                ZFacePresenter.getInstance().internal_callbackGroupResult();
                BioLog.e(TAG, "FeatureVerifyResult.VERIFY_FAILED");
                ZFacePresenter.getInstance().internal_onErrorEvent(AlertManager.parseAlertData(30));
                break;
        }
    }
}
