/*
 * Generates a uid-bound offline token from a server verify result only when several conditions
 * hold. The device must run in facepay mode, a merchant pay pid must be configured and the uid
 * present, both pay switches must be open, and the merchant pid check must pass. process fills a
 * parameter map with result codes as it goes and submits it only once generation has been
 * attempted. Any path that does not end in a non-empty token returns an empty finalFtoken with
 * offlineFtokenFailed set.
 */
package app.quavorio.ftoken.processor;

import verify.speedy.ftoken.FtokenProcessor;

import app.quavorio.observer.SmileObserverData;
import app.quavorio.result2.VerifyResultParser;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.ftoken.OfflineFtokenService;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.api.zface.utils.ConfigValidateUtils;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.logic.ZimRequestParseResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 远程生成离线密态
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Level = "product", Product = "业务组件")
public class RemoteResultFtokenProcessor implements FtokenProcessor {
    private static final String TAG = "FtokenProcessor";

    @NonNull
    @Override
    public FtokenProcessResult process(SmileObserverData data) {
        FtokenProcessResult result = new FtokenProcessResult();
        // Starts empty so every failure path returns an empty token rather than the incoming one.
        result.finalFtoken = "";
        JSONObject json = JSONObject.parseObject(data.result);

        String bizId = SmileMetaInfoHelper.getMerchantInfo().getMerchantPayPid();
        Map<String, String> facePayParam = new HashMap<>();
        QuavoRioProviderService quavoRioProviderService = ServiceManager.getInstance().getService(
            QuavoRioProviderService.class);
        // A null JSON result skips every check and reaches the failure return at the end.
        if (json != null) {
            String faceMode = quavoRioProviderService.getFaceMode();
            ZimRequestParseResult parseResult = data.parseResult;

            BioLog.i("VerifyResultParse", "canGenerateOfflineFtoken()...");
            // User info goes into the map before any check, so later result codes are added
            // alongside it.
            VerifyResultParser.putUserInfo(facePayParam, json.getString("alipayUid"),
                faceMode, 2);
            boolean isFacePay = "facepay".equalsIgnoreCase(faceMode);
            boolean canGenerateOfflineFToken = false;
            // For example, faceMode FACEPAY with a pid configured enters the checks. Any other
            // mode, or an empty pid, only logs, and an empty pid also records code -5.
            if (isFacePay && !TextUtils.isEmpty(bizId)) {
                if (TextUtils.isEmpty(json.getString("alipayUid"))) {
                    BioLog.w("VerifyResultParse", "Empty uid");
                    facePayParam.put("resultCode", "-1");
                    facePayParam.put("resultMsg", "Empty uid");
                } else if (parseResult == null) {
                    BioLog.e("VerifyResultParse", "remoteResult is null?");
                } else {
                    ConfigService configService = (ConfigService) BioServiceManager.getInstance()
                        .getBioService(ConfigService.class);
                    String forcePaySwitch;
                    if (configService != null) {
                        // A missing config service is treated the same as a config of open.
                        forcePaySwitch = (String) configService.getConfig("business", "forcePaySwitch", "open");
                    } else {
                        forcePaySwitch = "open";
                    }
                    //非法配置按open处理
                    if (!TextUtils.equals(forcePaySwitch, "open") && !TextUtils.equals(forcePaySwitch, "close")) {
                        ConfigValidateUtils.reportConfigInValidate("business", "forcePaySwitch", forcePaySwitch);
                        forcePaySwitch = "open";
                    }
                    String paySwitch = parseResult.dataPluginInfo;
                    // Both switches must be open; paySwitch comes from parseResult.dataPluginInfo
                    // and the allowed pid list from parseResult.extras, and a null list is passed
                    // on as null.
                    if ("open".equalsIgnoreCase(forcePaySwitch) && "open".equalsIgnoreCase(paySwitch)) {
                        JSONArray merchantPayPids = parseResult.extras;
                        canGenerateOfflineFToken = VerifyResultParser.checkMerchantPayPid(bizId,
                            merchantPayPids != null ? merchantPayPids.toJavaList(String.class) : null,
                            facePayParam);
                        BioLog.w("VerifyResultParse",
                            "canGenerateOfflineFtoken:" + canGenerateOfflineFToken
                                + String.format(" pay:%s, force:%s", paySwitch, forcePaySwitch));
                    } else {
                        // A closed switch records the switch error in the map and leaves
                        // canGenerateOfflineFToken false.
                        VerifyResultParser.putSwitchError(facePayParam, forcePaySwitch, paySwitch);
                    }
                }
            } else {
                BioLog.w("VerifyResultParse", "No need to generate Ftoken");
                if (TextUtils.isEmpty(bizId)) {
                    facePayParam.put("resultCode", "-5");
                    facePayParam.put("resultMsg", "merchantPayPid not included");
                }
            }

            // When generation was not allowed, the map built above is never submitted and the
            // method falls through to the failure return.
            if (canGenerateOfflineFToken) {
                String bizIdValue = AlipayLoggerFactory.getRemoteLogId();
                OfflineFtokenService service = ServiceManager
                    .getInstance().getService(
                        OfflineFtokenService.class);
                // Uses the same mode 2 as FtokenManager.generateOfflineFtokenByUid, but without
                // the parameter map.
                String fToken = service.generateFtoken(json.getString("alipayUid"),
                    bizIdValue, 2);
                // On success offlineFtokenFailed keeps whatever default FtokenProcessResult gives
                // it.
                if (!TextUtils.isEmpty(fToken)) {
                    result.finalFtoken = fToken;

                    facePayParam.put("resultCode", "0");
                    facePayParam.put("resultMsg", "success");
                    VerifyResultParser.submitOfflineTokenLog(facePayParam);
                    return result;
                }
                // An empty token is logged as code -6 with the codec message and reported as a
                // failure, with finalFtoken still empty.
                result.offlineFtokenFailed = true;

                facePayParam.put("resultCode", "-6");
                facePayParam.put("resultMsg", "codec sdk not initialized");
                VerifyResultParser.submitOfflineTokenLog(facePayParam);

                BioLog.e(TAG, "offline ftoken generate failed");
                return result;
            }
        }
        result.offlineFtokenFailed = true;
        return result;
    }
}
