/*
 * Handles verify events while the presenter runs in elastic search mode, turning Pelsafen face
 * results into a group result on ZFaceFlowData and then firing the presenter's group callback and
 * idle uploads. onLocalVerifySuccess drops matches flagged as liveness risks and routes the rest
 * through the presenter's internal_onGroupVerifySuccess. onGroupVerifySuccess builds the local
 * verify data, group result and library info from the first person, then reports and uploads.
 * onVerifyFail uploads, then either rewrites a retValue 3 result into a reported group result or
 * hands off to Local4TaskManager. Every path depends on ZFacePresenter.createInstance having run.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import app.text.LogHelper2;
import app.verify.callback.VerifyDecision;
import app.quavorio.config2.DetectConfig;
import app.face.verify.Local4CheckManager;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.LocalVerifyData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceLiveness;
import com.alipay.zoloz.pelsafen.face.PelsafenFeatureLibInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenPersonInfo;

import java.util.ArrayList;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ElasticVerifyTaskManager {
    private static final String TAG = "ElasticVerifyTaskManager";
    /**
     * Eagerly created singleton with no fields of its own.
     */
    public static ElasticVerifyTaskManager instance = new ElasticVerifyTaskManager();

    public static ElasticVerifyTaskManager getInstance() {
        return instance;
    }

    /**
     * pelsafenFaceData may be null, giving no feature result and null library info. When it is
     * non-null, its person list must have at least one entry, because index 0 is read unchecked.
     */
    public void onGroupVerifySuccess(VerifyDecision verifyDecision, PelsafenFaceData pelsafenFaceData, ZFaceFlowData zFaceFlowData) {
        // Both early returns happen before any data is read, so non-elastic or 1:1 flows leave
        // zFaceFlowData untouched. zFaceFlowData itself must be non-null.
        if (!ZFacePresenter.getInstance().isElasticSearch()) return;
        if (zFaceFlowData.quavoRio1V1TaskData.is1V1Verify) {
            return;
        }
        PelsafenFeatureLibInfo pelsafenFeatureLibInfo = null;
        // Uses the first person's feature result; null face data passes null to the builder.
        LocalVerifyData localVerifyData = ZFaceFlowUtils.buildLocalVerifyResultFor1vN(pelsafenFaceData == null ? null : ((PelsafenPersonInfo)pelsafenFaceData.getPersonInfo().get((int)0)).getFeatureVerifyResult(), zFaceFlowData);
        // Starts as true and is cleared only when the builder returned local verify data.
        boolean localVerifyDataMissing = true;
        boolean autoConfirm = false;
        // Auto-confirm is set whenever face data is present and depth is enabled; no other setting
        // is consulted.
        if (pelsafenFaceData != null && DetectConfig.instance.depthEnabled) {
            AlipayLoggerFactory.getSequenceLogger().add("localWillAutoConfirm").param("speedyMode", String.valueOf(true)).param("authConfirm", "true").submit();
            BioLog.i(TAG, "checkAuthConfirm speedyMode=true,ret=true");
            autoConfirm = true;
        }
        FeatureVerifyResult featureVerifyResult = pelsafenFaceData == null ? null : ((PelsafenPersonInfo)pelsafenFaceData.getPersonInfo().get((int)0)).getFeatureVerifyResult();
        if (localVerifyData != null) {
            localVerifyDataMissing = false;
        }
        // Group result and library info are stored before the local verify data is attached to
        // mGroupResult and before the presenter callback fires.
        ZFaceFlowUtils.setGroupResult(featureVerifyResult, autoConfirm, localVerifyDataMissing, zFaceFlowData);
        // With null face data this stays null, the initial value of the local above.
        PelsafenFeatureLibInfo featureLibInfo = pelsafenFaceData == null ? pelsafenFeatureLibInfo : ((PelsafenPersonInfo)pelsafenFaceData.getPersonInfo().get((int)0)).getFeatureLibInfo();
        ZFaceFlowUtils.setFeatureLibInfo(featureLibInfo, zFaceFlowData);
        zFaceFlowData.mGroupResult.localVerifyData = localVerifyData;
        ZFaceFlowUtils.newAllowRelease(zFaceFlowData);
        // Report first, then trigger the two idle upload steps.
        ZFacePresenter.getInstance().internal_callbackGroupResult();
        ZFacePresenter.getInstance().internal_idleUploadDataReflux();
        ZFacePresenter.getInstance().internal_idleUploadNineShoot();
    }

    /**
     * Returns without any action in either mode; zFaceFlowData is never read.
     */
    public void onLivenessFail(ZFaceFlowData zFaceFlowData) {
        if (!ZFacePresenter.getInstance().isElasticSearch()) return;
    }

    public void onLocalVerifySuccess(PelsafenFaceData pelsafenFaceData) {
        if (!ZFacePresenter.getInstance().isElasticSearch()) return;
        // Null face data skips the risk filter and is still passed on to the presenter.
        if (pelsafenFaceData != null && this.isNeedIgnoreLocalSearchResultForElasticSearch(pelsafenFaceData)) {
            BioLog.d(TAG, "ignore local result");
            return;
        }
        AlipayLoggerFactory.getSequenceLogger().add("localVerifyLink").param("is1V1Verify", "false").submit();
        ZFacePresenter.getInstance().internal_onGroupVerifySuccess(pelsafenFaceData);
    }

    // A local match of a face flagged as a liveness risk is not trusted in elastic search mode.
    private boolean isNeedIgnoreLocalSearchResultForElasticSearch(PelsafenFaceData pelsafenFaceData) {
        if (!ZFacePresenter.getInstance().isElasticSearch()) {
            return false;
        }
        // A null or empty person list counts as no risk. Only the first person is checked: a first
        // person with is_risk true is ignored, while a risk flag on a later person is not seen.
        ArrayList personInfo = pelsafenFaceData.getPersonInfo();
        if (personInfo != null && !personInfo.isEmpty()) {
            PelsafenFaceLiveness faceLiveness = ((PelsafenPersonInfo)personInfo.get(0)).getFaceLiveness();
            if (faceLiveness != null && faceLiveness.is_risk) {
                BioLog.d(TAG, "isNeedIgnoreLocalSearch case 1");
                return true;
            }
        }
        return false;
    }

    public void onVerifyFail(VerifyDecision verifyDecision, GroupResult groupResult, PelsafenFaceData pelsafenFaceData, ZFaceFlowData zFaceFlowData) {
        // Unlike the success path, the 1:1 check comes before the elastic mode check, and it reads
        // zFaceFlowData in every mode.
        if (zFaceFlowData.quavoRio1V1TaskData.is1V1Verify) {
            BioLog.d(TAG, "ignore onVerifyFail on 1V1Verify");
            return;
        }
        if (ZFacePresenter.getInstance().isElasticSearch()) {
            // The uploads are triggered before the result is inspected, so they happen even when
            // no feature result is found.
            ZFacePresenter.getInstance().internal_idleUploadDataReflux();
            ZFacePresenter.getInstance().internal_idleUploadNineShoot();
            FeatureVerifyResult featureVerifyResult = ZFacePresenter.getInstance().internal_getFeatureVerifyResult(pelsafenFaceData);
            if (featureVerifyResult != null) {
                // The needChangeAssist0-with-mode-four branch takes precedence: while it applies,
                // the Local4 check is never tried, even when retValue is not 3.
                if (BizConfig.getInstance().getConfig("business", "needChangeAssist0", false).booleanValue() && DetectConfig.instance.isVerifyModeFour()) {
                    // Exceptions from the rewrite, such as an empty person list, are logged and
                    // swallowed so the failure handler ends normally.
                    try {
                        // Only retValue 3 is rewritten. It is reported as a group result with
                        // auto-confirm false, and the missing flag comes from whether the builder
                        // returned data.
                        if (featureVerifyResult.retValue == 3) {
                            BioLog.w(TAG, "need_change_assist0=true, so 4->0");
                            AlipayLoggerFactory.getBehaviorLogger().addBehavior("elasticLocalVerify4to0");
                            LocalVerifyData localVerifyData = ZFaceFlowUtils.buildLocalVerifyResultFor1vN(((PelsafenPersonInfo)pelsafenFaceData.getPersonInfo().get((int)0)).getFeatureVerifyResult(), zFaceFlowData);
                            ZFaceFlowUtils.setGroupResult(((PelsafenPersonInfo)pelsafenFaceData.getPersonInfo().get((int)0)).getFeatureVerifyResult(), false, localVerifyData == null, zFaceFlowData);
                            ZFaceFlowUtils.setFeatureLibInfo(((PelsafenPersonInfo)pelsafenFaceData.getPersonInfo().get((int)0)).getFeatureLibInfo(), zFaceFlowData);
                            // Here the local data goes on the groupResult argument, which must be
                            // non-null, rather than on zFaceFlowData.mGroupResult.
                            groupResult.localVerifyData = localVerifyData;
                            ZFacePresenter.getInstance().internal_callbackGroupResult();
                        }
                    }
                    catch (Exception exception) {
                        BioLog.e(TAG, LogHelper2.create("need_change_assist0=true, Exception:").append(exception.getMessage()).toString());
                    }
                } else if (Local4CheckManager.needLocal4Check(featureVerifyResult, zFaceFlowData.mOfflineTokenEnabled)) {
                    Local4TaskManager.getInstance().local4CheckFlow(pelsafenFaceData, zFaceFlowData);
                }
            } else {
                BioLog.e(TAG, "onVerifyFail, fvr is null?");
            }
        }
    }

}
