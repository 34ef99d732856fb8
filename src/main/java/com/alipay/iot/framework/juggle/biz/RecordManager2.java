/*
 * Sends three kinds of behavior-log events about bundles: a server bundle list that does not
 * match, the outcome of an update task, and an update that was ignored. Each public method writes
 * a debug line, puts its fields into a map of strings and submits that map to the behavior logger
 * under a fixed event name. The methods share no state. recordUpdateTask2 gets its map from
 * buildBundleTask, which returns null when there is no ResourceInfo.
 */
package com.alipay.iot.framework.juggle.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.framework.juggle.biz.canoe.bundleinfo.BundleEntry;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-juggle", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class RecordManager2 {
    private static final String TAG = "RecordManager";

    // 埋点说明: Bundle列表不一致埋点
    public static void recordBundleMismatch2(List<BundleEntry> serverBundleList) {
        BioLog.d(TAG, "recordBundleMismatch()...");
        // An empty list sends no event at all, not an event with an empty array.
        if (!serverBundleList.isEmpty()) {
            JSONArray jsonArray = new JSONArray(serverBundleList.size());
            for (int i = 0; i < serverBundleList.size(); i++) {
                BundleEntry bundleEntry = serverBundleList.get(i);
                // Null entries are skipped, so the array can be shorter than the list: three
                // entries with one null give a two-element array.
                if (bundleEntry != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("param2", bundleEntry.bundleName);
                    jsonObject.put("param3", bundleEntry.bundleId);
                    jsonArray.add(jsonObject);
                }
            }
            HashMap<String, String> params = new HashMap<>();
            // The logger takes only string values, so the whole array is sent as one JSON string
            // under param4.
            params.put("param4", jsonArray.toString());
            AlipayLoggerFactory.getBehaviorLogger()
                    .add("juggleBundleListMismatch")
                    .params(params)
                    .submit();
        }
    }

    // 埋点说明: Bundle更新任务结果埋点
    public static void recordUpdateTask2(String mode, long perfTime, ResourceInfo info, String result, String errorMessage) {
        BioLog.d(TAG, "recordUpdateTask()...");
        Map<String, String> params = buildBundleTask(mode, perfTime, info, result, errorMessage);
        // buildBundleTask returns null when info is null, so a task with no ResourceInfo sends no
        // event.
        if (params != null && !params.isEmpty()) {
            AlipayLoggerFactory.getBehaviorLogger()
                    .add("juggleBundleUpdateTask")
                    .params(params)
                    .submit();
        }
    }

    private static Map<String, String> buildBundleTask(String mode, long perfTime, ResourceInfo info, String result, String errorMessage) {
        BioLog.d(TAG, "buildBundleTask()...");
        if (info == null) {
            return null;
        } else {
            // A capacity of 12 gives a resize threshold of 9 at the default load factor of 0.75,
            // so these eight keys fit without a resize. result and errorMessage may be null, which
            // HashMap accepts as values.
            Map<String, String> params = new HashMap<>(12);
            params.put("perfTime", String.valueOf(perfTime));
            params.put("param1", info.taskId);
            params.put("param2", info.bundleName);
            params.put("param3", info.identify);
            params.put("param4", mode);
            params.put("version", info.version);
            params.put("result", result);
            params.put("errorMessage", errorMessage);
            return params;
        }
    }

    // 埋点说明: Bundle更新忽略埋点
    public static void recordBundleIgnore2(ResourceInfo info, String ignoreReason, String module) {
        BioLog.d(TAG, "recordBundleIgnore()...");
        // When info is null, nothing is logged beyond the debug line.
        if (info != null) {
            // A capacity of 8 gives a threshold of 6, which exactly fits the six keys put below.
            Map<String, String> params = new HashMap<>(8);
            params.put("param1", info.taskId);
            params.put("param2", info.bundleName);
            params.put("param3", info.identify);
            params.put("version", info.version);
            params.put("errorMessage", ignoreReason);
            params.put("type", module);
            AlipayLoggerFactory.getBehaviorLogger()
                    .add("juggleBundleIgnore")
                    .params(params)
                    .submit();
        }
    }
}
