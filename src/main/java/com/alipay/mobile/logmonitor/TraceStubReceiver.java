/*
 * Broadcast receiver that matches the action against the package name plus one of two suffixes. A
 * diagnosis task arrives as JSON in the "task" extra, is parsed here and handed to an
 * UploadTaskRunnable on a new thread. The register action starts a ProcessNameRegistrar on its own
 * thread. Null intents and other actions are ignored.
 */
package com.alipay.mobile.logmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.cache.diagnose.DiagnoseTask;
import com.alipay.mobile.logmonitor.cache.diagnose.UserDiagnostician;

/**
 * Runs the diagnosis tasks sent to this process ("<pkg>.monitor.trace.stub", extra "task") off the
 * main thread, and registers the process with the power monitor ("<pkg>.monitor.register.process").
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class TraceStubReceiver extends BroadcastReceiver {

    static final String ACTION_REGISTER_PROCESS = ".monitor.register.process";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        // Calling equals on the built string copes with a null action without a separate check.
        if ((context.getPackageName() + UserDiagnostician.ACTION_TRACE_STUB).equals(action)) {
            String json = intent.getStringExtra(UserDiagnostician.EXTRA_TASK);
            if (json == null) {
                LoggerFactory.getTraceLogger().error("TraceStubReceiver", "task missing");
                return;
            }
            // onReceive runs on the main thread, so the work gets its own thread. Only the JSON
            // parsing happens here, before that thread starts.
            new Thread(new UploadTaskRunnable(this, context, DiagnoseTask.fromJson(json)), "TraceStub.upload").start();
        } else if ((context.getPackageName() + ACTION_REGISTER_PROCESS).equals(action)) {
            new Thread(new ProcessNameRegistrar(this, context), "TraceStub.register").start();
        }
    }
}
