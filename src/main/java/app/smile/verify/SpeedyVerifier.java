/*
 * Implements the lite face-verification flow, reading most of its settings from the ParamsManager
 * singleton and from the parameter map given at construction. The constructor either sets up the
 * lite flow or, in detect mode, takes over the remoteLogId already held by ParamsManager.
 * isInterrupted checks the required identifiers and the biz config, and reports any failure
 * through doCallback with action 1001. onResultPending creates a new biz id and writes it into the
 * shared app description. buildResponse turns observer data into a SmileResponse, choosing an
 * ftoken processor from the 1:1 flag and the verify mode, and handleResult then uploads or caches
 * the reflow data for that result.
 */
package app.smile.verify;

import app.config.ParamsReader;
import app.precapture.ParamsManager;
import app.precapture.ParamsUtils;
import app.precapture.PreCaptureManager3;
import app.quavorio.alert.SmileDataManager;
import app.quavorio.alert.SupportCategoryInfo;
import app.quavorio.ftoken.processor.ConvertFtokenProcessor;
import app.quavorio.ftoken.processor.Fp1FtokenProcessor;
import app.quavorio.ftoken.processor.OfflineFtokenProcessor;
import app.quavorio.ftoken.processor.RemoteResultFtokenProcessor;
import app.quavorio.observer.SmileObserverData;
import quavorio.reflow.DataReflowUploader;
import quavorio.reflow.FaceTokenState;
import app.smile.model.SmileResponse;
import app.smile.model.SmileResponseListener;
import verify.speedy.ftoken.FtokenProcessor;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.ftoken.OfflineFtokenService;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.SmileToMetaInfo;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.rpc.ldc.RpcLdc;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.ui.MaintenanceQRDialog;
import com.alipay.zoloz.scanfaceui.api.observers.ObserverData;
import com.alipay.zoloz.scanfaceui.api.upload.DataReflowManager;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SpeedyVerifier extends BaseVerifier {
    private static final String TAG = "SpeedyVerifier";
    public Context context;
    /**
     * The caller's map, kept as given: it is returned as the verify config and read for
     * saveSmileData and enableDelayReflowData.
     */
    public Map<String, String> params;
    /**
     * Returned by getBizId and replaced in three places: the constructor (detect mode only),
     * isInterrupted when it passes, and onResultPending. Whichever of these ran last decides the
     * value.
     */
    public String remoteLogId;
    /**
     * Fixed at construction and returned unchanged by isKeepCamera.
     */
    public boolean enableLite;

    public SpeedyVerifier(Context context, Map<String, String> params) {
        this.context = context;
        this.params = params;
        // Only a value equal to "true", ignoring case, turns this on, so "TRUE" counts but "1"
        // does not. putAll copies the entries into a new map, so later edits to params do not
        // reach SmileDataManager.
        if (params.containsKey("saveSmileData") && "true".equalsIgnoreCase(params.get("saveSmileData"))) {
            Map bytesMap = new HashMap();
            bytesMap.putAll(this.params);
            SmileDataManager.getInstance().extraBytesMap = bytesMap;
        }
        this.enableLite = ParamsReader.isEnableLite(this.params);
        // In detect mode the lite flow is not initialised here, and the id ParamsManager already
        // holds is reused instead of creating one.
        if (!PreCaptureManager3.getInstance().isDetectMode()) {
            ParamsManager.getInstance().initLiteFlow(this.params);
        } else {
            this.remoteLogId = ParamsManager.getInstance().remoteLogId;
            BioLog.e(TAG, "mRemoteLogID:" + this.remoteLogId);
            PreCaptureManager3.getInstance().updateIds("", this.remoteLogId);
        }
    }

    @Override
    public void onResultPending() {
        BioLog.d(TAG, "beginNewVerify()...");
        // Each pending verify gets a fresh id, which getBizId returns from here on.
        this.remoteLogId = generateBizId();
        RpcLdc.parseLdcHeader(this.remoteLogId);
        ParamsUtils.getInstance().configureZimDescription(ParamsManager.getInstance().appDescription, this.remoteLogId, "lite");
        // Works on a copy, so adding remoteLogID does not change the shared bizDataMap in
        // ParamsManager.
        Map<String, String> bizData = new HashMap(ParamsManager.getInstance().bizDataMap);
        ParamsManager.getInstance().appDescription.addExtProperty("bizData", bizData);
        bizData.put("remoteLogID", this.remoteLogId);
        // The description lives in the singleton and carries over between verifies, so its zim id
        // is reset to null here.
        ParamsManager.getInstance().appDescription.setZimId(null);
    }

    @Override
    public BioAppDescription getBioAppDescription() {
        return ParamsManager.getInstance().appDescription;
    }

    @Override
    public String getBizConfigId() {
        return ParamsManager.getInstance().bizConfig;
    }

    @Override
    public String getComplexId() {
        String complexId = ParamsManager.getInstance().complexId;
        // Turns a missing complexId into an empty string, so callers never receive null.
        return complexId == null ? "" : complexId;
    }

    @Override
    public Map<String, String> getVerifyConfig() {
        return this.params;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public String getBizId() {
        return this.remoteLogId;
    }

    @Override
    public String getServiceId() {
        return ParamsManager.getInstance().getServiceId(this.params);
    }

    @Override
    public void handleResult(ObserverData data, SmileResponse smileResponse) {
        if (data instanceof SmileObserverData) {
            SmileObserverData smileData = (SmileObserverData) data;
            // The reflow branch needs both elastic search and a non-null groupResult. Otherwise
            // control falls to the ftoken branch below.
            if (ParamsManager.getInstance().quavoRioProvider.isElasticSearch() && smileData.groupResult != null) {
                // Boolean.parseBoolean returns false for null, so when the key is absent the data
                // is uploaded at once.
                boolean delayReflow = Boolean.parseBoolean((String) this.params.get("enableDelayReflowData"));
                if (delayReflow) {
                    BioLog.d(TAG, "enableDelayReflowData is true, return");
                    // The group result is kept under bizId for later instead of being uploaded
                    // now.
                    DataReflowManager.cacheGroupResult(smileData.bizId, smileData.groupResult);
                } else if (smileData.groupResult != null) {
                    uploadPartData(this.context, smileData, smileResponse);
                }
            } else if (smileResponse.extInfo.containsKey("ftoken")) {
                String ftoken = (String) smileResponse.extInfo.get("ftoken");
                // Uploads only ftokens that start with "AAAA" or "FACE", and only when delayed
                // reflow is off.
                if (ftoken != null && (ftoken.startsWith("AAAA") || ftoken.startsWith("FACE"))
                        && !Boolean.parseBoolean((String) this.params.get("enableDelayReflowData"))) {
                    // The uploader is created the first time it is needed and then reused.
                    if (this.partDataUploader == null) {
                        this.partDataUploader = new DataReflowUploader(this.context);
                    }
                    this.partDataUploader.uploadPartData(smileData.bizId, ftoken, smileData.offlineBarcode, smileData.groupResult, 100, null);
                }
            }
        }
    }

    @Override
    public boolean isKeepCamera() {
        return this.enableLite;
    }

    @Override
    public SmileResponse buildResponse(ObserverData data) {
        SmileResponse smileResponse = new SmileResponse();
        // Any other data type gets a response with default fields only.
        if (!(data instanceof SmileObserverData)) {
            BioLog.d(TAG, "onVerifyResult, response is " + smileResponse);
            return smileResponse;
        }
        SmileObserverData smileData = (SmileObserverData) data;

        // handle ftoken
        if (!TextUtils.isEmpty(smileData.fToken) && smileData.fToken.startsWith("fp1")) {
            smileData.resultFromRemote = true;
        }

        FtokenProcessor.FtokenProcessResult ftokenProcessResult = null;
        // Ftoken processing runs only for action 1000. For any other action ftokenProcessResult
        // stays null and the raw fToken is used.
        if (smileData.action == 1000) {
            boolean is1v1 = false;
            // is1v1 becomes true only when result is non-empty, parses to a JSON object, and
            // contains is1V1Verify. Result is parsed up to three times.
            if (!(TextUtils.isEmpty(smileData.result) || JSONObject.parseObject(smileData.result) == null || !JSONObject.parseObject(smileData.result).containsKey("is1V1Verify"))) {
                is1v1 = JSONObject.parseObject(smileData.result).getBooleanValue("is1V1Verify");
            }
            int verifyMode = ServiceManager.getInstance().getService(QuavoRioProviderService.class).getVerifyMode();
            // pick the ftoken processor by 1:1 flag and verify mode
            FtokenProcessor processor;
            // The 1:1 flag takes priority over the mode. For example, is1v1 false with verifyMode
            // 4 gives Fp1FtokenProcessor, while is1v1 true gives ConvertFtokenProcessor in any
            // mode.
            if (is1v1) {
                processor = new ConvertFtokenProcessor();
            } else if (verifyMode == 2) {
                processor = new OfflineFtokenProcessor();
            } else if (verifyMode == 4) {
                processor = new Fp1FtokenProcessor();
            } else if (verifyMode == 0) {
                processor = new RemoteResultFtokenProcessor();
            } else {
                // For an unrecognised mode only a warning is logged, and the raw ftoken is kept.
                BioLog.w("FtokenProcessorFactory", "invalid verifyMode:" + verifyMode);
                processor = null;
            }
            if (processor != null) {
                ftokenProcessResult = processor.process(smileData);
            }
            BioLog.d(TAG, "processResult:" + ftokenProcessResult + ", processor:" + processor);
        }
        String realFtoken = smileData.fToken;
        // The processor's ftoken replaces the raw one only when it is non-empty.
        if (!(ftokenProcessResult == null || TextUtils.isEmpty(ftokenProcessResult.finalFtoken))) {
            realFtoken = ftokenProcessResult.finalFtoken;
        }

        // When offline generation failed and that failure is not ignored, the response becomes
        // code 1001 with the ftoken-failed subcode. Nothing from smileData's code, message, ftoken
        // or result is copied in that case.
        if (ftokenProcessResult != null && ftokenProcessResult.offlineFtokenFailed && !OfflineFtokenService.ignoreOfflineFTokenFailed()) {
            smileResponse.code = 1001;
            smileResponse.subCode = ZcodeConstants.ZCODE_SMILE_FTOKENFAILED;
            smileResponse.msg = ZcodeConstants.getMessage(smileResponse.subCode);
        } else {
            smileResponse.code = smileData.action;
            smileResponse.subCode = smileData.subCode;
            smileResponse.subCodeSeries = smileData.subCodeSeries;
            smileResponse.msg = smileData.msg;
            smileResponse.type = smileData.type;
            smileResponse.extInfo.put("ftoken", realFtoken);
            // When result is empty or does not parse to an object, neither result nor alipayUid is
            // added to extInfo.
            JSONObject resultJson = JSONObject.parseObject(smileData.result);
            if (resultJson != null) {
                // Rewrites the ftoken inside the result JSON so it matches the ftoken placed in
                // extInfo.
                if (!TextUtils.isEmpty(realFtoken) && resultJson.containsKey("ftoken")) {
                    String oldFtoken = resultJson.getString("ftoken");
                    if (!oldFtoken.equals(realFtoken)) {
                        resultJson.remove("ftoken");
                        resultJson.put("ftoken", realFtoken);
                    }
                }
                smileResponse.extInfo.put("result", resultJson.toJSONString());
                // alipayUid is added only in verify mode 2. Here the mode comes from
                // ParamsManager's provider.
                if (ParamsManager.getInstance().quavoRioProvider.getVerifyMode() == 2) {
                    smileResponse.extInfo.put("alipayUid", resultJson.getString("alipayUid"));
                }
            }
        }

        // The entries from here on are added in both the failure branch and the normal branch.
        smileResponse.extInfo.put("resultFromRemote", "" + smileData.resultFromRemote);
        if (!TextUtils.isEmpty(smileData.scanCodeBarcode)) {
            smileResponse.extInfo.put("scanCode", smileData.scanCodeBarcode);
        }
        smileResponse.extInfo.put("bizId", smileData.bizId);
        smileResponse.extInfo.put("decisionType", "" + FaceTokenState.getInstance().decision.get());
        smileResponse.extInfo2.put("autoFinish", smileData.autoFinish);
        // The picture is attached only when a bitmap exists and the startup extInfo has a
        // supported category.
        if (!(smileData.qualifyBitmap == null || !SupportCategoryInfo.containsSupportCategory(getStartupData().extInfo))) {
            smileResponse.extInfo2.put("picData", smileData.qualifyBitmap);
        }
        if (smileData.avatar != null) {
            smileResponse.extInfo2.put("avatarData", smileData.avatar);
        }
        if (!TextUtils.isEmpty(smileData.remoteSource)) {
            smileResponse.extInfo3.put("avatarBase64", smileData.remoteSource);
        }
        // The config default is true, so isMask is set unless maskStatus is configured false. Its
        // value comes from skipAnimation.
        if (((Boolean) ((ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class)).getConfig("business", "maskStatus", true)).booleanValue()) {
            smileResponse.extInfo2.put("isMask", smileData.skipAnimation);
        }
        // easterEgg is reported only when a config service exists. It defaults to "false".
        if (ParamsManager.getInstance().configService != null) {
            boolean easterEggStatus = ((Boolean) ParamsManager.getInstance().configService.getConfig("business", "easterEgg", Boolean.valueOf(false))).booleanValue();
            smileResponse.extInfo.put("easterEgg", String.valueOf(easterEggStatus));
        }

        BioLog.d(TAG, "onVerifyResult, response is " + smileResponse);
        return smileResponse;
    }

    @Override
    public boolean isInterrupted(SmileResponseListener smileResponseListener) {
        // A true return stops verification. checkParams has already sent its own callback, so none
        // is sent here.
        if (!checkParams(ParamsManager.getInstance().getServiceId(this.params))) {
            return true;
        }

        boolean interrupted = false;
        ParamsManager paramsManager = ParamsManager.getInstance();
        // without a configured bizConfigId, derive one from the meta info and device number
        if (TextUtils.isEmpty((String) paramsManager.configService.getConfig(null, "bizConfigId", ""))) {
            SmileToMetaInfo metaInfo = paramsManager.metaInfo;
            String deviceToken = MaintenanceQRDialog.deviceNum;
            // An empty result from the fetch means no biz config could be found, which ends the
            // flow with the missing-biz-config code.
            if (TextUtils.isEmpty(new BizConfigFetcher().fetchBizConfig(metaInfo, deviceToken))) {
                interrupted = true;
            }
        }

        if (interrupted) {
            SmileObserverData smileObserverData = new SmileObserverData();
            smileObserverData.action = 1001;
            smileObserverData.subCode = ZcodeConstants.ZCODE_MISS_BIZ_CONFIG;
            smileObserverData.msg = ZcodeConstants.getMessage(smileObserverData.subCode);

            doCallback(smileObserverData, true);
            return true;
        }

        // update remoteLogId
        this.remoteLogId = ParamsManager.getInstance().remoteLogId;
        return false;
    }

    /**
     * Checks serviceId, merchantId, appId and bizTid in that order. The first empty one sends a
     * single callback and returns false. For example, an empty appId gives the not-authorized
     * message followed by "(appId)", and bizTid is never checked. A missing serviceId uses the
     * missing-parameter code instead.
     */
    public boolean checkParams(String serviceId) {
        if (TextUtils.isEmpty(serviceId)) {
            SmileObserverData smileObserverData = new SmileObserverData();
            smileObserverData.action = 1001;
            smileObserverData.subCode = ZcodeConstants.ZCODE_SMILE_MISSINGPARA;
            smileObserverData.msg = ZcodeConstants.getMessage(smileObserverData.subCode) + "(serviceId)";
            doCallback(smileObserverData, true);
            return false;
        }

        if (TextUtils.isEmpty(SmileMetaInfoHelper.getMerchantInfo().getMerchantId())) {
            SmileObserverData smileObserverData = new SmileObserverData();
            smileObserverData.action = 1001;
            smileObserverData.subCode = ZcodeConstants.ZCODE_SMILE_NOAUTHORIZED;
            smileObserverData.msg = ZcodeConstants.getMessage(smileObserverData.subCode) + "(merchantId)";
            doCallback(smileObserverData, true);
            return false;
        }

        if (TextUtils.isEmpty(SmileMetaInfoHelper.getMerchantInfo().getAppId())) {
            SmileObserverData smileObserverData = new SmileObserverData();
            smileObserverData.action = 1001;
            smileObserverData.subCode = ZcodeConstants.ZCODE_SMILE_NOAUTHORIZED;
            smileObserverData.msg = ZcodeConstants.getMessage(smileObserverData.subCode) + "(appId)";
            doCallback(smileObserverData, true);
            return false;
        }

        if (TextUtils.isEmpty(DeviceInfo.getInstance().getBizTid())) {
            SmileObserverData smileObserverData = new SmileObserverData();
            smileObserverData.action = 1001;
            smileObserverData.subCode = ZcodeConstants.ZCODE_SMILE_NOAUTHORIZED;
            smileObserverData.msg = ZcodeConstants.getMessage(smileObserverData.subCode) + "(bizTid)";
            doCallback(smileObserverData, true);
            return false;
        }
        return true;
    }
}
