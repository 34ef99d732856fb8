/*
 * Shortcuts that start a record, add at most two params and submit it at once, so the record is
 * sent through BaseLogger.behavior.
 */
package com.alipay.iot.middleware.network.api.logging;

import java.util.Map;

/**
 * Behaviour log records, sent to MonitorLogService.
 */
public class BehaviorLogger extends BaseLogger<BehaviorLogger> {

    public void addBehavior(String seedId) {
        add(seedId).submit();
    }

    public void addBehavior(String seedId, String key, String value) {
        add(seedId).param(key, value).submit();
    }

    public void addBehavior(String seedId, String param1, String key, String value) {
        // behavior passes param1 in its own field, while the key/value pair stays in the remaining
        // params map.
        add(seedId).param1(param1).param(key, value).submit();
    }

    @Override
    protected void send(String seedId, Map<String, String> params) {
        behavior(seedId, params);
    }
}
