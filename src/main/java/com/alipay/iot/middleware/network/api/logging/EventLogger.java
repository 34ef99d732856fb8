/*
 * Builds each event's extra map in layers, with later layers overwriting earlier ones on the same
 * key: the public params first, then the context's param1 to param3 where they are set, then the
 * call's own params. The result goes to MonitorLogService, or to BioLog when that service is not
 * registered.
 */
package com.alipay.iot.middleware.network.api.logging;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Events (id, biz type, params), sent to MonitorLogService with the public params and the
 * EventLoggerContext params added.
 */
public class EventLogger {
    /**
     * A ConcurrentHashMap allows public params to change while an event copies them, but it cannot
     * store null keys or values.
     */
    private final Map<String, String> publicParams = new ConcurrentHashMap<>();

    public void addPublicParams(String key, String value) {
        if (key != null) {
            // A null value removes the key, because the concurrent map cannot hold null.
            if (value == null) {
                publicParams.remove(key);
            } else {
                publicParams.put(key, value);
            }
        }
    }

    public void event(String eventId, String bizType, Map<String, ?> params) {
        // Each event gets its own copy, so later changes to the public params leave it untouched.
        HashMap<String, String> ext = new HashMap<>(publicParams);
        EventLoggerContext context = AlipayLoggerFactory.getEventLoggerContext();
        putIfSet(ext, "param1", context.getParam1());
        putIfSet(ext, "param2", context.getParam2());
        putIfSet(ext, "param3", context.getParam3());
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Call params win. For example, a call param param1=x replaces the context's
                // param1, and a null value is kept as null in this HashMap.
                ext.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        MonitorLogService service = AlipayLoggerFactory.service(MonitorLogService.class);
        if (service == null) {
            BioLog.i("EventLogger", eventId + " " + bizType + " " + ext);
        } else {
            service.event(eventId, eventId, bizType, ext);
        }
    }

    private static void putIfSet(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
