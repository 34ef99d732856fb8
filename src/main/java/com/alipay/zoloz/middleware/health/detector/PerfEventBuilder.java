/*
 * Turns a performance JSON string into a PerfEvent whose params hold selected values renamed to
 * generic keys such as param1. Each static map pairs a source key in the JSON with the param name
 * it is stored under. buildEvent uses the cpuUsage-only default map, while buildEventWithParams
 * takes one of the public maps or any other. Both parse through extractParams, add a "type" entry
 * equal to the event type, and return null when the string is not valid JSON.
 */
package com.alipay.zoloz.middleware.health.detector;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.perfstat.utils.Util;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将性能 JSON 按字段映射转换为事件参数
 */
@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", Product = "基础组件", ExportJarName = "biz", Level = "base-component")
public final class PerfEventBuilder {
    /**
     * Source-key to param-name map; the static block fills this and the public maps once, when the
     * class loads.
     */
    private static Map<String, String> defaultParams = new HashMap<>();
    public static Map<String, String> appSummaryParams;
    public static HashMap<String, String> quavorioParams;
    public static Map<String, String> threadParams;
    public static Map<String, String> lottieParams;
    public static Map<String, String> fdParams;
    public static Map<String, String> storageParams;
    public static Map<String, String> networkParams;

    public static PerfEvent buildEvent(String type, String json) {
        PerfEvent event = null;

        try {
            // Example: type "cpu" with a JSON holding a cpuUsage field gives params {param1: the
            // value Util reads for "cpuUsage", type: "cpu"}. A JSON without cpuUsage still yields
            // an event holding only the type entry, because type is put after extraction.
            HashMap<String, String> params = extractParams(json, defaultParams);
            params.put("type", type);
            event = new PerfEvent(type, params);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return event;
    }

    /**
     * Works like buildEvent but uses the caller's source-to-param map, such as quavorioParams.
     * Returns null on malformed json.
     */
    public static PerfEvent buildEventWithParams(String type, String json, Map<String, String> paramKeyMap) {
        PerfEvent event = null;

        try {
            HashMap<String, String> params = extractParams(json, paramKeyMap);
            params.put("type", type);
            event = new PerfEvent(type, params);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return event;
    }

    /**
     * Only keys listed in the map are read, and any extra JSON fields are ignored. Keys for which
     * Util.getStringFromJsonObject returns null are left out rather than stored as null. A
     * JSONException from parsing reaches the caller, which turns it into a null event.
     */
    private static HashMap<String, String> extractParams(String json, Map<String, String> paramKeyMap) throws JSONException {
        HashMap<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject(json);

        for (String key : paramKeyMap.keySet()) {
            String value = Util.getStringFromJsonObject(jsonObject, key);
            if (value != null) {
                params.put(paramKeyMap.get(key), value);
            }
        }

        return params;
    }

    static {
        // Source keys must match what Util looks up in the JSON. For example, the
        // LottieMemDetector summary {"lottieMem": total} maps through lottieParams to param1.
        // QuavorioTimeDetector's avg and std keys map through quavorioParams to param1 and param2.
        defaultParams.put("cpuUsage", "param1");
        appSummaryParams = new HashMap<>();
        appSummaryParams.put("AppSummary.total", "param1");
        appSummaryParams.put("AppSummary.java", "param2");
        appSummaryParams.put("AppSummary.native", "param3");
        appSummaryParams.put("AppSummary.graphic", "param4");
        appSummaryParams.put("Objects.Activities", "param5");
        appSummaryParams.put("Objects.WebViews", "param6");
        appSummaryParams.put("System.availMem", "param7");
        appSummaryParams.put("System.lowMemory", "param8");
        quavorioParams = new HashMap<>();
        quavorioParams.put("quavorio.totalTime_avg", "param1");
        quavorioParams.put("quavorio.totalTime_std", "param2");
        threadParams = new HashMap<>();
        threadParams.put("threadNum", "param1");
        lottieParams = new HashMap<>();
        lottieParams.put("lottieMem", "param1");
        fdParams = new HashMap<>();
        fdParams.put("fdCount", "param1");
        fdParams.put("fdFile", "param2");
        fdParams.put("fdPipe", "param3");
        fdParams.put("fdSocket", "param4");
        storageParams = new HashMap<>();
        storageParams.put("dataBytes", "param1");
        storageParams.put("cacheBytes", "param2");
        storageParams.put("appExternalStorageBytes", "param3");
        networkParams = new HashMap<>();
        networkParams.put("wifiRxBytes", "param1");
        networkParams.put("wifiTxBytes", "param2");
        networkParams.put("mobileRxBytes", "param3");
        networkParams.put("mobileTxBytes", "param4");
        networkParams.put("mobile2RxBytes", "param5");
        networkParams.put("mobile2TxBytes", "param6");
    }

    @MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", Product = "基础组件", ExportJarName = "biz", Level = "base-component")
    public static final class PerfEvent {
        public final String type;
        public final Map<String, String> params;

        public PerfEvent(String type, Map<String, String> params) {
            this.type = type;
            this.params = params;
        }
    }
}
