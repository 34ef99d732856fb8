/*
 * Runnable that uploads one DiagnoseTask through the TaskUploader singleton. It passes an
 * UploadStatusCallback bound to itself, so the outcome is reported for this same task.
 */
package com.alipay.mobile.logmonitor;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.cache.diagnose.DiagnoseTask;
import com.alipay.mobile.logmonitor.cache.monitor.TaskUploader;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
final class UploadTaskRunnable implements Runnable {

    final Context context;
    final TraceStubReceiver receiver;
    /**
     * UploadStatusCallback reads this field when the upload finishes.
     */
    final DiagnoseTask task;

    UploadTaskRunnable(TraceStubReceiver receiver, Context context, DiagnoseTask task) {
        this.receiver = receiver;
        this.context = context;
        this.task = task;
    }

    @Override
    public final void run() {
        TaskUploader.getInstance().upload(this.context, this.task, new UploadStatusCallback(this));
    }
}
