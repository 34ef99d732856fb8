/*
 * Turns each monitor call into one LogEvent and appends it to the logger factory's log context;
 * each message is built by string concatenation, so null arguments appear as "null". Categories
 * are fixed strings per method, except performance, which uses a shared constant. Crash records
 * are logged at ERROR, the config line at DEBUG, the rest at INFO.
 */
package com.alipay.mobile.common.logging.api.monitor;

import android.util.Log;

import com.alipay.mobile.common.logging.api.LogCategory;
import com.alipay.mobile.common.logging.api.LogEvent;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;

/**
 * Writes monitor records (footprints, business reports, apm, crash, performance, dataflow,
 * battery) to the log context.
 */
public class MonitorLogger {
    private static void append(String category, String tag, LogEvent.Level level, String message) {
        LoggerFactory.append(new LogEvent(category, tag, level, message));
    }

    public void footprint(String bizName, String subName, String param1, String param2, String param3,
                          Map<String, String> extParams) {
        append("footprint", bizName, LogEvent.Level.INFO,
                subName + ", " + param1 + ", " + param2 + ", " + param3 + ", " + extParams);
    }

    public void mtBizReport(String bizName, String subName, String failCode, Map<String, String> extParams) {
        append("mtbiz", bizName, LogEvent.Level.INFO, subName + ", " + failCode + ", " + extParams);
    }

    public void keyBizTrace(String bizName, String subName, String msg, Map<String, String> extParams) {
        append("keybiz", bizName, LogEvent.Level.INFO, subName + ", " + msg + ", " + extParams);
    }

    public void apm(String logId, String event, Throwable throwable, Map<String, String> extParams) {
        // The stack text follows on a new line only when a throwable is given; otherwise the
        // message ends at the ext params.
        append("apm", logId, LogEvent.Level.INFO, event + ", " + extParams
                + (throwable == null ? "" : "\n" + Log.getStackTraceString(throwable)));
    }

    public void crash(ExceptionID id, Throwable throwable, String extra) {
        crash(id, throwable, extra, null, null);
    }

    /**
     * The id gives the tag through getDes(), so it must not be null; the stack trace is always
     * appended after a line break.
     */
    public void crash(ExceptionID id, Throwable throwable, String extra, String bizType, Map<String, String> extParams) {
        append("crash", id.getDes(), LogEvent.Level.ERROR, extra + ", " + bizType + ", " + extParams
                + "\n" + Log.getStackTraceString(throwable));
    }

    public void performance(PerformanceID id, Performance performance) {
        // The record's sub type is the tag and the id name leads the message, e.g.
        // "monitorpoint_performance, subType=..., param1=...".
        append(LogCategory.CATEGORY_PERFORMANCE, performance.getSubType(), LogEvent.Level.INFO, id.getDes() + ", " + performance);
    }

    public void dataflow(DataflowModel model) {
        // Tag and category are both fixed; the model's own toString() is the whole message.
        append("dataflow", "dataflow", LogEvent.Level.INFO, model.toString());
    }

    public void battery(BatteryModel model) {
        append("battery", "battery", LogEvent.Level.INFO, model.toString());
    }

    /**
     * Log types are uploaded when asked (LogContext.upload), not by size; the setting is logged.
     */
    public void setUploadSize(String logType, int size) {
        append("config", logType, LogEvent.Level.DEBUG, "uploadSize=" + size);
    }
}
