/*
 * Reports resource-tracking data through two channels. event() turns key/value strings into Pair
 * arrays for the device collection API, while behavior() and performance() forward data to an
 * IDCPEventReporter injected through setDCPEventReporter. One shared instance is created lazily by
 * getInstance. Every event report carries a sessionId pair whose value is a hex digest held in
 * mRandomID; it is created on first use and replaced by refreshUUID. Each method first offers its
 * call to PatchProxy when 支Asm is set, and returns early if the proxy reports it as handled.
 */
package com.alipay.iot.dcpc.core.collector;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.dcpc.api.event.IDCPEventReporter;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.coll.Pair;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ResourceCollector extends DCPCoreEventCollector {
    public static ChangeQuickRedirect 支Asm;
    public static String DCP_EVENT_HEADER = "iot_dcp";
    /**
     * Resolves to "iot_dcp_ResourceReport" at class load; it is used both as the collection report
     * type and as the log tag for errors.
     */
    public static String RESOURCE_REPORT_TYPE = DCP_EVENT_HEADER + "_ResourceReport";

    // dcp轨迹事件上报
    public static final String DCP_BEHAVIOR_ID = "dcpResourceBehaviorSync";
    public static final String DCP_BEHAVIOR_DATA_ID = "dcpResourceBehaviorData";
    public static final String DCP_PERFORMANCE_ID = "dcpResourcePerformance";

    public static final String DCP_BEHAVIOR_START = "Start";
    public static final String DCP_BEHAVIOR_END = "End";
    public static final String DCP_BEHAVIOR_DATA_LOADING = "Loading";
    public static final String DCP_BEHAVIOR_SYNC_START = "resourceRpcStart";
    public static final String DCP_BEHAVIOR_SYNC_LOADING = "resourceRpcLoading";
    public static final String DCP_BEHAVIOR_SYNC_END = "resourceRpcEnd";
    public static final String DCP_BEHAVIOR_SYNC = "resourceRpc";

    public static final String DCP_BEHAVIOR_DATA_DOWNLOAD = "resourceDataDownload";
    public static final String DCP_BEHAVIOR_DATA_PARSE = "resourceDataParse";


    // 事件类型
    public static final String TRACE_EVENT_TYPE_INIT = DCP_EVENT_HEADER + "_init";
    public static final String TRACE_EVENT_TYPE_SYNC_ERROR = DCP_EVENT_HEADER + "_rm_rpc_failed";
    public static final String TRACE_EVENT_TYPE_DOWNLOAD_ERROR = DCP_EVENT_HEADER + "_rm_download_failed";
    public static final String TRACE_EVENT_PUSH = DCP_EVENT_HEADER + "_resource_push";
    public static final String TRACE_EVENT_RM_DATA_PROCESS = DCP_EVENT_HEADER + "_resource_process";
    public static final String TRACE_EVENT_RM_DATA_VERIFY = DCP_EVENT_HEADER + "_resource_data_verify";
    public static final String TRACE_EVENT_RM_DATA_CALLBACK = DCP_EVENT_HEADER + "_resource_callback";
    public static final String TRACE_EVENT_RM_DATA_DOWNLOAD = DCP_EVENT_HEADER + "_resource_download";
    public static final String TRACE_EVENT_RM_DATA_CLEAN = DCP_EVENT_HEADER + "_resource_clean";

    /**
     * Shared instance, built on the first getInstance call and never reset afterwards.
     */
    private static ResourceCollector resourceTraceReport = null;
    /**
     * Null until setDCPEventReporter is called; while it is null, behavior and performance do
     * nothing.
     */
    private IDCPEventReporter eventReporter;
    /**
     * Session id attached to every event report; the empty string means it has not been generated
     * yet.
     */
    private String mRandomID = "";

    public static ResourceCollector getInstance() {
        // When 支Asm is set and PatchProxy.proxy reports isSupported, the proxy's result is
        // returned instead of running the body; every method below starts with the same check.
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getInstance()", new Class[0], ResourceCollector.class);
            if (result.isSupported) {
                return (ResourceCollector) result.result;
            }
        }
        if (resourceTraceReport == null) {
            resourceTraceReport = new ResourceCollector();
        }
        return resourceTraceReport;
    }

    public void setDCPEventReporter(IDCPEventReporter eventReporter) {
        this.eventReporter = eventReporter;
    }

    @Override
    public void event(String id, String... eventParams) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{id, eventParams}, this, 支Asm, false, "event(java.lang.String,java.lang.String[])", new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // event() goes to the collection API rather than eventReporter, so it still reports before
        // setDCPEventReporter is called.
        traceEventReport(id, eventParams);
    }

    @Override
    public void behavior(String id, String... eventParams) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{id, eventParams}, this, 支Asm, false, "behavior(java.lang.String,java.lang.String[])", new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Any exception from the reporter or from building the map is caught and logged, so a
        // reporting failure never reaches the caller.
        try {
            if (eventReporter != null) {
                // Parameters alternate key and value: behavior("x", "k1", "v1", "k2", "v2") sends
                // {k1=v1, k2=v2}, while an odd count sends an empty map.
                eventReporter.behavior(id, stringValues2Map(eventParams));
            }

        } catch (Exception e) {
            DCPLogger.e(RESOURCE_REPORT_TYPE," report error");
        }
    }

    @Override
    public void performance(Map<String, String> metrics) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{metrics}, this, 支Asm, false, "performance(java.util.Map)", new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (eventReporter != null) {
                // Metrics are always reported under the fixed id DCP_PERFORMANCE_ID.
                eventReporter.performance(DCP_PERFORMANCE_ID, metrics);
            }
        } catch (Exception e) {
            DCPLogger.e(RESOURCE_REPORT_TYPE," report error");
        }
    }

    private void traceEventReport(String trackId, String... params) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{trackId, params}, this, 支Asm, false, "traceEventReport(java.lang.String,java.lang.String[])", new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Reports only when params is non-empty and of even length; no params, or an odd count
        // such as ("k1", "v1", "k2"), drops the whole event without logging.
        if (params.length > 0) {
            if (params.length % 2 == 0) {
                try {
                    List<Pair> list = new ArrayList<>();
                    for (int i = 0; i < params.length; i += 2) {
                        Pair pair = new Pair();
                        pair.key = params[i];
                        // java.util.Objects exists only from API level 19, so below that the value
                        // stays unassigned; from 19 up, a null value becomes "".
                        if (Build.VERSION.SDK_INT >= 19) {
                            pair.value = Objects.toString(params[i + 1], "");
                        }
                        list.add(pair);
                    }
                    // The sessionId pair is appended after the caller's pairs, so ("k1", "v1")
                    // sends k1=v1 followed by sessionId with the current id.
                    Pair sessionID = new Pair();
                    sessionID.key = "sessionId";
                    sessionID.value = getUUID();
                    list.add(sessionID);
                    // Sent under RESOURCE_REPORT_TYPE with trackId as the event id; any exception
                    // thrown here or while building the pairs is swallowed with no log.
                    APIManager.getInstance().getCollectionAPI().report(RESOURCE_REPORT_TYPE, trackId, list.toArray(new Pair[0]));
                } catch (Exception e) {
                }
            }
        }
    }

    private Map<String, String> stringValues2Map(String... params) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, 支Asm, false, "stringValues2Map(java.lang.String[])", new Class[]{String[].class}, Map.class);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        Map<String, String> map = new HashMap<>();
        // Empty or odd-length input yields an empty map rather than null; on duplicate keys the
        // later value wins, because HashMap.put overwrites.
        if (params.length > 0 && params.length % 2 == 0) {
            try {
                for (int i = 0; i < params.length; i += 2) {
                    map.put(params[i], params[i + 1]);
                }
            } catch (Exception e) {
            }
        }
        return map;
    }

    private static String generateUUID() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, 支Asm, true, "generateUUID()", new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Random UUID text plus the current time in milliseconds is hashed, giving a fixed-length
        // hex id.
        return getMD5String(UUID.randomUUID().toString() + System.currentTimeMillis());
    }

    private static final String getMD5String(String str) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, 支Asm, true, "getMD5String(java.lang.String)", new Class[]{String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        Formatter formatter = new Formatter();
        try {
            // The digest used is SHA-1, so its 20 bytes, each formatted as two lowercase hex
            // digits, give a 40-character string.
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // getBytes() uses the platform default charset.
            for (byte b : digest.digest(str.getBytes())) {
                formatter.format("%02x", b);
            }
        } catch (NoSuchAlgorithmException e) {
        }
        return formatter.toString();
    }

    /**
     * Generates a new session id; every event reported afterwards carries it until the next
     * refresh.
     */
    public void refreshUUID() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "refreshUUID()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mRandomID = generateUUID();
    }

    private String getUUID() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getUUID()", new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Generation waits until first use, so reports still get an id when refreshUUID was never
        // called.
        if (TextUtils.isEmpty(mRandomID)) {
            refreshUUID();
        }
        return mRandomID;
    }
}
