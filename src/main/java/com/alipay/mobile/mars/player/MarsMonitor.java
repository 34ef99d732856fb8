/*
 * Reports player start latency and error events to the shared event logger under one business
 * type. Each method builds a fresh string map of fields and sends it with its own fixed event id.
 * Any exception while logging is caught and written to the debug log, so reporting never throws
 * into the caller.
 */
package com.alipay.mobile.mars.player;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
public class MarsMonitor {
    private final static String BIZ_TYPE = "smile";

    private final static String START_EVENT_ID = "1011713";
    private final static String ERROR_EVENT_ID = "1020264";

    /**
     * Sent as error_type: the player wrapper uses the init value for creation failures and the
     * runtime value for runtime errors.
     */
    public final static String ERROR_TYPE_INIT = "init_error";
    public final static String ERROR_TYPE_RUNTIME = "runtime_error";

    public static void monitorStartEvent(String sourceId, long costTime) {
        try {
            Map<String, String> args = new HashMap<>();
            args.put("sourceId", sourceId);
            // The latency is sent as text, for example 420 ms becomes "420".
            args.put("costTime", String.valueOf(costTime));
            AlipayLoggerFactory.getEventLogger().event(START_EVENT_ID, BIZ_TYPE, args);
        } catch (Exception e) {
            BioLog.d("MarsMonitor", "monitorStartEvent:" + e.getMessage());
        }
    }

    public static void monitorErrorEvent(String sourceId, String errorType, String errorInfo) {
        try {
            Map<String, String> args = new HashMap<>();
            args.put("source_appid", sourceId);
            args.put("error_type", errorType);
            args.put("error_msg", errorInfo);
            AlipayLoggerFactory.getEventLogger().event(ERROR_EVENT_ID, BIZ_TYPE, args);
        } catch (Exception e) {
            BioLog.d("MarsMonitor", "monitorErrorEvent:" + e.getMessage());
        }
    }
}
