/*
 * Builds the offline token for a face-verification result from business config and merchant
 * settings, and logs which kind was produced. getLocalOfflineFtoken works from an on-device verify
 * result and returns VerifyFlags. getRemoteOfflineFtoken works from the JSON result of a server
 * verify and returns TokenInfo. Both skip generation when it is forbidden or disabled. Otherwise
 * they make a uid-bound token when generatePayOfflineFtoken is on, subject to the payment checks
 * when enhancedVerification is on, and a timestamp-based token when it is off. Both paths end in
 * putOfflineFtokenParams, which fills the given map and submits a behavior log, and the config
 * getters read BizConfig anew on each call.
 */
package app.quavorio.ftoken.processor;

import app.facescan.log.BehaviourLogUtil;
import app.quavorio.result2.TokenInfo;
import app.quavorio.result2.VerifyFlags;
import app.quavorio.result2.VerifyResultParser;
import app.quavorio.observer.SmileObserverData;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.ftoken.OfflineFtokenService;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据不同的业务配置条件去生成ftoken
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Level = "product", Product = "业务组件")
public class FtokenManager {
    /**
     * Lazily created singleton; the volatile field lets the double-checked lock in getInstance
     * publish a fully built instance, and the class holds no other state besides its log tag.
     */
    public static volatile FtokenManager instance;
    private String TAG = FtokenManager.class.getName();

