/*
 * Adds exception shortcuts to BaseLogger: the message is stored under "msg" and the throwable's
 * stack trace text under "throwable", and then submit sends the record.
 */
package com.alipay.iot.middleware.network.api.logging;

import android.util.Log;

import java.util.Map;

/**
 * Exception log records: a seed id, a message and the stack of a throwable, sent to
 * MonitorLogService.
 */
public class ExceptionLogger extends BaseLogger<ExceptionLogger> {

    public ExceptionLogger add(String seedId, String msg) {
        return add(seedId).param("msg", msg);
    }

    public ExceptionLogger add(String seedId, String msg, Throwable throwable) {
        add(seedId, msg);
        // A null throwable adds no "throwable" param, so the record carries only the message.
        return throwable == null ? this : param("throwable", Log.getStackTraceString(throwable));
    }

    public void addException(String seedId) {
        add(seedId).submit();
    }

    public void addException(String seedId, String msg) {
        add(seedId, msg).submit();
    }

    public void addException(String seedId, String msg, Throwable throwable) {
        add(seedId, msg, throwable).submit();
    }

    @Override
    protected void send(String seedId, Map<String, String> params) {
        // Each record is first written to BioLog at warn level with all its params, and then
        // handed to behavior, which takes param1 to param3 out of the map.
        BioLog.w("ExceptionLogger", seedId + " " + params);
        behavior(seedId, params);
    }
}
