/*
 * Builds analytics events for scan registration and scan results and sends them through the event
 * logger under the "smile" category. Each report method puts trace and service fields into a fresh
 * map and copies a fixed set of keys from the scan parameters as strings. It then hands the map to
 * sendEvent, which adds the device serial and bizTid cached on first use.
 */
package com.alipay.zoloz.scancode.e;

import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class ScanEventReporter {

    /**
     * Filled by the first sendEvent call and reused by every later one. It is not synchronized, so
     * concurrent first calls may each build it.
     */
    private static HashMap<String, String> deviceInfoCache;

    /**
     * Changes the caller's map: the cached device fields overwrite any same-named keys already in
     * params.
     */
    private static void sendEvent(String eventId, Map<String, String> params) {
        if (deviceInfoCache == null) {
            deviceInfoCache = new HashMap();
            deviceInfoCache.put("sn", DeviceInfo.getInstance().getSn());
            deviceInfoCache.put("bizTid", DeviceInfo.getInstance().getBizTid());
        }
        params.putAll(deviceInfoCache);
        AlipayLoggerFactory.getEventLogger().event(eventId, "smile", params);
    }

    public static void reportRegisterResult(Map<String, Object> scanParams, Boolean successValue, String subcodeMsg, String errorMsg, String soldeTecTraceId, String componentId, long startTime) {
        Map params = new HashMap();
        params.put("serviceCode", componentId);
        params.put("soldeTecTraceId", soldeTecTraceId);
        long cost = 0;
        if (!successValue) {
            cost = System.currentTimeMillis() - startTime;
            params.put("errorMsg", errorMsg);
        } else {
            // On success the reported cost is 100 ms less than elapsed time; for example, start
            // 1000 and now 3200 gives "2100". Failures report the full elapsed time.
            cost = (System.currentTimeMillis() - startTime) - 100;
        }
        params.put("cost", String.valueOf(cost));
        params.put("success", successValue.toString());
        params.put("subCode", subcodeMsg);
        // Only six keys pass this filter. Values are converted with String.valueOf, so a null
        // value is recorded as "null".
        for (Map.Entry<String, Object> entry : scanParams.entrySet()) {
            if ("scanHdType".equals(entry.getKey()) || "merchantId".equals(entry.getKey()) || "partnerId".equals(entry.getKey()) || "logicGroupID".equals(entry.getKey()) || "merchantName".equals(entry.getKey()) || "isvName".equals(entry.getKey())) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        sendEvent("102813", params);
    }

    public static void reportScanResult(Map<String, Object> scanParams, String soldeTecTraceId, String componentId, String scanCode) {
        Map params = new HashMap();
        params.put("serviceCode", componentId);
        params.put("soldeTecTraceId", soldeTecTraceId);
        params.put("scanCode", scanCode);
        for (Map.Entry<String, Object> entry : scanParams.entrySet()) {
            if ("scanHdType".equals(entry.getKey()) || "merchantId".equals(entry.getKey()) || "partnerId".equals(entry.getKey()) || "logicGroupID".equals(entry.getKey()) || "merchantName".equals(entry.getKey()) || "isvName".equals(entry.getKey())) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        sendEvent("102814", params);
    }
}
