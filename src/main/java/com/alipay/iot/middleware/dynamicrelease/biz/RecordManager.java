/*
 * Sends behaviour records to the MonitorLogService obtained through ServiceManager.
 * recordDcpInited puts the DCP init timing, the result, three reserved integers and an error
 * message into a string map. It then passes that map to record under a fixed seed ID.
 */
package com.alipay.iot.middleware.dynamicrelease.biz;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 行为记录
 * RecordManager
 *
 */
@MpaasClassInfo(ExportJarName="unknown",Product="框架",Level="framework",BundleName="iot-middleware-dynamicrelease")



public class RecordManager {

    private static final String TAG = "RecordManager";

    private static final String SEEDID_JUGGLE_INIT_DCP = "juggleInitDcp"; //DCP初始化的SeedId

    private static final String KEY_PERF_TIME = "perfTime"; //操作耗时
    private static final String KEY_RESULT = "result";      //操作结果
    private static final String KEY_ERROR_MESSAGE = "errorMessage"; //操作失败的错误信息

    /**
     * DCP数据初始化完成
     *
     * @param perfTime 操作耗时
     * @param param1 预留参数
     * @param param2 预留参数
     * @param param3 预留参数
     * @param result true-操作成功，false-操作失败。
     * @param errorMessage 失败时的错误信息
     */
    public static void recordDcpInited(long perfTime, boolean result, int param1, int param2, int param3, String errorMessage) {
        BioLog.d(TAG, "recordDcpInited()...");

        // Sized for the six entries put below; each value is turned into text, while errorMessage
        // goes in as given and may be null.
        Map<String, String> map = new HashMap<String, String>(6);
        map.put(KEY_PERF_TIME, String.valueOf(perfTime));
        map.put(KEY_RESULT, String.valueOf(result));
        map.put("param1", String.valueOf(param1));
        map.put("param2", String.valueOf(param2));
        map.put("param3", String.valueOf(param3));
        map.put(KEY_ERROR_MESSAGE, errorMessage);
        record(SEEDID_JUGGLE_INIT_DCP, map);
    }

    /**
     * 记录行为
     *
     * @param seedId 埋点ID
     * @param bizMap 埋点内容
     */
    public static void record(String seedId, Map<String, String> bizMap) {
        MonitorLogService monitorLog = ServiceManager.getInstance().getService(MonitorLogService.class);
        // When no MonitorLogService is registered, the record is dropped without any error.
        if (monitorLog != null) {
            monitorLog.behavior(seedId, bizMap);
        }
    }
}
