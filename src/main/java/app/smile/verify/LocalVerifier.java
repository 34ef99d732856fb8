/*
 * Adapts a local face-verification flow to BaseVerifier: the constructor prepares the parameters,
 * merchant info, bio services, config service and remote-config request extras, and the getters
 * answer the base flow from that state. getBizConfigId and getServiceId resolve their values
 * lazily and keep them in fields. getBizConfigId also sets remoteLogId, which isInterrupted then
 * uses for the LDC header and the zim description, so the config must be resolved first.
 * buildResponse turns observer data into a SmileResponse, adds the verify result, the mask flag
 * and the offline ftoken decision, and handleResult uploads the group result.
 */
package app.smile.verify;

import app.facescan.log.BehaviourLogUtil;
import app.quavorio.observer.SmileObserverData;
import quavorio.reflow.DataReflowUploader;
import quavorio.reflow.FaceTokenState;
import app.facescan.ui.BizLocalConfig;
import app.precapture.ParamsUtils;
import app.quavorio.alert.SupportCategoryInfo;
import app.quavorio.result2.VerifyResultParser;
import app.smile.model.SmileResponse;
import app.smile.model.SmileResponseListener;
import app.text.LogHelper2;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.SequenceMonitorLogService;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.ftoken.OfflineFtokenService;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.SmileToMetaInfo;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.utils.ConfigValidateUtils;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.rpc.ldc.RpcLdc;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ListUtils;
import com.alipay.zoloz.general.ui.MaintenanceQRDialog;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;
import com.alipay.zoloz.scanfaceui.api.observers.ObserverData;
import com.alipay.zoloz.smile2pay.verify.BehaviourLog;
import com.alipay.zoloz.smile2pay.verify.FaceVerifyResult;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product")
public class LocalVerifier extends BaseVerifier {
    private static final String TAG = "LocalVerifier";
    public Context context;
    public Map<String, String> params;
    /**
     * Cache for getBizConfigId; while empty, each call tries to resolve it again.
     */
    public String bizConfig;
    /**
     * Set by getBizConfigId, either from the meta info of a fresh fetch or from a newly generated
     * log id, and returned by getBizId.
     */
    public String remoteLogId;
    /**
     * Cache for getServiceId; it stays null or empty until a non-empty service id has been
     * resolved.
     */
    public String bizMode = null;
    public BioAppDescription appDescription;
    public ConfigService configService;
    public String complexId;

    public LocalVerifier(Context context, Map<String, String> params) {
        // 初始化操作
        this.context = context;
        this.params = params;
        // params is the caller's map and is kept as is, so this entry also shows up in the map
        // that getVerifyConfig returns.
        this.params.put("zimMode", "none");
        String bizTid = DeviceInfo.getInstance().getBizTid();
        if (!TextUtils.isEmpty(bizTid)) {
            // Only a non-empty device biz tid replaces the one in the merchant info.
            SmileMetaInfoHelper.getMerchantInfo().setBizTid(bizTid);
        }
        BizLocalConfig.instance.initFromParams(params);

        BioServiceManager smanager = BioServiceManager.getInstance();
        smanager.init();

        // bio description
        appDescription = ServiceManager.getInstance().getService(QuavoRioProviderService.class).newBioAppDescription();
        appDescription.addExtProperty("zimMode", "none");
        String dfVer = params == null ? null : params.get("dfVer");
        LogHelper2.logDebug("dfVer=", dfVer, TAG);
        if (dfVer != null) {
            appDescription.addExtProperty("dfVer", dfVer);
        }

        configService = (ConfigService) smanager.getBioService(ConfigService.class);
        // getServiceId runs here and caches bizMode, so the service mode is fixed from
        // construction onward.
        configService.init(-1, getServiceId(), null);
        // This may be null when no complex id is configured for the service; getComplexId then
        // returns "".
        complexId = configService.getComplexIdConfig().getString(getServiceId());

        RemoteConfigService remoteConfigService = (RemoteConfigService) ServiceManager.getInstance()
                .getService(RemoteConfigService.class);
        Map<String, String> exts = new HashMap<>();
        // Example: with no industry biz type and groupId "retail_01", the split gives ["retail",
        // "01"] and "retail" is used. "retail" alone gives one part, so nothing changes. "retail_"
        // also gives one part, because String.split drops trailing empty strings.
        String industryBizType = SmileMetaInfoHelper.getMerchantInfo().getIndustryBizType();
        // 若未传入industry_biz_type，则使用group_id的前缀
        if (TextUtils.isEmpty(industryBizType)) {
            // 获取group_id
            String groupId = SmileMetaInfoHelper.getMerchantInfo().getGroupId();
            if (!TextUtils.isEmpty(groupId)) {
                // 当group_id中有_时，使用_前的字符串作为industry_biz_type
                String[] split = groupId.split("_");
                if (split != null && split.length > 1) { //存在_，包含两部分
                    industryBizType = split[0];
                }
            }
        }
        // A missing type is sent as "", while the group id, ISV pid and merchant id are put as
        // returned, even if null.
        exts.put("industryBizType", industryBizType == null ? "" : industryBizType);
        exts.put("logicGroupId", SmileMetaInfoHelper.getMerchantInfo().getGroupId());
        exts.put("isvPid", SmileMetaInfoHelper.getMerchantInfo().getIsvPid());
        exts.put("merchantId", SmileMetaInfoHelper.getMerchantInfo().getMerchantId());
        remoteConfigService.addRequestExtInfos(exts);
    }

