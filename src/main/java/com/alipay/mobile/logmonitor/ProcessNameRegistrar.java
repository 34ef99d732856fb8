/*
 * Runnable that reads the current process name from the logging framework and registers it with
 * PowerMonitorController, after constructing a controller from the stored context.
 */
package com.alipay.mobile.logmonitor;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.cleanup.PowerMonitorController;

/**
 * 进程名称注册
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
final class ProcessNameRegistrar implements Runnable {
    final Context context;
    final TraceStubReceiver receiver;

    ProcessNameRegistrar(TraceStubReceiver receiver, Context ctx) {
        this.receiver = receiver;
        this.context = ctx;
    }

    @Override
    public final void run() {
        String processName = LoggerFactory.getProcessInfo().getProcessName();
        // The new controller is not kept; only its construction with the context happens before
        // the static register call.
        new PowerMonitorController(this.context);
        PowerMonitorController.register(processName);
    }
}
