/*
 * Runnable that handles one monitor push and takes one of three paths. If message is non-empty, it
 * flushes logs and reads the JSON object under "p" into a list of DiagnoseTask. It hands that list
 * to UserDiagnostician.addTasks and then calls uploadAfterSync. Otherwise, when key and value are
 * both non-empty, it passes them to processPushParams; failing both, it only logs an error naming
 * action. Each field is read in its own try block, so a missing or malformed field falls back to a
 * default or null instead of stopping the run.
 */
package com.alipay.mobile.logmonitor;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.cache.diagnose.DiagnoseTask;
import com.alipay.mobile.logmonitor.cache.diagnose.UserDiagnostician;
import com.alipay.mobile.monitor.analysis.diagnose.Code;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
final class ProcessPushTask implements Runnable {

    final ClientMonitorService service;
    /**
     * message takes priority over the key/value pair; action is used only in the error log of the
     * third path.
     */
    final String message;
    final String value;
    final String key;
    final String action;

    ProcessPushTask(ClientMonitorService service, String message, String value, String key, String action) {
        this.service = service;
        this.message = message;
        this.value = value;
        this.key = key;
        this.action = action;
    }

    @Override
    public final void run() {
        try {
            if (!TextUtils.isEmpty(message)) {
                // Buffered logs are flushed before any task is built.
                LoggerFactory.getLogContext().flush(null, false);
                UserDiagnostician diagnostician = UserDiagnostician.getInstance();
                String pushMessage = message;
                LoggerFactory.getTraceLogger().debug("UserDiagnostician", "processPushMsg".concat(String.valueOf(pushMessage)));
                List<DiagnoseTask> tasks = new ArrayList<>();
                String taskId = null;
                // These defaults stay in effect unless the config block below parses.
                long traceviewTime = UserDiagnostician.DEFAULT_TRACEVIEW_TIME;
                // 8 MB by default
                int traceviewSize = 8388608;
                long stackTracerTime = UserDiagnostician.DEFAULT_STACK_TRACER_TIME;
                long stackTracerInterval = UserDiagnostician.DEFAULT_STACK_TRACER_INTERVAL;
                String retrieveFilePath = null;
                JSONObject payload = null;
                try {
                    // If message is not JSON or lacks "p", payload stays null: no tasks are added,
                    // but uploadAfterSync below still runs.
                    payload = new JSONObject(pushMessage).getJSONObject("p");
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("UserDiagnostician", e);
                }
                if (payload != null) {
                    String userId;
                    try {
                        userId = payload.getString("userID");
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("UserDiagnostician", e);
                        userId = null;
                    }
                    try {
                        // A missing taskID leaves taskId null, so each uniqueId becomes "null_"
                        // plus the task type.
                        taskId = payload.getString("taskID");
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("UserDiagnostician", e);
                    }
                    JSONObject config;
                    try {
                        config = payload.getJSONObject("config");
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("UserDiagnostician", e);
                        config = null;
                    }
                    if (config != null) {
                        try {
                            // All four config values are strings parsed as numbers in one try
                            // block, so the first bad or missing one keeps itself and every later
                            // value at its default. Example: traceviewTime "30" gives 30000 ms,
                            // traceviewSize "4" gives 4194304 bytes, stackTracerTime "2" gives
                            // 120000 ms, stackTracerInterval "5" gives 5000 ms.
                            long traceviewSeconds = Long.parseLong(config.getString("traceviewTime"));
                            traceviewTime = TimeUnit.SECONDS.toMillis(1L) * traceviewSeconds;
                            // The multiplication is done in int, so a size of 2048 or more exceeds
                            // int range and wraps.
                            traceviewSize = Integer.parseInt(config.getString("traceviewSize")) * 1024 * 1024;
                            long stackTracerMinutes = Long.parseLong(config.getString("stackTracerTime"));
                            stackTracerTime = TimeUnit.MINUTES.toMillis(1L) * stackTracerMinutes;
                            long intervalSeconds = Long.parseLong(config.getString("stackTracerInterval"));
                            stackTracerInterval = TimeUnit.SECONDS.toMillis(1L) * intervalSeconds;
                        } catch (Throwable ignored) {
                        }
                        try {
                            // optString does not throw on a missing key; it yields an empty
                            // string, so retrieveFilePath is then empty rather than null.
                            retrieveFilePath = config.optString("retrieveFilePath");
                        } catch (Throwable ignored) {
                        }
                    }
                    JSONArray taskArray;
                    try {
                        // Without a tasklist, addTasks still receives the empty list.
                        taskArray = payload.getJSONArray("tasklist");
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("UserDiagnostician", e);
                        taskArray = null;
                    }
                    if (taskArray != null && taskArray.length() > 0) {
                        // Absolute times are parsed in the device's default time zone.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        for (int i = 0; i < taskArray.length(); i++) {
                            try {
                                // Each entry has its own try block, so a malformed entry is logged
                                // and skipped while the others are kept.
                                JSONObject taskJson = taskArray.getJSONObject(i);
                                if (taskJson != null) {
                                    DiagnoseTask task = new DiagnoseTask();
                                    task.userId = userId;
                                    task.taskId = taskId;
                                    task.taskType = taskJson.getString("type");
                                    // Example: taskID "t1" and type "log" give uniqueId "t1_log".
                                    task.uniqueId = task.taskId + "_" + task.taskType;
                                    task.network = taskJson.getString("network");
                                    task.networkType = UserDiagnostician.parseNetwork(task.network);
                                    task.source = Code.TASK_BY_PUSH;
                                    task.traceviewTime = traceviewTime;
                                    task.traceviewSize = traceviewSize;
                                    task.stackTracerTime = stackTracerTime;
                                    task.stackTracerInterval = stackTracerInterval;
                                    task.retrieveFilePath = retrieveFilePath;
                                    // Both new_from and new_to must be present to use absolute
                                    // times. For example, with a step of 60000 ms, a new_from of
                                    // 12:34:56 is aligned down to 12:34:00.
                                    if (taskJson.has("new_from") && taskJson.has("new_to")) {
                                        // start time is aligned down to a whole time step
                                        task.fromTime = format.parse(taskJson.getString("new_from")).getTime()
                                                / UserDiagnostician.TIME_STEP
                                                * UserDiagnostician.TIME_STEP;
                                        // The end time is used as parsed, without alignment.
                                        task.toTime = format.parse(taskJson.getString("new_to")).getTime();
                                    } else {
                                        // from and to are offsets from now in TIME_STEP units, so
                                        // from -2 and to 0 give a window starting two steps ago
                                        // and ending now. The clock is read separately for each
                                        // end.
                                        task.fromTime = System.currentTimeMillis()
                                                + taskJson.getInt("from") * UserDiagnostician.TIME_STEP;
                                        task.toTime = System.currentTimeMillis()
                                                + taskJson.getInt("to") * UserDiagnostician.TIME_STEP;
                                    }
                                    tasks.add(task);
                                }
                            } catch (Throwable e) {
                                LoggerFactory.getTraceLogger().error("UserDiagnostician", e);
                            }
                        }
                    }
                    // Tasks from one push share the same userId, taskId and config values.
                    diagnostician.addTasks(tasks);
                }
                // This runs whenever message was non-empty, even if nothing could be parsed.
                LoggerFactory.getLogContext().uploadAfterSync(null);
            } else if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
                UserDiagnostician.getInstance().processPushParams(key, value);
            } else {
                LoggerFactory.getTraceLogger().error(ClientMonitorService.TAG, action + ", but params are incorrect");
            }
        } catch (Throwable e) {
            // Any exception escaping the branches above is logged here, so run never throws.
            LoggerFactory.getTraceLogger().error(ClientMonitorService.TAG, ".push.action.MONITOR_RECEIVED", e);
        }
    }
}
