/*
 * Sends two kinds of voice event to the event logger under the "smile" category: a group voice
 * config record with id 10111170 and a voice play record with id 10111171. Each public method
 * builds a fresh HashMap of event fields and passes it to reportEvent. reportEvent adds the shared
 * base fields from getBaseParams and then logs the event. The base fields are built once, on first
 * use, and every later event reuses them from the static baseParams.
 */
package com.alipay.iot.middleware.iotvoice.biz.reporter;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class VoicePlayV2Reporter {
    public static ChangeQuickRedirect 支Asm;

    /**
     * Null until getBaseParams first runs; after that it holds only the device serial under "sn"
     * and is reused.
     */
    private static HashMap<String, String> baseParams = null;

    private static void reportEvent(String eventId, HashMap<String, String> eventParams) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{eventId, eventParams}, null, 支Asm, true, "reportEventId(java.lang.String,java.util.HashMap)", new Class[]{String.class, HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> commonParams = getBaseParams();
        // putAll writes the base fields into the caller's map, so any "sn" key already in
        // eventParams is replaced. eventParams must be non-null, and it is changed in place.
        eventParams.putAll(commonParams);
        AlipayLoggerFactory.getEventLogger().event(eventId, "smile", eventParams);
    }

    private static Map<String, String> getBaseParams() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getBaseParams()", new Class[0], Map.class);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }
        }
        // The serial is read from DeviceInfo only on the first call; later calls return the same
        // map without reading it again.
        if (null == baseParams) {
            baseParams = new HashMap<>();
            baseParams.put("sn", DeviceInfo.getInstance().getSn());
        }
        return baseParams;
    }

    public static void recordGroupVoiceConfig(String pgn_version, String traceId, String versionNo) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{pgn_version, traceId, versionNo}, null, 支Asm, true, "recordGroupVoiceConfig(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> eventParams = new HashMap<>();
        // The pgn_version argument is stored under the key "result", and versionNo under
        // "versioNo", with both keys spelled as they stand.
        eventParams.put("soldeTecTraceId", traceId);
        eventParams.put("result", pgn_version);
        eventParams.put("versioNo", versionNo);
        reportEvent("10111170", eventParams);
    }

    public static void recordVoicePlayEvent(String voiceEventId, String voiceContent, String result, String code, String message, String mediaDuration, String traceId, HashMap<String, String> configMap) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{voiceEventId, voiceContent, result, code, message, mediaDuration, traceId, configMap}, null, 支Asm, true, "recordVoicePlayEvent(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.util.HashMap)", new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("soldeTecTraceId", traceId);
        eventParams.put("voiceEventId", voiceEventId);
        eventParams.put("voiceContent", voiceContent);
        eventParams.put("result", result);
        eventParams.put("subcode", code);
        eventParams.put("submessage", message);
        // mediaDuration is added only when it is non-empty, so a null or "" value leaves the key
        // out. The other fields are put even when they are null.
        if (!TextUtils.isEmpty(mediaDuration)) {
            eventParams.put("mediaDuration", mediaDuration);
        }
        // configMap must be non-null, or get throws NullPointerException, and a missing key stores
        // null. industryBizType is read but written under the key industry_biz_type.
        eventParams.put("merchantId", configMap.get("merchantId"));
        eventParams.put("partnerId", configMap.get("partnerId"));
        eventParams.put("logicGroupId", configMap.get("logicGroupId"));
        eventParams.put("groupId", configMap.get("groupId"));
        eventParams.put("industry_biz_type", configMap.get("industryBizType"));
        reportEvent("10111171", eventParams);
    }

}
