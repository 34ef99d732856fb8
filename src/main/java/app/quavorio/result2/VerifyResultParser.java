/*
 * Helpers for the offline token decision and its logging; they fill a string map that is later
 * submitted as a sequence log event. canGenerateOfflineToken checks uid and merchant pid, reads
 * the force and default pay switches from the config service, and combines them with the per-user
 * paySwitch. Only if payment is allowed does it ask checkMerchantPayPid whether the pid is in the
 * user's list. The map is optional in both methods; when given, each step records why it passed or
 * failed.
 */
package app.quavorio.result2;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.utils.ConfigValidateUtils;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;

import app.text.LogHelper2;

import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class VerifyResultParser {

    private static final String TAG = "VerifyResultParse";

    /**
     * The scene is stored as its decimal text, so scene 3 becomes "3".
     */
    public static void putUserInfo(Map<String, String> map, String userId, String faceMode, int scene) {
        map.put("uid", userId);
        map.put("faceMode", faceMode);
        map.put("scene", scene + "");
    }

    /**
     * The paySwitch check runs second, so when neither switch is open the map ends with resultCode
     * "-3". A null switch counts as not open.
     */
    public static void putSwitchError(Map<String, String> map, String forcePaySwitch, String paySwitch) {
        if (!"open".equalsIgnoreCase(forcePaySwitch)) {
            map.put("resultCode", "-2");
            map.put("resultMsg", "forcePaySwitch is close");
        }
        if (!"open".equalsIgnoreCase(paySwitch)) {
            map.put("resultCode", "-3");
            map.put("resultMsg", "paySwitch is close");
        }
    }

    /**
     * Returns false early, with a reason in the map, on an empty uid or merchantPayPid, before any
     * config is read.
     */
    public static boolean canGenerateOfflineToken(String merchantPayPid, String uid, @Nullable String paySwitch, List<String> merchantPayPids, @Nullable Map<String, String> map) {
        if (TextUtils.isEmpty(uid)) {
            BioLog.w(TAG, "Empty uid");
            if (map != null) {
                map.put("canGenerateOfflineFtoken", "Empty uid");
            }
            return false;
        }

        if (TextUtils.isEmpty(merchantPayPid)) {
            BioLog.w(TAG, "No need to generate Ftoken");
            if (map != null) {
                map.put("canGenerateOfflineFtoken", "merchantPayPid is null");
            }
            return false;
        }

        String forcePaySwitch = "open";
        String defaultSwitch = "close";
        ConfigService configService = (ConfigService)BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService != null) {
            forcePaySwitch = (String) configService.getConfig("business", "forcePaySwitch", "open");
        }
        // Validation is case-sensitive, so a configured "OPEN" is reported as invalid and replaced
        // by "open". defaultPaySwitch is handled the same way but falls back to "close".
        if (!TextUtils.equals(forcePaySwitch, "open") && !TextUtils.equals(forcePaySwitch, "close")) {
            ConfigValidateUtils.reportConfigInValidate("business", "forcePaySwitch", forcePaySwitch);
            forcePaySwitch = "open";
        }

        ConfigService configService2 = (ConfigService)BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService2 != null) {
            defaultSwitch = (String) configService2.getConfig("business", "defaultPaySwitch", "close");
        }
        if (!TextUtils.equals(defaultSwitch, "open") && !TextUtils.equals(defaultSwitch, "close")) {
            ConfigValidateUtils.reportConfigInValidate("business", "defaultPaySwitch", defaultSwitch);
            defaultSwitch = "close";
        }

        // Worked cases: force "open", paySwitch "" and default "open" allow; force "open" with
        // paySwitch "close" denies whatever the default is; force "close" always denies. A null
        // paySwitch is treated as empty, so the default decides.
        paySwitch = paySwitch == null ? "" : paySwitch;
        boolean allow = "open".equalsIgnoreCase(forcePaySwitch) &&
                ((!TextUtils.isEmpty(paySwitch) && "open".equalsIgnoreCase(paySwitch))
                        || (TextUtils.isEmpty(paySwitch) && "open".equalsIgnoreCase(defaultSwitch)));

        if (map != null) {
            map.put("paySwitch", "paySwitch info, " + "forcePaySwitch:" + forcePaySwitch + ", defaultSwitch:" + defaultSwitch + ", paySwitch:" + paySwitch);
        }

        // The pid list check runs only when the switches allow, and its result replaces allow.
        if (allow) {
            allow = checkMerchantPayPid(merchantPayPid, merchantPayPids, map);
        } else if (map != null) {
            map.put("canGenerateOfflineFtoken", "paySwitch not open, forcePaySwitch:" + forcePaySwitch + ", defaultSwitch" + defaultSwitch + ", paySwitch" + paySwitch);
        }
        BioLog.w(TAG, "canGenerateOfflineFtoken:" + allow + String.format(" pay:%s, force:%s, default:%s", paySwitch, forcePaySwitch, defaultSwitch));
        return allow;
    }

    /**
     * Returns the "extras" entry parsed as a JSON object. It returns null when there is no info,
     * no such key, a null value, or text that fails to parse.
     */
    public static Map<String, Object> parseExtras(FeatureVerifyResult.FeatureVerifyInfo featureVerifyInfo) {
        Map<String, Object> extras = null;
        if (featureVerifyInfo != null && featureVerifyInfo.extraInfo != null) {
            if(featureVerifyInfo.extraInfo.containsKey("extras")){
                try {
                    Object obj =  featureVerifyInfo.extraInfo.get("extras");
                    if(obj != null){
                        extras = JSON.parseObject(String.valueOf(obj));
                    }
                } catch (Exception e) {
                    BioLog.e(TAG, e);
                }
            }
        }
        return extras;
    }

    /**
     * A null list means no restriction and allows. A non-null list, even an empty one, must
     * contain the pid; otherwise it denies with resultCode "-5".
     */
    public static boolean checkMerchantPayPid(String merchantPayPid, List<String> merchantPayPids, Map<String, String> map) {
        LogHelper2.logConcat("系统传入 pid: ", merchantPayPid, TAG);
        boolean allowGenerateToken = true;
        if (merchantPayPids == null) {
            BioLog.i(TAG, "本地特征库没有 merchantPayPids 字段， 沿用之前的 paySwitch字段,继续生成 ftoken");
            if (map != null) {
                map.put("source", "paySwitch");
            }
        } else {
            if (merchantPayPids != null && merchantPayPids.contains(merchantPayPid)) { // 是否包含
                if(map != null){
                    map.put("source", "merchantPayPids: " + merchantPayPids.toString());
                }
                BioLog.i(TAG, " merchantPayPid : "+merchantPayPid+"，命中,,本地特征 merchantPayPids: "+ merchantPayPids);
            } else {
                BioLog.i(TAG, " merchantPayPid : "+ merchantPayPid +"，没有命中,,本地特征 merchantPayPids: "+ merchantPayPids);
                allowGenerateToken = false;
                if (map != null) {
                    map.put("resultCode", "-5");
                    map.put("resultMsg", "merchantPayPid not included");
                    map.put("ftokenFailedReason", "merchantPayPids not contain merchantPayPid");
                }
            }

            if (map != null) {
                map.put("merchantPayPids", merchantPayPids.toString());
            }
        }

        return allowGenerateToken;
    }


    /**
     * Writes the collected map to the info log, then submits it as one "offlineFtoken" sequence
     * log event.
     */
    public static void submitOfflineTokenLog(Map<String, String> logMap) {
        BioLog.i(TAG, "offlineToken logInfo: " + logMap);
        AlipayLoggerFactory.getSequenceLogger()
                .add("offlineFtoken")
                .params(logMap)
                .submit();
    }



}
