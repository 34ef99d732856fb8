/*
 * Builds flat, string-keyed telemetry events for the payment result flow and sends them through
 * the IoT collection API. Most report methods fill a fresh map with a "seed" that names the event,
 * add their own fields, and call report(Map). report(Map) stamps biztime and the session id on the
 * caller's thread, then queues reportInner. reportInner runs later inside the queued Runnable: it
 * merges device and app fields, the shared static extParams and the event map, and sends the
 * result as "IoT_AppReport". The instance methods maintain extParams and route JSON payloads by
 * their "type" field, either into the same map path or as an SPM behavior.
 */
package com.alipay.dragonfly.payresult.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery;
import com.alipay.bizoperation.framework.inside.api.OperationException;
import com.alipay.bizoperation.framework.utils.DateUtils;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.common.MainResult;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.coll.Behavior;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 小程序统计工具类
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-payresult", Level = "product", Product = ":iot-component-payresult")
public class IotReportUtils {
    private static final String TAG = IotReportUtils.class.getSimpleName();
    private static IotReportUtils instance;
    /**
     * Shared by every event: entries added through addExtCommonParam are merged when reportInner
     * runs, not when the event is created, so a change also reaches events that are queued but not
     * yet sent.
     */
    private static Map<String, String> extParams = new HashMap<String, String>();

    private static final String PAGE_TYPE_DEFAULT = "default";
    /**
     * Compared against pageType in reportPageExpose to derive the "result" field, and written as
     * pageType by reportQueryAdsEnd.
     */
    private static final String PAGE_TYPE_SUCCESS = "success";
    private static final String PAGE_TYPE_ERROR = "error";

