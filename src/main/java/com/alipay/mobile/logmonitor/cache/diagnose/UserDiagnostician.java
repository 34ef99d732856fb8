package com.alipay.mobile.logmonitor.cache.diagnose;

import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.upload.DiagnosisTask;
import com.alipay.mobile.monitor.analysis.diagnose.Code;

import java.util.List;

/**
 * Runs the diagnosis tasks the log server pushes: each task goes to the trace stub receiver of the
 * app (action "<pkg>.monitor.trace.stub"), which uploads what it asks for; results are logged as
 * behaviour "diagnose".
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class UserDiagnostician {

    /** Unit (ms) of the push's from/to offsets and of task start alignment. */
    public static final long TIME_STEP = 60L * 60 * 1000;
    public static final long DEFAULT_TRACEVIEW_TIME = 10L * 1000;
    public static final long DEFAULT_STACK_TRACER_TIME = 60L * 1000;
    public static final long DEFAULT_STACK_TRACER_INTERVAL = 1000L;
    public static final String ACTION_TRACE_STUB = ".monitor.trace.stub";
    public static final String EXTRA_TASK = "task";

    private static final UserDiagnostician INSTANCE = new UserDiagnostician();

    public static UserDiagnostician getInstance() {
        return INSTANCE;
    }

    /** "wifi" allows wifi only; any other value any network. */
    public static int parseNetwork(String network) {
        return "wifi".equalsIgnoreCase(network) ? DiagnosisTask.NETWORK_WIFI : DiagnosisTask.NETWORK_ANY;
    }

    public void addTasks(List<DiagnoseTask> tasks) {
        Context context = LoggerFactory.getLogContext().getApplicationContext();
        for (DiagnoseTask task : tasks) {
            Intent intent = new Intent(context.getPackageName() + ACTION_TRACE_STUB);
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_TASK, task.toJson());
            context.sendBroadcast(intent);
        }
    }

    /** A push with a single key/value: "diagnose" carries one task as JSON. */
    public void processPushParams(String key, String value) {
        if ("diagnose".equals(key)) {
            addTasks(java.util.Collections.singletonList(DiagnoseTask.fromJson(value)));
        } else {
            LoggerFactory.getTraceLogger().info("UserDiagnostician", "push param ignored: " + key);
        }
    }

    public static void reportTaskResult(DiagnoseTask task, Code code, String result) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("diagnose");
        behavor.setParam1(task.taskId);
        behavor.setParam2(task.taskType);
        behavor.setParam3(String.valueOf(code));
        behavor.addExtParam("result", result);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