    public static FtokenManager getInstance() {
        if (instance == null) {
            synchronized (FtokenManager.class) {
                if (instance == null) {
                    instance = new FtokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * 记录离线密态提供情况
     */
    public final void putOfflineFtokenParams(String ftoken, boolean needRequestFtoken,
                                        Map params) {
        // facemode is picked by substring, tested in order: empty gives 0, any AAAA gives 1,
        // otherwise any face gives 2. For example face_123 gives 2, and a token containing neither
        // leaves facemode out of the map.
        if (TextUtils.isEmpty(ftoken)) {
            params.put("facemode", "0");
        } else if (ftoken.indexOf("AAAA") >= 0) {
            params.put("facemode", "1");
        } else if (ftoken.indexOf("face") >= 0) {
            params.put("facemode", "2");
        }
        // Writes into the caller's map, so anything already in it is submitted in the same
        // offlineFTokenProvide event as these entries.
        params.put("merchantPayPid",
            SmileMetaInfoHelper.getMerchantInfo()
                .getMerchantPayPid());
        params.put("forbidGenerateOfflineFToken",
            String.valueOf(isForbidGenerateOfflineFToken()));
        params.put("need_request_ftoken", String.valueOf(needRequestFtoken));
        params.put("ftoken", ftoken);
        params.put("offlineFTokenEnabled", String.valueOf(SmileMetaInfoHelper
            .getMerchantInfo()
            .getOfflineFTokenEnabled()));
        params.put("generatePayOfflineFtoken",
            String.valueOf(isGeneratePayOfflineFtoken()));
        params.put("enhancedVerification",
            String.valueOf(isEnhancedVerification()));
        params.put("ignoreOfflineFTokenFailed",
            String.valueOf(isIgnoreOfflineFtokenFailed()));

        ((BehaviorLogger)AlipayLoggerFactory
            .getBehaviorLogger().add("offlineFTokenProvide")
            .params(params)).submit();
    }

    /**
     * 获取离线密态配置信息
     */
    public final boolean isForbidGenerateOfflineFToken() {
        // A missing key defaults to true here, so without this config both flows skip generation.
        return (boolean)BizConfig
            .getInstance()
            .getConfig("business", "forbidGenerateOfflineFToken", true);
    }

    /**
     * 通过uid生成离线密态
     */
    public final String generateOfflineFtokenByUid(String uid, Map<String, String> map) {
        BioLog.i(TAG, " need " + "aaaa_" + " offline Ftoken");
        // The map is handed to the service with the uid, the remote log id and mode 2; an empty
        // return is what both callers treat as a failed generation.
        OfflineFtokenService service = ServiceManager
            .getInstance().getService(
                OfflineFtokenService.class);
        return service.generateFtoken(uid, AlipayLoggerFactory.getRemoteLogId(),
            2, map);
    }

    public final boolean isEnhancedVerification() {
        return (boolean)BizConfig
            .getInstance()
            .getConfig("business", "enhancedVerification", false);
    }

    /**
     * 获取拓展信息
     */
    public final Map<String, Object> parseExtras(FeatureVerifyResult.FeatureVerifyInfo data) {
        // Returns null unless extraInfo holds an extras entry whose string form parses as a JSON
        // object; a parse error is logged and also gives null, so callers must null-check.
        Map<String, Object> extras = null;
        if (null != data && data.extraInfo != null
            && data.extraInfo.containsKey("extras")) {
            try {
                Object extraInfo = data.extraInfo.get("extras");
                if (extraInfo != null) {
                    extras = JSON.parseObject(String.valueOf(extraInfo));
                }
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
        }
        return extras;
    }

    /**
     * 生成时间戳密态
     */
    public final String generateFaceFtoken() {
        BioLog.i(TAG, " need " + "face_" + " offline Ftoken");
        // The timestamp token is built from the current time and the remote log id and needs no
        // user id, so it is the fallback whenever a uid-bound token is not allowed.
        String faceFtoken = BehaviourLogUtil.generateFToken(System.currentTimeMillis(),
            AlipayLoggerFactory.getRemoteLogId());
        return faceFtoken;
    }

    /**
     * 是否生成支付密态
     */
    public final boolean isGeneratePayOfflineFtoken() {
        return (boolean)BizConfig
            .getInstance()
            .getConfig("business", "generatePayOfflineFtoken", false);
    }

    /**
     * 离线密态失败是否忽略
     */
    public final boolean isIgnoreOfflineFtokenFailed() {
        return (boolean)BizConfig
            .getInstance()
            .getConfig("business", "ignoreOfflineFTokenFailed", true);
    }

    /**
     * 是否需要开启离线密态加密功能
     */
    public final boolean isOfflineFtokenEnabled() {
        // A merchant flag that was never set (null) counts as enabled; only an explicit false
        // disables generation.
        return SmileMetaInfoHelper.getMerchantInfo().getOfflineFTokenEnabled() == null ||
            SmileMetaInfoHelper.getMerchantInfo().getOfflineFTokenEnabled();
    }

    //本地获取离线密态
    public VerifyFlags getLocalOfflineFtoken(FeatureVerifyResult.FeatureVerifyInfo featureVerifyInfo,
                                             Map<String, String> params){
        BioLog.i(TAG,"local get offline ftoken");
        // All three flags start false. enabled becomes true once generation is allowed, required
        // marks a failure that must not be ignored, and checked is the value logged as
        // need_request_ftoken.
        VerifyFlags verifyFlags = new VerifyFlags();
        verifyFlags.enabled = false;
        verifyFlags.required = false;
        verifyFlags.checked = false;

        if (isForbidGenerateOfflineFToken() || !isOfflineFtokenEnabled()) {
            BioLog.w(TAG,"don't need get offline Ftoken: forbidGenerateOfflineFToken=true|isOfflineFTokenEnabled=false");
            //默认需要请求ftoken
             verifyFlags.checked = (boolean)BizConfig.getInstance()
                    .getConfig("capture",
                        "need_request_ftoken", true);

             verifyFlags.enabled = false;
             putOfflineFtokenParams("",  verifyFlags.checked, params);
            return verifyFlags;
        }

        verifyFlags.enabled = true;
        if (isGeneratePayOfflineFtoken()) {
            BioLog.i(TAG, "generatePayOfflineFtoken=true" + "：need generate aaaa_");
            String ftoken;
            if (isEnhancedVerification()) {
                BioLog.w(TAG, "enhancedVerification=true" + "：need generate aaaa_");
                String merchantPayPid = SmileMetaInfoHelper.getMerchantInfo().getMerchantPayPid();
                String uid = featureVerifyInfo.uid;
                Map<String, Object> extras = parseExtras(featureVerifyInfo);
                // paySwitch stays null when extras or its key is missing; any other value is
                // turned into its string form.
                Object paySwitchObj = extras != null ? extras.get("paySwitch") : null;

                String paySwitch = paySwitchObj != null ? String.valueOf(paySwitchObj) : null;
                Map<String, Object> extras2 = parseExtras(featureVerifyInfo);
                Object merchantPayPidsObj = extras2 != null ? extras2.get("merchantPayPids") : null;
                List<String> merchantPayPids = null;

                // A merchantPayPids value that is not a JSON array is logged and leaves the list
                // null, which is then passed to the check as is.
                try {
                    if (merchantPayPidsObj != null) {
                        merchantPayPids = JSONArray.parseArray(merchantPayPidsObj.toString()).toJavaList(String.class);
                    }
                } catch (Exception e) {
                    BioLog.i(TAG, "服务端 merchantPayPids 格式配置错误，非 JSONArray");
                    e.printStackTrace();
                }
                // The check takes the merchant pay pid, uid, paySwitch and pid list; when it
                // fails, the flow still yields a token, the timestamp one, instead of a uid-bound
                // one.
                boolean canGenerateOfflineFToken = VerifyResultParser
                        .canGenerateOfflineToken(merchantPayPid, uid, paySwitch, merchantPayPids, params);
                if (canGenerateOfflineFToken) {
                    BioLog.i(TAG, "enhancedVerification=true and with generation conditions");
                    ftoken = generateOfflineFtokenByUid(featureVerifyInfo.uid,
                            params);
                } else {
                    BioLog.i(TAG, "enhancedVerification=true" + ",but No generation conditions");
                    ftoken = generateFaceFtoken();
                }
            } else {
                BioLog.w(TAG, "enhancedVerification=false" + "：need generate aaaa_");
                ftoken = generateOfflineFtokenByUid(
                        featureVerifyInfo.uid, params);
            }
            // On an empty token the flags carry the outcome. With ignoreOfflineFTokenFailed false,
            // required becomes true and the token stays unset. With it true, the default, checked
            // becomes true, so the final log shows need_request_ftoken true.
            if (TextUtils.isEmpty(ftoken)) {
                //如果获取token失败的时候
                BioLog.w(TAG, "get offline Ftoken fail");
                if (!isIgnoreOfflineFtokenFailed()) {
                    BioLog.w(TAG,
                            "get offline Ftoken fail and don't ignoreOfflineFTokenFail,return Z1067");
                    verifyFlags.required = true;
                } else {
                    verifyFlags.required = false;
                    verifyFlags.checked = true;
                }
            } else {
                verifyFlags.token = ftoken;
            }
        } else {
            BioLog.i(TAG, "generatePayOfflineFtoken=false：need generate face_");
            verifyFlags.token = generateFaceFtoken();
        }

        // Logs the token actually kept, which after a failure is whatever VerifyFlags starts with.
        putOfflineFtokenParams(verifyFlags.token, verifyFlags.checked, params);
        return verifyFlags;
    }

    //远程获取离线密态
    public TokenInfo getRemoteOfflineFtoken(SmileObserverData data){
        BioLog.i(TAG, "remote get offline ftoken");
        TokenInfo tokenInfo = new TokenInfo();
        Map<String, String> facePayParam = new HashMap<>();
        tokenInfo.valid = false;
        // uid and paySwitch default to empty strings and merchantPayPids to null when the JSON
        // result lacks those keys.
        JSONObject remoteResult = JSONObject
                .parseObject(data.result);
        String uid = "";
        if (remoteResult.containsKey("alipayUid")) {
            uid = remoteResult.getString("alipayUid");
        }
        String paySwitch = "";
        if (remoteResult.containsKey("paySwitch")) {
            paySwitch = remoteResult.getString("paySwitch");
        }
        List<String> merchantPayPids = null;
        if (remoteResult.containsKey("merchantPayPids")) {
            merchantPayPids = remoteResult
                    .getJSONArray("merchantPayPids")
                    .toJavaList(String.class);
        }

        // When generation is forbidden or disabled, the incoming token is returned unchanged with
        // valid left false.
        if (isForbidGenerateOfflineFToken() || !isOfflineFtokenEnabled()) {

            BioLog.w(TAG,
                    "don't need get offline Ftoken:" + "no " + "EnclosedElasticVerify" + "|forbidGenerateOfflineFToken|isOfflineFTokenEnabled=false");
            putOfflineFtokenParams(data.fToken, false, facePayParam);
            tokenInfo.key = data.fToken;
            return tokenInfo;
        }

        if (isGeneratePayOfflineFtoken()) {
            BioLog.i(TAG, "generatePayOfflineFtoken=true：need generate aaaa_");
            String ftoken;
            if (isEnhancedVerification()) {
                BioLog.i(TAG,
                        "enhancedVerification=true" + "：need generate aaaa_");
                boolean canGenerateOfflineFToken = VerifyResultParser.canGenerateOfflineToken(
                        SmileMetaInfoHelper.getMerchantInfo().getMerchantPayPid(), uid,
                        paySwitch, merchantPayPids, facePayParam);
                if (canGenerateOfflineFToken) {
                    BioLog.w(TAG,
                            "enhancedVerification=true and with generation conditions");
                    ftoken = generateOfflineFtokenByUid(uid, facePayParam);
                } else {
                    BioLog.w(TAG, "enhancedVerification=true" + ",but No generation conditions");
                    ftoken = generateFaceFtoken();
                }
            } else {
                BioLog.i(TAG,
                        "enhancedVerification=false" + "：need generate aaaa_");
                ftoken = generateOfflineFtokenByUid(uid, facePayParam);
            }
            // Unlike the local flow, a failure only touches valid: it becomes true when
            // ignoreOfflineFTokenFailed is false, and otherwise nothing changes and key stays
            // unset.
            if (TextUtils.isEmpty(ftoken)) {
                BioLog.w(TAG, "get offline Ftoken fail");
                if (!isIgnoreOfflineFtokenFailed()) {
                    BioLog.w(TAG,
                            "get offline Ftoken fail and don't ignoreOfflineFTokenFail,return Z1067");
                    tokenInfo.valid = true;
                }
            } else {
                tokenInfo.key = ftoken;
            }
        } else {
            BioLog.i(TAG, "generatePayOfflineFtoken=false：need generate face_");
            tokenInfo.key = generateFaceFtoken();
        }

        // need_request_ftoken is logged as false on both exits of this flow.
        putOfflineFtokenParams(tokenInfo.key, false, facePayParam);
        return tokenInfo;
    }
}
