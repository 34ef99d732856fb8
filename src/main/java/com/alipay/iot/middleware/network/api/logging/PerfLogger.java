package com.alipay.iot.middleware.network.api.logging;

import java.util.Map;

/**
 * Performance log records: a seed id and a measured value (perfTime), sent to MonitorLogService.
 */
public class PerfLogger extends BaseLogger<PerfLogger> {

    public PerfLogger add(String seedId, long value) {
        return add(seedId).param("perfTime", String.valueOf(value));
    }

    public void addPerf(String seedId, long value) {
        add(seedId, value).submit();
    }

    @Override
    protected void send(String seedId, Map<String, String> params) {
        behavior(seedId, params);
    }
}