    /**
     * 获取 IotReportUtils 单例
     * @return instance IotReportUtils
     */
    public static IotReportUtils getInstance() {
        // Double-checked creation: the unlocked check skips the lock once the instance exists, and
        // the second check inside the lock stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (IotReportUtils.class) {
                if (instance == null) {
                    instance = new IotReportUtils();
                }
            }
        }
        return instance;
    }

    private IotReportUtils() {
    }

    public static String getTimestamp() {
        return DateUtils.getInstance().getTimestamp();
    }

    /**
     * Merge order sets precedence: base fields first, then extParams, then the event map, and each
     * later putAll overwrites earlier keys. Example: if extParams holds "sn"="X" and the event has
     * no "sn", then "X" replaces the configured serial; if the event also carries "sn"="Y", then
     * "Y" is sent.
     */
    private static void reportInner(Map<String, String> map) {
        Context context = ServiceManager.getInstance().getApplicationContext();
        // 30 is only the initial capacity; the map grows past it when more keys are merged.
        Map<String, String> finalMap = new HashMap<String, String>(30);
        finalMap.put("status", "app_smile_report");
        // Without an application context, the package and version keys are simply absent from the
        // event.
        if (null != context) {
            finalMap.put("package", context.getPackageName());
            finalMap.put("version", PayResultConfig.getInstance().getAppVersionName(context));
        }
        finalMap.put("sn", PayResultConfig.getInstance().getSn());
        finalMap.put("bizTid", PayResultConfig.getInstance().getDeviceId());
        //公共参数
        finalMap.putAll(extParams);
        if (map != null) {
            try {
                finalMap.putAll(map);
            } catch (Throwable e) {
                FLog.e(TAG, e);
            }
        }

        if (AppInfo.getInstance() != null) {
            String hotPatchVersion = null;
            // The local is null here, so this branch runs and "0" is written whenever AppInfo has
            // an instance.
            if (TextUtils.isEmpty(hotPatchVersion)) {
                finalMap.put("hotPatchVersion", "0");
            } else {
                finalMap.put("hotPatchVersion", hotPatchVersion);
            }
        }

        FLog.i(TAG, TAG + " report hashMap=" + finalMap);
        // Any failure while sending is logged and swallowed, so the queued Runnable ends normally.
        try {
            APIManager.getInstance().getCollectionAPI().report("IoT_AppReport", "", finalMap);
        } catch (Throwable e) {
            FLog.e(TAG, e.toString());
        }
    }

    /**
     * Mutates the caller's map and hands the same reference to the Runnable. So map must be
     * non-null and writable, and the caller must not touch it afterwards; every method in this
     * class passes a freshly built map. An existing "biztime" is kept, so callers can supply their
     * own event time, while "iotSessionId" is always overwritten with the current session id.
     */
    public static void report(final Map<String, String> map) {
        if (!map.containsKey("biztime")) {
            // The timestamp is taken here, before queuing, so it marks when the event was raised
            // rather than when the Runnable runs.
            map.put("biztime", getTimestamp());
        }
        map.put("iotSessionId", PayResultConfig.getInstance().getSid());
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                reportInner(map);
            }
        }, "PayResult-IotReport", TAG);
    }

    /**
     * 上报内部参数
     */
    public static void reportInputParams(Map<String, Object> map) {
        // Each value is stringified with "" + value, so a null value becomes "null" and 12 becomes
        // "12".
        Map<String, String> finalMap = new HashMap<String,
            String>(30);
        // Written before the copy, so an input key named "seed" replaces "generalParams".
        finalMap.put("seed", "generalParams");
        if (map != null) {
            for (Map.Entry<String, Object> ent : map.entrySet()) {
                finalMap.put(ent.getKey(), "" + ent.getValue());
            }
        }
        report(finalMap);
    }

    /**
     * 上报自定义事件，可以作为通用的字段上报
     * @param privilegeInfo 内部透传参数
     */
    public static void reportResultEvent(Map<String, String> privilegeInfo) {
        Map<String, String> map = new HashMap<String, String>
            (30);
        // A "seed" key in privilegeInfo overrides "generalEvent", because putAll comes after this
        // line.
        map.put("seed", "generalEvent");
        if (privilegeInfo != null) {
            map.putAll(privilegeInfo);
        }

        report(map);
    }

    /**
     * 上报异常
     */
    public static void reportResultException(String subCode, String subMsg) {
        Map<String, String> finalMap = new HashMap<String, String>(30);
        finalMap.put("seed", "resultException");
        finalMap.put("subCode", subCode);
        finalMap.put("subMsg", subMsg);
        report(finalMap);
    }

    /**
     * 上报返回
     */
    public static void reportResultResponse(boolean success, String subCode, String subMsg) {
        Map<String, String> finalMap = new HashMap<String, String>(30);
        finalMap.put("seed", "generalResponse");
        // success + "" yields "true" or "false".
        finalMap.put("success", success + "");
        finalMap.put("subCode", subCode);
        finalMap.put("subMsg", subMsg);
        report(finalMap);
    }

    /**
     * 语音播放上报
     */
    public static void reportResultNormalVoice(String ftoken, String barCode) {
        Map<String, String> finalMap = new HashMap<String, String>(30);
        finalMap.put("seed", "voiceNormalPlay");
        finalMap.put("ftoken", ftoken);
        // bizType rule shared by most methods here: a non-empty ftoken gives "smile", and a null
        // or empty ftoken gives "scan".
        if (!TextUtils.isEmpty(ftoken)) {
            finalMap.put("bizType", "smile");
        } else {
            finalMap.put("bizType", "scan");
        }
        finalMap.put("barcode", barCode);
        report(finalMap);
    }

    /**
     * 语音播放上报
     */
    public static void reportResultTailVoice(String ftoken, String barCode) {
        Map<String, String> finalMap = new HashMap<String, String>(30);
        finalMap.put("seed", "voiceTailPlay");
        finalMap.put("ftoken", ftoken);
        if (!TextUtils.isEmpty(ftoken)) {
            finalMap.put("bizType", "smile");
        } else {
            finalMap.put("bizType", "scan");
        }
        finalMap.put("barcode", barCode);
        report(finalMap);
    }

    /**
     * 语音播放上报
     */
    public static void reportResultStopVoice(String ftoken, String barCode) {
        Map<String, String> finalMap = new HashMap<String, String>(30);
        // Unlike the other two voice events, this one adds no bizType.
        finalMap.put("seed", "voiceStop");
        finalMap.put("ftoken", ftoken);
        finalMap.put("barcode", barCode);
        report(finalMap);
    }

    public static final void reportQueryAdsStart(int uiType, String ftoken, String barCode, String requestParams) {
        Map<String, String> finalMap = new HashMap<String, String>
            (30);
        finalMap.put("seed", "queryAdsStart");
        finalMap.put("ftoken", ftoken);
        finalMap.put("barcode", barCode);
        // When requestParams is null or "", the key is left out rather than sent empty.
        if (!TextUtils.isEmpty(requestParams)) {
            finalMap.put("requestParams", requestParams);
        }
        if (!TextUtils.isEmpty(ftoken)) {
            finalMap.put("bizType", "smile");
        } else {
            finalMap.put("bizType", "scan");
        }
        // pageType is fixed to "success" for the ad query start, whatever page is shown.
        finalMap.put("pageType", "success");
        finalMap.put("uiType", String.valueOf(uiType));

        report(finalMap);
    }

    public static final void reportQueryAdsEnd(int uiType, String ftoken, String barCode, String requestParams,
        ResultPageQuery.ResultPageQueryContentInfoRes queryResult) {
        // queryResult must be non-null; only its success flag and return code are forwarded.
        reportQueryAdsEnd(uiType, ftoken, barCode, queryResult.getSuccess(), queryResult.getRetCode(),
            requestParams);
    }

    private static final void reportQueryAdsEnd(int uiType, String ftoken, String barCode, boolean result,
        String resultCode, String requestParams) {
        Map<String, String> finalMap = new HashMap<String, String>
            (30);
        finalMap.put("seed", "queryAdsEnd");
        finalMap.put("ftoken", ftoken);
        finalMap.put("barcode", barCode);
        finalMap.put("requestParams", requestParams);
        finalMap.put("result", "" + result);
        if (!TextUtils.isEmpty(ftoken)) {
            finalMap.put("bizType", "smile");
        } else {
            finalMap.put("bizType", "scan");
        }
        // resultCode is added only when non-empty, so a null code leaves the key absent instead of
        // sending null.
        if (!TextUtils.isEmpty(resultCode)) {
            finalMap.put("resultCode", resultCode);
        }
        if (!TextUtils.isEmpty(requestParams)) {
            finalMap.put("requestParams", requestParams);
        }
        finalMap.put("pageType", PAGE_TYPE_SUCCESS);
        finalMap.put("uiType", String.valueOf(uiType));
        report(finalMap);
    }

    public static final void reportPageRenderStart(String renderStyle, String pageType, MainResult mainResult) {
        // mainResult is dereferenced here, before any check, so it must be non-null.
        FLog.i("ResultPageLog", "payResultPageRenderStart " + mainResult.barCode);
        Map<String, String> finalMap = new HashMap<String, String>(30);
        finalMap.put("seed", "payResultPageRenderStart");
        finalMap.put("ftoken", mainResult.ftoken);
        if (!TextUtils.isEmpty(mainResult.ftoken)) {
            finalMap.put("bizType", "smile");
        } else {
            finalMap.put("bizType", "scan");
        }
        finalMap.put("barcode", mainResult.barCode);
        finalMap.put("engineType", mainResult.engineType);
        finalMap.put("pageType", pageType);
        finalMap.put("renderStyle", renderStyle);
        // isFromPush + "" turns the flag into "true" or "false".
        finalMap.put("isFromPush", mainResult.isFromPush + "");
        report(finalMap);
    }

    /**
     * 页面曝光埋点
     */
    public static final void reportPageExpose(String renderStyle, String pageType, MainResult mainResult, long diff, long renderDiff) {
        FLog.i("H5pageImpl", "结果页轮训结束->结果页主体展位曝光===============");
        Map<String, String> finalMap = new HashMap<String, String>(30);
        finalMap.put("seed", "payResult");
        // A null mainResult is allowed: the event then carries only seed, result, pageType,
        // renderStyle, diff and renderDiff.
        if (mainResult != null) {
            finalMap.put("ftoken", mainResult.ftoken);
            finalMap.put("barcode", mainResult.barCode);
            finalMap.put("engineType", mainResult.engineType);

            InsideParams insideParams = mainResult.insideParams;
            if (TextUtils.isEmpty(mainResult.ftoken)) {
                finalMap.put("bizType", "scan");
            } else {
                finalMap.put("bizType", "smile");
            }

            if (insideParams != null) {
                String defaultReason = insideParams.subMsg;
                if (!TextUtils.isEmpty(defaultReason)) {
                    finalMap.put("defaultReason", defaultReason);
                }
                // In this event, isFromPush and pushVersion come from insideParams rather than
                // mainResult, and both are skipped when insideParams is null.
                finalMap.put("isFromPush", insideParams.isFromPush + "");
                finalMap.put("pushVersion", insideParams.pushChannel);
            }
        }
        // "true" only when pageType equals "success" exactly; a pageType of "error" or null gives
        // "false".
        finalMap.put("result", String.valueOf(PAGE_TYPE_SUCCESS.equals(pageType)));
        finalMap.put("pageType", pageType);
        finalMap.put("renderStyle", renderStyle);
        finalMap.put("diff", String.valueOf(diff));
        finalMap.put("renderDiff", String.valueOf(renderDiff));
        report(finalMap);
    }

    public static final void reportWebViewCreate(MainResult mainResult) {
        FLog.i("H5pageImpl", "结果页轮训结束->结果页主体展位曝光===============");
        Map<String, String> finalMap = new HashMap<String, String>(30);
        finalMap.put("seed", "webviewCreate");
        if (mainResult != null) {
            finalMap.put("ftoken", mainResult.ftoken);
            finalMap.put("barcode", mainResult.barCode);
            finalMap.put("isFromPush", mainResult.isFromPush + "");
            finalMap.put("engineType", mainResult.engineType);
            if (!TextUtils.isEmpty(mainResult.ftoken)) {
                finalMap.put("bizType", "smile");
            } else {
                finalMap.put("bizType", "scan");
            }
        }
        // The webview creation time is sent as diff only on API level 19 or above; older devices
        // send no diff.
        if (Build.VERSION.SDK_INT >= 19) {
            finalMap.put("diff", "" + PayResultConfig.getInstance().getWebviewCreateTime());
        }
        String engineType = mainResult != null ? mainResult.engineType : null;
        report(finalMap);
    }

    public static final void reportQuickPayPageExpose(String renderStyle, String pageType, String ftoken, String barCode, long diff) {
        FLog.i(TAG, "reportQuickPayPageExpose renderStyle=" + renderStyle + ",ftoken=" + ftoken);
        Map<String, String> finalMap = new HashMap<String, String>(30);
        finalMap.put("seed", "quickPayResult");
        finalMap.put("ftoken", ftoken);
        if (TextUtils.isEmpty(ftoken)) {
            finalMap.put("bizType", "scan");
        } else {
            finalMap.put("bizType", "smile");
        }
        finalMap.put("barcode", barCode);
        finalMap.put("pageType", pageType);
        finalMap.put("renderStyle", renderStyle);

        finalMap.put("diff", String.valueOf(diff));
        report(finalMap);
    }

    public static final void reportAdsClick(Map<String, String> privilegeInfo, String adsType) {
        final Map<String, String> finalMap = new HashMap<String,
            String>(30);
        // If copying fails, the error is logged and the event is still sent with whatever was
        // copied.
        try {
            if (privilegeInfo != null) {
                finalMap.putAll(privilegeInfo);
            }
        } catch (Throwable e) {
            FLog.e(TAG, e);
        }
        // Set after the copy, so privilegeInfo cannot override seed or adsType here.
        finalMap.put("seed", "adsClick");
        finalMap.put("adsType", adsType);
        report(finalMap);
    }

    public static final void reportAdsExposure(Map<String, String> privilegeInfo, String adsType) {
        final Map<String, String> finalMap = new HashMap<String,
            String>(30);
        try {
            if (privilegeInfo != null) {
                finalMap.putAll(privilegeInfo);
            }
        } catch (Throwable e) {
            FLog.e(TAG, e);
        }
        finalMap.put("seed", "adsExposure");
        finalMap.put("adsType", adsType);
        report(finalMap);
    }

    /**
     * The caller chooses the seed. The trace id goes under "rpcTraceId", whereas the RPC end
     * events below use "traceId".
     */
    public static final void reportSeedResult(String seed, String ftoken, String barCode, boolean result, String resultCode,
        String subCode, String subMsg, long diff, String traceId) {
        Map<String, String> finalMap = new HashMap<String, String>(30);
        finalMap.put("seed", seed);
        finalMap.put("ftoken", ftoken);
        if (!TextUtils.isEmpty(ftoken)) {
            finalMap.put("bizType", "smile");
        } else {
            finalMap.put("bizType", "scan");
        }
        finalMap.put("barcode", barCode);
        finalMap.put("result", "" + result);
        finalMap.put("subCode", subCode);
        finalMap.put("subMsg", subMsg);
        finalMap.put("diff", String.valueOf(diff));
        if (!TextUtils.isEmpty(resultCode)) {
            finalMap.put("resultCode", resultCode);
        }
        finalMap.put("rpcTraceId", traceId);
        report(finalMap);
    }

    public static final void reportSeed(String seed, String ftoken, String barCode) {
        Map<String, String> finalMap = new HashMap<String, String>(30);
        finalMap.put("seed", seed);
        finalMap.put("ftoken", ftoken);
        if (!TextUtils.isEmpty(ftoken)) {
            finalMap.put("bizType", "smile");
        } else {
            finalMap.put("bizType", "scan");
        }
        finalMap.put("barcode", barCode);
        report(finalMap);
    }

    /**
     * seed is written after the copy, so the argument wins over any "seed" in privilegeInfo.
     */
    public static final void reportSeed(String seed, Map<String, String> privilegeInfo) {
        Map<String, String> finalMap = new HashMap<String, String>(30);
        if (privilegeInfo != null) {
            finalMap.putAll(privilegeInfo);
        }
        finalMap.put("seed", seed);
        report(finalMap);
    }

    public static void reportOperationException(OperationException exception, String engineType) {
        Map<String, String> finalMap = new HashMap<String,
            String>(30);
        finalMap.put("seed", "adsException");
        // exception must be non-null. subCode and subCodeMsg are concatenated with "", so null
        // values are sent as "null".
        finalMap.put("code", exception.getCode());
        finalMap.put("codeMsg", exception.getCodeMsg());
        finalMap.put("subCode", exception.getSubCode() + "");
        finalMap.put("subCodeMsg", exception.getSubCodeMsg() + "");
        finalMap.put("engineType", engineType);
        report(finalMap);
    }

    /**
     * Same fields as reportMainDataRpcEnd; only the seed differs, "contentRPCEnd" versus
     * "mainRPCEnd".
     */
    public static void reportContentDataRpcEnd(String ftoken, String barcode, long diff, String trace, String subCode) {
        Map<String, String> map = new HashMap<String, String>(30);
        map.put("seed", "contentRPCEnd");
        map.put("ftoken", ftoken);
        if(!TextUtils.isEmpty(ftoken)) {
            map.put("bizType", "smile");
        } else {
            map.put("bizType", "scan");
        }
        map.put("barcode", barcode);
        map.put("diff", String.valueOf(diff));
        map.put("traceId", trace);
        map.put("subCode", subCode);
        report(map);
    }

    public static void reportMainDataRpcEnd(String ftoken, String barcode, long diff, String trace, String subCode) {
        Map<String, String> map = new HashMap<String, String>(30);
        map.put("seed", "mainRPCEnd");
        map.put("ftoken", ftoken);
        if(!TextUtils.isEmpty(ftoken)) {
            map.put("bizType", "smile");
        } else {
            map.put("bizType", "scan");
        }
        map.put("barcode", barcode);
        map.put("diff", String.valueOf(diff));
        map.put("traceId", trace);
        map.put("subCode", subCode);
        report(map);
    }

    public static void eventResultVoiceTail(String ftoken, String barcode, String pageType, String renderStyle, long diff, long renderDiff) {
        // Delegates to PaySpmReportUtils and does not go through report(Map) or the IoT_AppReport
        // path.
        PaySpmReportUtils.eventResultVoiceTail(ftoken, barcode, pageType, renderStyle, diff, renderDiff);
    }

    public static final void reportTransferPayStart(String ftoken, String barcode, String amount) {
        Map<String, String> map = new HashMap<String, String>(30);
        map.put("seed", "transferPaymentStart");
        map.put("ftoken", ftoken);
        if(!TextUtils.isEmpty(ftoken)) {
            map.put("bizType", "smile");
        } else {
            map.put("bizType", "scan");
        }
        map.put("barcode", barcode);
        map.put("amount", amount);
        report(map);
    }

    public static void reportTransferPayEnd(String ftoken, String barcode, boolean result, long diff, String subCode, String subMsg, String amount) {
        Map<String, String> map = new HashMap<String, String>(30);
        map.put("seed", "transferPaymentEnd");
        map.put("ftoken", ftoken);
        if(!TextUtils.isEmpty(ftoken)) {
            map.put("bizType", "smile");
        } else {
            map.put("bizType", "scan");
        }
        map.put("barcode", barcode);
        map.put("result", String.valueOf(result));
        map.put("diff", String.valueOf(diff));
        map.put("subCode", subCode);
        map.put("subMsg", subMsg);
        map.put("amount", amount);
        report(map);
    }

    public static void reportWebviewStartMode(BoothInfo boothInfo, boolean offlinePlugValid, boolean offlinePackExisted) {
        Map<String, String> map = new HashMap<String, String>(30);
        map.put("seed", "resultPreMode");
        String reason = "";
        String appId = "";
        // When both checks pass, only seed and result "true" are sent. Otherwise no result key is
        // written, and the failure fields below are used instead.
        if (offlinePlugValid && offlinePackExisted) {
            map.put("result", "true");
        } else {
            // The plugin check comes first, so when both flags are false the reason gives the
            // first message, not the offline-package one.
            if (!offlinePlugValid) {
                reason = "预热信息不匹配（Q30107）";
            } else if (!offlinePackExisted) {
                reason = "离线包不可用（Q30107）";
            }

            // appid is sent only on failure, and only when boothInfo is present.
            if (boothInfo != null) {
                appId = boothInfo.appId;
                map.put("appid", appId);
            }

            map.put("subCode", "Q30107");
            map.put("subMsg", reason);
        }
        report(map);
    }

    public static void reportContextData(String content, String method, boolean jsbridgeAvailabile) {
        Map<String, String> map = new HashMap<String, String>(30);
        map.put("seed", "sendContextData");
        map.put("content", content);
        map.put("method", method);
        map.put("jsbrideAvailabale", jsbridgeAvailabile + "");
        report(map);
    }

    /**
     * Returns null for null input or for an unexpected failure. Each entry is converted with
     * String.valueOf, so a null value becomes "null" and a nested object becomes its toString
     * text. An entry that fails to convert is logged and skipped, and the rest are kept.
     */
    public static Map<String, String> json2Map(JSONObject map) {
        if (map == null) {
            return null;
        }
        try {
            Map<String, String> finalMap = new HashMap<String, String>(
                30);
            for (Map.Entry<String, Object> obj : map.entrySet()) {
                try {
                    finalMap.put(String.valueOf(obj.getKey()), String.valueOf(obj.getValue()));
                } catch (Throwable e) {
                    FLog.e(TAG, e);
                }
            }
            return finalMap;
        } catch (Throwable e) {
            FLog.e(TAG, e);
            return null;
        }
    }

    public void addExtCommonParam(String key, String value) {
        // Null or empty keys are ignored; a null value is stored and then merged into every later
        // event.
        if (!TextUtils.isEmpty(key)) {
            extParams.put(key, value);
        }
    }

    public void removeExtCommonParam(String key) {
        if (extParams != null && extParams.containsKey(key)) {
            extParams.remove(key);
        }
    }

    /**
     * Returns "" when the key is absent; a key stored with a null value returns null.
     */
    public String getRemoteLogID() {
        if (extParams.containsKey("remoteLogID")) {
            return extParams.get("remoteLogID");
        } else {
            return "";
        }
    }

    public void reportByCube(final String params, final String rocketAppId, final String rocketAppVersion) {
        // biztime is captured on the caller's thread, so the event keeps its call time even though
        // parsing happens later.
        final String biztime = IotReportUtils.getTimestamp();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = JSON.parseObject(params);
                    // engineType, biztime and appid always overwrite any values in params.
                    // tinyAppVersion from params is kept, and rocketAppVersion fills it in only
                    // when it is missing.
                    param.put("engineType", "cube");
                    param.put("biztime", biztime);
                    param.put("appid", rocketAppId);
                    if (!param.containsKey("tinyAppVersion")) {
                        param.put("tinyAppVersion", rocketAppVersion);
                    }
                    // Because biztime is already set, the "iot" path keeps it when report(Map)
                    // checks for the key.
                    IotReportUtils.getInstance().report(param);
                } catch (Exception e) {
                    // Parse failures and other exceptions from the payload are logged, and the
                    // event is dropped.
                    FLog.e(TAG, e);
                }
            }
        });
    }

    /**
     * 上报参数
     * @param param Object 传递的params
     */
    public void report(JSONObject param) {
        FLog.i(TAG, TAG + " report param=" + param);
        // Dispatches on "type". "behavior", "perf" and "exception" are ignored here; "iot" goes
        // through the flat map path with every field stringified; "iotSpm" becomes a Behavior; any
        // other or missing type is dropped without a log.
        String type = H5Utils.getString(param, "type");
        if (TextUtils.equals(type, "behavior") || TextUtils.equals(type, "perf") || TextUtils.equals(type, "exception")) {
            // 这些类型不在此处上报
        } else if (TextUtils.equals(type, "iot")) {
            // The whole object, including the "type" key itself, becomes event fields.
            report(json2Map(param));
        } else if (TextUtils.equals(type, "iotSpm")) {
            Behavior behavior = new Behavior();
            behavior.setBizType(param.getString("bizType"));
            behavior.setActionId(param.getString("actionId"));
            behavior.setSpmId(param.getString("spmId"));
            behavior.setUserId(param.getString("userId"));
            // extParams arrives as a JSON string and is parsed into the behavior's map only when
            // non-empty.
            String extParamStr = param.getString("extParams");
            if (!TextUtils.isEmpty(extParamStr)) {
                behavior.setExtParams((Map)JSON.parse(extParamStr));
            }
            try {
                APIManager.getInstance().getCollectionAPI().reportSpm(behavior);
            } catch (Throwable e) {
                FLog.e(TAG, e);
            }
            FLog.i(TAG, "report iotSpm finish");
        }
    }
}
