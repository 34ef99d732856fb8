/*
 * Static helpers that turn tiny-app lifecycle outcomes into event-log entries. Each builds a fresh
 * map and sends it under a fixed event id, with soldetec or smile as the second argument. The
 * methods share no state: callers pass everything in, except that reportRender reads the top app
 * id from CubeViewStackManager and reportCubeCost reads timing from the SchemaInfo's
 * CubeRenderCost. Most values go through String.valueOf, so a null argument is logged as the text
 * null, while some optional fields are left out when empty.
 */
package com.alipay.iot.framework.tiny.api.monitor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.tiny.api.apm.TinyTracerManager;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.iot.framework.tiny.api.schema.SchemaInfo;
import com.alipay.iot.framework.tiny.api.ui.CubeViewStackManager;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class IoTTinyEventLogger {

    /**
     * All three values are sent as strings, with errorCode under ret_code.
     */
    public static void reportInit(boolean isSuccess, int errorCode, long costTime) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isSuccess", String.valueOf(isSuccess));
        map.put("ret_code", String.valueOf(errorCode));
        map.put("costTime", String.valueOf(costTime));
        AlipayLoggerFactory.getEventLogger().event("101174", "soldetec", map);
    }

    /**
     * A null appId is logged as the text null; version and errorMsg are added only when non-empty,
     * so an absent key means the caller gave none.
     */
    public static void reportCreateCubeView(boolean isSuccess, String appId, String version, String errorMsg) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isSuccess", String.valueOf(isSuccess));
        map.put("appid", String.valueOf(appId));
        if (!TextUtils.isEmpty(version)) {
            map.put("tinyAppVersion", version);
        }
        if (!TextUtils.isEmpty(errorMsg)) map.put("error_msg", errorMsg);
        AlipayLoggerFactory.getEventLogger().event("101175", "soldetec", map);
    }

    public static void reportCreateNoAppData(String appId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appid", String.valueOf(appId));
        AlipayLoggerFactory.getEventLogger().event("101173", "soldetec", map);
    }

    /**
     * Turns a JSON event from the render layer into a log entry. For example, eventID E1, seed 7
     * and cost 12 become event E1 with cost "12" plus the top app id. Bad JSON and logging errors
     * are caught and only written to BioLog.
     */
    public static void reportRender(String eventJson) {
        if (!TextUtils.isEmpty(eventJson)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(eventJson);
                // getString returns a numeric eventID as its text, so numeric ids are accepted
                // too.
                String eventId = jsonObject.getString(KEY_EVENT_ID);
                if (TextUtils.isEmpty(eventId)) {
                    BioLog.e(TAG, "no event id found");
                    return;
                } else {
                    // The begin and end calls bracket copying and logging, so the tracer times
                    // only that work.
                    TinyTracerManager.getTinyTracer().beginSection("IoTTinyEventLogger:reportRender");
                    Map<String, Object> argMap = new HashMap<>();
                    Set<String> keys = jsonObject.keySet();
                    for (String key : keys) {
                        // eventID is used as the event id and seed is dropped, so neither appears
                        // among the arguments.
                        if (key.equals(KEY_EVENT_ID) || key.equals(KEY_SEED)) {
                            continue;
                        }
                        // Each remaining value is stored as its string form, so nested objects
                        // arrive as JSON text.
                        argMap.put(key, jsonObject.getString(key));
                    }

                    // Put after the loop, so it replaces any appid key that came in the JSON.
                    argMap.put("appid", CubeViewStackManager.getInstance().getTopAppId());

                    AlipayLoggerFactory.getEventLogger().event(eventId, "soldetec", argMap);
                    TinyTracerManager.getTinyTracer().endSection();
                }
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
        }
    }

    public static void reportRollback(String appId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appid", String.valueOf(appId));
        AlipayLoggerFactory.getEventLogger().event("101176", "soldetec", map);
    }

    /**
     * The int error goes under fail_code and the result string under ret_code. ret_code and
     * opt_type are stored without String.valueOf, so null stays null, and trace_id is omitted when
     * empty.
     */
    public static void reportRpcResult(boolean isSuccess, String appId, int error, String result, String opt_type, String trace_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isSuccess", String.valueOf(isSuccess));
        map.put("ret_code", result);
        map.put("fail_code", String.valueOf(error));
        map.put("opt_type", opt_type);
        map.put("appid", String.valueOf(appId));
        if (!TextUtils.isEmpty(trace_id)) {
            map.put("trace_id", trace_id);
        }
        AlipayLoggerFactory.getEventLogger().event("101177", "soldetec", map);
    }

    /**
     * appId is added only when non-empty and is stored as given, unlike the other methods that
     * stringify it; message may be null.
     */
    public static void reportCubeViewCallbackResult(String appId, int retCode, int subCode, String subMsg) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ret_code", String.valueOf(retCode));
        map.put("subCode", String.valueOf(subCode));
        map.put("message", subMsg);
        if (!TextUtils.isEmpty(appId)) {
            map.put("appid", appId);
        }
        AlipayLoggerFactory.getEventLogger().event("101178", "soldetec", map);
    }

    /**
     * param is dereferenced without a check, so it must not be null.
     */
    public static void reportStartQueryAppInfo(SchemaInfo param) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appid", String.valueOf(param.getAppId()));
        map.put("schema", String.valueOf(param.getSchema()));
        AlipayLoggerFactory.getEventLogger().event("1011203", "smile", map);
    }

    /**
     * reason is stored as given, while appid and schema are stringified.
     */
    public static void reportStartQueryServerAppInfo(SchemaInfo param, String reason) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appid", String.valueOf(param.getAppId()));
        map.put("schema", String.valueOf(param.getSchema()));
        map.put("reason", reason);
        AlipayLoggerFactory.getEventLogger().event("1011209", "smile", map);
    }

    /**
     * Reads fileUrl directly from the field, next to the id and version from getters.
     */
    public static void reportStartDownloadAppInfo(TinyAppInfo param) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appid", String.valueOf(param.getAppId()));
        map.put("tinyAppVersion", String.valueOf(param.getVersion()));
        map.put("url", String.valueOf(param.fileUrl));
        AlipayLoggerFactory.getEventLogger().event("1011204", "smile", map);
    }

    /**
     * The unzip, read and cache reports send the same two fields and differ only in event id.
     */
    public static void reportStartUnzipAppInfo(TinyAppInfo param) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appid", String.valueOf(param.getAppId()));
        map.put("tinyAppVersion", String.valueOf(param.getVersion()));
        AlipayLoggerFactory.getEventLogger().event("1011205", "smile", map);
    }

    public static void reportStartReadAppInfo(TinyAppInfo param) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appid", String.valueOf(param.getAppId()));
        map.put("tinyAppVersion", String.valueOf(param.getVersion()));
        AlipayLoggerFactory.getEventLogger().event("1011206", "smile", map);
    }

    public static void reportStartCacheAppInfo(TinyAppInfo param) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appid", String.valueOf(param.getAppId()));
        map.put("tinyAppVersion", String.valueOf(param.getVersion()));
        AlipayLoggerFactory.getEventLogger().event("1011207", "smile", map);
    }

    /**
     * One map serves both events. 1011208 always carries isSuccess. When the parse succeeded and
     * isPrepare is set, isSuccess is removed and the same map is sent as 1011251 with only appid
     * and schema. Both info objects must be non-null.
     */
    public static void reportSchemaParseResult(SchemaInfo schemaInfo, TinyAppInfo tinyAppInfo, boolean isSuccess, boolean isPrepare) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appid", String.valueOf(tinyAppInfo.getAppId()));
        map.put("schema", String.valueOf(schemaInfo.getSchema()));
        map.put("isSuccess", String.valueOf(isSuccess));
        AlipayLoggerFactory.getEventLogger().event("1011208", "smile", map);
        if (isSuccess && isPrepare) {
            map.remove("isSuccess");
            AlipayLoggerFactory.getEventLogger().event("1011251", "smile", map);
        }
    }


    public static void reportPreloadFireEvent(SchemaInfo param) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appid", String.valueOf(param.getAppId()));
        AlipayLoggerFactory.getEventLogger().event("1011248", "smile", map);
    }

    public static void reportAnr(String appid) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appid", String.valueOf(appid));
        AlipayLoggerFactory.getEventLogger().event("1011249", "smile", map);
    }

    /**
     * The resource's identify is logged as appid and its resVersion as version.
     */
    public static void reportJServiceLoad(ResourceItem resourceItem, long costTime) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appid", String.valueOf(resourceItem.identify));
        map.put("version", String.valueOf(resourceItem.resVersion));
        map.put("costTime", String.valueOf(costTime));
        AlipayLoggerFactory.getEventLogger().event("1011490", "smile", map);
    }

    public static void reportJServiceLoadException(String e , String errorMessage , String appId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appid", String.valueOf(appId));
        map.put("error", String.valueOf(e));
        map.put("errorMessage", String.valueOf(errorMessage));
        AlipayLoggerFactory.getEventLogger().event("1011491", "smile", map);
    }

    /**
     * Sends the event with a null map, so it carries no parameters.
     */
    public static void reportStackException() {
        AlipayLoggerFactory.getEventLogger().event("1011760", "smile", null);
    }

    /**
     * errorMsg is stored as given, so null stays null.
     */
    public static void reportPackageException(String errorMsg) {
        Map<String, Object> map = new HashMap<>(4);
        map.put("errorMsg", errorMsg);
        AlipayLoggerFactory.getEventLogger().event("1011761", "smile", map);
    }

    public static void reportAnimationSuccess(String type, String bizName) {
        Map<String, Object> map = new HashMap<>(4);
        map.put("type", String.valueOf(type));
        map.put("bizName", String.valueOf(bizName));
        AlipayLoggerFactory.getEventLogger().event("1011783", "smile", map);
    }

    public static void reportAnimationException(String type, String subCode, String subMsg) {
        Map<String, Object> map = new HashMap<>(4);
        map.put("type", String.valueOf(type));
        map.put("subCode", String.valueOf(subCode));
        map.put("subMsg", String.valueOf(subMsg));
        AlipayLoggerFactory.getEventLogger().event("1011782", "smile", map);
    }

    /**
     * Nothing is sent when schemaInfo is null, and version is added only when tinyAppInfo is
     * present. getRenderCost must not return null, since it is read without a check.
     */
    public static void reportCubeCost(SchemaInfo schemaInfo, TinyAppInfo tinyAppInfo) {
        if (schemaInfo != null) {
            Map<String, Object> map = new HashMap<>(4);
            map.put("appid", schemaInfo.getAppId());
            if (tinyAppInfo != null) map.put("version", tinyAppInfo.getVersion());
            CubeRenderCost cubeRenderCost = schemaInfo.getRenderCost();
            // costTime spans start to success and splits into num2, start to package ready, plus
            // num1, package ready to success. For example, stamps 100, 250 and 400 give costTime
            // 300, num2 150 and num1 150.
            map.put("costTime", String.valueOf(cubeRenderCost.onRenderSuccessTimestamp - cubeRenderCost.startRenderTimestamp));
            map.put("num1", String.valueOf(cubeRenderCost.onRenderSuccessTimestamp - cubeRenderCost.onPkgReadyTimestamp));
            map.put("num2", String.valueOf(cubeRenderCost.onPkgReadyTimestamp - cubeRenderCost.startRenderTimestamp));
            // The preload flag is sent as the text true or false under type.
            map.put("type", String.valueOf(cubeRenderCost.preload));
            AlipayLoggerFactory.getEventLogger().event("104514627", "smile", map);
        }
    }

    private static final String TAG = "IoTTiny";

    /**
     * JSON key whose value reportRender uses as the event id.
     */
    private static final String KEY_EVENT_ID = "eventID";

    /**
     * Public sub-code strings for callers; methods such as reportAnimationException take a
     * sub-code as a plain string.
     */
    public static final String SUB_CODE_LOTTIE_EXCEPTION = "Q80123";
    public static final String SUB_CODE_LOTTIE_UNKNOWN_EXCEPTION = "Q80124";
    public static final String SUB_CODE_MARS_CREATE_FAIL = "Q80120";
    public static final String SUB_CODE_MARS_RUNTIME_ERROR = "Q80121";
    public static final String SUB_CODE_MARS_UNKNOWN_EXCEPTION = "Q80122";
    /**
     * JSON key reportRender skips when copying arguments.
     */
    private static final String KEY_SEED = "seed";

}