    @Override
    public void onResultPending() {
        BioLog.d(TAG, "beginNewVerify()...");
        // Each new verification sets the LDC routing header from a freshly generated biz id.
        RpcLdc.parseLdcHeader(generateBizId());
    }

    @Override
    public BioAppDescription getBioAppDescription() {
        return appDescription;
    }

    @Override
    public String getBizConfigId() {
        // Once a non-empty config id is cached, later calls return it and leave remoteLogId alone.
        if (!TextUtils.isEmpty(bizConfig)) {
            return bizConfig;
        }

        // A config id cached in the config service skips the remote fetch; only when it is empty
        // is the config fetched with the device meta info.
        String cachedBizConfigId = (String) configService.getConfig(null, "bizConfigId", "");

        String config;
        if (TextUtils.isEmpty(cachedBizConfigId)) {
            SmileToMetaInfo metaInfo = SmileMetaInfoHelper.getMetaInfo(context,
                    SmileMetaInfoHelper.getMerchantInfo(), null);
            config = new BizConfigFetcher().fetchBizConfig(metaInfo, MaintenanceQRDialog.deviceNum);

            // On a failed fetch, the missing-biz-config error goes to the observer with code 1001.
            // The empty result is still cached below, so the next call tries again.
            if (TextUtils.isEmpty(config)) {
                // 回调错误信息
                SmileObserverData errorData = new SmileObserverData();
                errorData.action = 1001;
                errorData.subCode = ZcodeConstants.ZCODE_MISS_BIZ_CONFIG;
                errorData.msg = ZcodeConstants.getMessage(errorData.subCode);
                doCallback(errorData, true);
            }

            if (!TextUtils.isEmpty(config)) {
                remoteLogId = metaInfo.getRemoteLogID();
            }
        } else {
            // On the cached-config path no meta info is built, so a new remote log id is
            // generated. If the log service is missing, remoteLogId keeps its earlier value.
            SequenceMonitorLogService service2 = (SequenceMonitorLogService) ServiceManager.getInstance()
                    .getService(SequenceMonitorLogService.class);
            if (service2 != null) {
                remoteLogId = service2.genRemoteLogId();
                remoteLogId = SmileMetaInfoHelper.getAutoTestBizId(remoteLogId);
            }
            config = cachedBizConfigId;
        }

        bizConfig = config;
        return bizConfig;
    }

    @Override
    public String getComplexId() {
        return complexId == null ? "" : complexId;
    }

