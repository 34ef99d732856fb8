package com.alipay.iot.middleware.network.api.logging;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One log record: a seed id and its params, built by chained calls and sent by submit().
 * param1 to param8 are the params of those names.
 */
public abstract class BaseLogger<T extends BaseLogger<T>> {
    protected String seedId;
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    protected final T self() {
        return (T) this;
    }

    /**
     * Starts a new record.
     */
    public T add(String seedId) {
        this.seedId = seedId;
        params.clear();
        return self();
    }

    public T param(String key, String value) {
        if (key != null) {
            params.put(key, value);
        }
        return self();
    }

    public T params(Map<String, ?> map) {
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                param(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        return self();
    }

    public T paramObjects(Map<String, Object> map) {
        return params(map);
    }

    public T param1(String value) {
        return param("param1", value);
    }

    public T param2(String value) {
        return param("param2", value);
    }

    public T param3(String value) {
        return param("param3", value);
    }

    public T param4(String value) {
        return param("param4", value);
    }

    public T param5(String value) {
        return param("param5", value);
    }

    public T param6(String value) {
        return param("param6", value);
    }

    public T param7(String value) {
        return param("param7", value);
    }

    public T param8(String value) {
        return param("param8", value);
    }

    /**
     * Sends the record and leaves the logger empty; a record without a seed id is dropped.
     */
    public void submit() {
        if (seedId == null) {
            return;
        }
        String seed = seedId;
        Map<String, String> map = new LinkedHashMap<>(params);
        seedId = null;
        params.clear();
        if (AlipayLoggerFactory.debug) {
            BioLog.d(getClass().getSimpleName(), seed + " " + map);
        }
        send(seed, map);
    }

    protected abstract void send(String seedId, Map<String, String> params);

    /**
     * Hands the record to MonitorLogService, param1 to param3 in their own fields; without the
     * service it goes to the Android log.
     */
    static void behavior(String seedId, Map<String, String> params) {
        MonitorLogService service = AlipayLoggerFactory.service(MonitorLogService.class);
        if (service == null) {
            BioLog.i("AlipayLogger", seedId + " " + params);
            return;
        }
        String param1 = params.remove("param1");
        String param2 = params.remove("param2");
        String param3 = params.remove("param3");
        service.behavior(seedId, param1, param2, param3, params);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{seedId=" + seedId + ", params=" + params + '}';
    }
}