    @Override
    public Map<String, String> getVerifyConfig() {
        return params;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getBizId() {
        return remoteLogId;
    }

    @Override
    public String getServiceId() {
        if (!TextUtils.isEmpty(bizMode)) {
            return bizMode;
        }

        // Example: when the base returns "default" and the face mode is "entrance", "sign" or
        // "capture", the result is "guard"; for "facepay" it is "native". Any other mode, or any
        // base value other than "default", is used unchanged.
        String serviceId = super.getServiceId();
        if (TextUtils.equals(serviceId, "default")) {
            QuavoRioProviderService faceService = (QuavoRioProviderService) ServiceManager.getInstance()
                    .getService(QuavoRioProviderService.class);
            String faceMode = faceService.getFaceMode();
            if ("facepay".equalsIgnoreCase(faceMode)) {
                serviceId = "native";
            } else if ("entrance".equalsIgnoreCase(faceMode) || "sign".equalsIgnoreCase(faceMode) || "capture".equalsIgnoreCase(faceMode)) {
                serviceId = "guard";
            }
        }

        bizMode = serviceId;
        return bizMode;
    }

    @Override
    public void handleResult(ObserverData od, SmileResponse response) {
        SmileObserverData result = (SmileObserverData) od;
        // A missing ftoken entry becomes "", so the upload below never gets null from this lookup.
        String ftoken = response.extInfo.containsKey("ftoken") ? (String) response.extInfo.get("ftoken") : "";

        GroupResult groupResult = result.groupResult;
        if (groupResult != null) {
            // The uploader is created once and reused by later results.
            if (partDataUploader == null) {
                partDataUploader = new DataReflowUploader(context);
            }

            try {
                // The first argument tells the uploader whether this result failed with the
                // ftoken-failure sub code. Exceptions are logged rather than thrown, so a failed
                // upload does not change the result.
                partDataUploader.uploadFullData(TextUtils.equals(response.subCode, ZcodeConstants.ZCODE_SMILE_FTOKENFAILED), ftoken, groupResult);
            } catch (Exception e) {
                BioLog.w(TAG, "Occurred exception while uploadFullData", e);
            }
        }
    }

    @Override
    public SmileResponse buildResponse(ObserverData data) {
        SmileResponse response = new SmileResponse();
        SmileObserverData od = (SmileObserverData) data;
        response.code = od.action;
        response.subCode = od.subCode;
        response.subCodeSeries = od.subCodeSeries;
        response.msg = od.msg;
        response.type = od.type;
        response.extInfo.put("ftoken", od.fToken);
        response.extInfo.put("result", od.result);
        // The decision value is taken from the shared face token state as a string, not from this
        // observer data.
        response.extInfo.put("decisionType", FaceTokenState.getInstance().decision.get() + "");
        // 支持的类别才返回图片数据
        if (od.qualifyBitmap != null && SupportCategoryInfo.containsSupportCategory(getStartupData().extInfo)) {
            response.extInfo2.put("picData", od.qualifyBitmap);
        }
        // avatar数据
        if (od.rawImage != null) {
            response.extInfo2.put("avatarResult", od.rawImage);
        }
        FeatureVerifyResult.FeatureVerifyInfo info = null;
        FaceVerifyResult faceVerifyResult = null;
        if (od.groupResult != null) {
            // Only the first entry of the verify info list is used. A null or empty list leaves
            // info null, which turns a 1000 code into an error below.
            if (od.groupResult.featureVerifyResult != null
                    && !ListUtils.isListEmpty(od.groupResult.featureVerifyResult.listVerifyInfo)) {
                info = (FeatureVerifyResult.FeatureVerifyInfo) od.groupResult.featureVerifyResult.listVerifyInfo.get(0);
            }
            if (info != null) {
                // 返回faceId、uid、securityLevel、compScore、compScore3D
                Map<String, Object> map = VerifyResultParser.parseExtras(info);
                Object obj = null;
                if (map != null) {
                    // Only "toOuterFields" from the parsed extras is passed on, wrapped under the
                    // key "extras"; otherwise outerFields stays null.
                    obj = map.get("toOuterFields");
                }
                Map<String, Object> outerFields = null;
                if (obj != null) {
                    outerFields = new HashMap<>();
                    outerFields.put("extras", obj);
                }

                faceVerifyResult = new FaceVerifyResult(info.faceID, info.uid, info.securityLevel,
                        info.compScore, info.compScore3D, -1, outerFields);
                response.extInfo2.put("faceVerifyResult", faceVerifyResult);
            }

        }
        // When maskStatus is not configured it defaults to true, so isMask is added unless the
        // config turns it off.
        Boolean maskStatus = (Boolean) ((ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class)).getConfig("business", "maskStatus", Boolean.TRUE);
        if (maskStatus) {
            response.extInfo2.put("isMask", od.skipAnimation);
        }

        // A success code without verify info becomes verify error 1001, so the offline ftoken
        // steps below only run when info exists.
        if (response.code == 1000 && info == null) {
            response.code = 1001;
            response.subCode = ZcodeConstants.ZCODE_VERIFY_ERROR;
            response.msg = ZcodeConstants.getMessage(response.subCode);
        } else if (response.code == 1000) {
            String merchantPayPid = SmileMetaInfoHelper.getMerchantInfo().getMerchantPayPid();
            boolean offlineTokenSuccess = false;
            HashMap<String, String> map = new HashMap<>();
            HashMap<String, String> resultMap = new HashMap<>();
            // 支付面容的faceMode
            QuavoRioProviderService faceService = (QuavoRioProviderService) ServiceManager.getInstance()
                    .getService(QuavoRioProviderService.class);
            String faceMode = faceService.getFaceMode();
            // 判断能否生成离线ftoken
            BioLog.i("VerifyResultParse", "canGenerateOfflineFtoken()...");
            // The user info is written before the checks, so every branch below submits a result
            // map that already holds the uid and face mode.
            VerifyResultParser.putUserInfo(resultMap, info.uid, faceMode, 1);
            if (TextUtils.isEmpty(info.uid)) {
                BioLog.w("VerifyResultParse", "Empty uid");
                resultMap.put("resultCode", "-1");
                resultMap.put("resultMsg", "Empty uid");
                offlineTokenSuccess = false;
            } else if ("facepay".equalsIgnoreCase(faceMode) && !TextUtils.isEmpty(merchantPayPid)) {
                ConfigService forceConfigService = (ConfigService) BioServiceManager.getInstance()
                        .getBioService(ConfigService.class);
                String forcePaySwitch;
                if (forceConfigService != null) {
                    forcePaySwitch = (String) forceConfigService.getConfig("business", "forcePaySwitch", "open");
                } else {
                    forcePaySwitch = "open";
                }
                String defaultPaySwitch = "close";
                // A forcePaySwitch value other than "open" or "close" is reported and then treated
                // as "open".
                if (!TextUtils.equals(forcePaySwitch, "open") && !TextUtils.equals(forcePaySwitch, "close")) {
                    ConfigValidateUtils.reportConfigInValidate("business", "forcePaySwitch", forcePaySwitch);
                    forcePaySwitch = "open";
                }
                ConfigService defaultConfigService = (ConfigService) BioServiceManager.getInstance()
                        .getBioService(ConfigService.class);
                String configuredDefaultPaySwitch;
                if (defaultConfigService != null) {
                    configuredDefaultPaySwitch = (String) defaultConfigService.getConfig("business", "defaultPaySwitch", "close");
                } else {
                    configuredDefaultPaySwitch = "close";
                }
                // An invalid defaultPaySwitch is reported, and the default stays "close".
                if (!TextUtils.equals(configuredDefaultPaySwitch, "open") && !TextUtils.equals(configuredDefaultPaySwitch, "close")) {
                    ConfigValidateUtils.reportConfigInValidate("business", "defaultPaySwitch", configuredDefaultPaySwitch);
                } else {
                    defaultPaySwitch = configuredDefaultPaySwitch;
                }
                Map<String, Object> payExtras = VerifyResultParser.parseExtras(info);
                Object paySwitchObj = null;
                if (payExtras != null) {
                    paySwitchObj = payExtras.get("paySwitch");
                }
                String paySwitch = null;
                if (paySwitchObj != null) {
                    paySwitch = String.valueOf(paySwitchObj);
                }
                // && binds tighter than ||, so the default counts only when the server's paySwitch
                // is empty. Example: force "open", paySwitch null, default "open" gives true.
                // Force "open" with paySwitch "close" gives false whatever the default is. Force
                // "close" always gives false.
                offlineTokenSuccess = "open".equalsIgnoreCase(forcePaySwitch)
                        && ("open".equalsIgnoreCase(paySwitch)
                        || TextUtils.isEmpty(paySwitch) && "open".equalsIgnoreCase(defaultPaySwitch));
                if (offlineTokenSuccess) {
                    Map<String, Object> pidExtras = VerifyResultParser.parseExtras(info);
                    Object pidsObj = null;
                    if (pidExtras != null) {
                        pidsObj = pidExtras.get("merchantPayPids");
                    }
                    List<String> merchantPayPids = null;
                    if (pidsObj != null) {
                        try {
                            // The server sends the pid list as a JSON array string. If parsing
                            // fails, the list is null and checkMerchantPayPid decides with that.
                            merchantPayPids = JSONArray.parseArray(pidsObj.toString()).toJavaList(String.class);
                        } catch (Exception e) {
                            BioLog.i("VerifyResultParse", "服务端 merchantPayPids 格式配置错误，非 JSONArray");
                            e.printStackTrace();
                            merchantPayPids = null;
                        }
                    }
                    offlineTokenSuccess = VerifyResultParser.checkMerchantPayPid(merchantPayPid, merchantPayPids, resultMap);
                } else {
                    VerifyResultParser.putSwitchError(resultMap, forcePaySwitch, paySwitch);
                    // The -4 code is written only when the default switch is closed. Otherwise the
                    // result info comes from putSwitchError alone.
                    if (!"open".equalsIgnoreCase(defaultPaySwitch)) {
                        resultMap.put("resultCode", "-4");
                        resultMap.put("resultMsg", "defaultPaySwitch is close");
                    }
                }
                BioLog.w("VerifyResultParse", "canGenerateOfflineFtoken:" + offlineTokenSuccess
                        + String.format(" pay:%s, force:%s, default:%s", paySwitch, forcePaySwitch, defaultPaySwitch));
            } else {
                // Reached in any non-facepay mode, or when the merchant pay pid is empty. Only the
                // missing pid writes a result code here.
                offlineTokenSuccess = false;
                BioLog.w("VerifyResultParse", "No need to generate Ftoken");
                if (TextUtils.isEmpty(merchantPayPid)) {
                    resultMap.put("resultCode", "-5");
                    resultMap.put("resultMsg", "merchantPayPid not included");
                }
            }

            if (offlineTokenSuccess) {
                OfflineFtokenService offlineFtokenService = ServiceManager.getInstance().getService(OfflineFtokenService.class);
                String ftokenKey = "";
                // Generate offline ftoken
                if (faceVerifyResult != null && !TextUtils.isEmpty(faceVerifyResult.uid)) {
                    String remoteLogId = AlipayLoggerFactory.getRemoteLogId();
                    String offlineFToken = offlineFtokenService.generateFtoken(faceVerifyResult.uid, remoteLogId, 1);
                    if (!TextUtils.isEmpty(offlineFToken)) {
                        ftokenKey = offlineFToken;
                        resultMap.put("resultCode", "0");
                        resultMap.put("resultMsg", "success");
                        response.extInfo.put("ftoken", ftokenKey);
                    }
                }

                // Without an offline token the response becomes error 1001. The sub code comes
                // from the service's failed-code mapping, falls back to the ftoken-failure code,
                // and overwrites any result code written above with -6.
                if (TextUtils.isEmpty(ftokenKey)) {
                    response.code = 1001;
                    String failedZcode = (String) map.get("ftokenFailedCode");
                    failedZcode = offlineFtokenService.getFailedZCode(failedZcode);
                    if (TextUtils.isEmpty(failedZcode)) {
                        failedZcode = ZcodeConstants.ZCODE_SMILE_FTOKENFAILED;
                    }
                    response.subCode = failedZcode;
                    response.msg = offlineFtokenService.getFailedMsg(failedZcode);
                    resultMap.put("resultCode", "-6");
                    resultMap.put("resultMsg", "codec sdk not initialized");
                }
                VerifyResultParser.submitOfflineTokenLog(resultMap);
            } else {
                // When offline tokens are not allowed, a token is built from the current time and
                // the remote log id. It replaces the ftoken copied from the observer data, and the
                // result map is still logged.
                String ftokenKey = BehaviourLogUtil.generateFToken(System.currentTimeMillis(),
                        AlipayLoggerFactory.getRemoteLogId());
                response.extInfo.put("ftoken", ftokenKey);
                BioLog.e(TAG, "merchantPayPid=[" + merchantPayPid + "], so generate old offline ftoken: " + ftokenKey);
                VerifyResultParser.submitOfflineTokenLog(resultMap);
            }

            if (faceVerifyResult != null) {
                response.extInfo.put("alipayUid", faceVerifyResult.uid);
            }

            // Whatever resultMsg the branches above left, an error or the success message, is
            // copied as the reason when no ftokenFailedReason entry exists.
            String failureReason = (String) map.get("ftokenFailedReason");
            if (TextUtils.isEmpty(failureReason)) {
                failureReason = (String) resultMap.get("resultMsg");
            }
            if (!TextUtils.isEmpty(failureReason)) {
                response.extInfo.put("ftokenFailedReason", failureReason);
            }
        }

        if (od.groupResult != null) {
            // Any result with group data gets a behaviour log with empty fields, whatever its
            // code.
            BehaviourLog log = new BehaviourLog("", "", "",
                    null);
            response.extInfo2.put("behaviorLog", log);
        }

        BioLog.d(TAG, LogHelper2.newStringBuilder("handleVerifyResult, response is ").append(response.toString()).toString());
        return response;
    }

    @Override
    public boolean isInterrupted(SmileResponseListener callback) {
        // getBizConfigId may fetch the config here and report the missing-config error itself. An
        // empty id stops the flow before any routing is set.
        if (TextUtils.isEmpty(getBizConfigId())) {
            return true;
        }

        // remoteLogId was set while the config id was first resolved, so this has to follow the
        // call above.
        RpcLdc.parseLdcHeader(remoteLogId);
        ParamsUtils.getInstance().configureZimDescription(appDescription, remoteLogId, "none");
        return false;
    }
}
