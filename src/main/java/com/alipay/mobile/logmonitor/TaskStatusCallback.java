/*
 * Upload callback that reports the outcome for one DiagnoseTask to
 * UserDiagnostician.reportTaskResult. Success is reported with Code.RESULT_SUCCESS, failure with
 * the code received, and the result string is passed through unchanged.
 */
package com.alipay.mobile.logmonitor;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.cache.diagnose.DiagnoseTask;
import com.alipay.mobile.logmonitor.cache.diagnose.UserDiagnostician;
import com.alipay.mobile.monitor.analysis.diagnose.Code;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
final class TaskStatusCallback implements UploadTaskStatus {

    final DiagnoseTask task;
    final TraceStubReceiver receiver;

    TaskStatusCallback(TraceStubReceiver receiver, DiagnoseTask task) {
        this.receiver = receiver;
        this.task = task;
    }

    @Override
    public final void onSuccess(String result) {
        // The returned instance is not used; the report itself goes through a static method.
        UserDiagnostician.getInstance();
        UserDiagnostician.reportTaskResult(this.task, Code.RESULT_SUCCESS, result);
    }

    @Override
    public final void onFail(Code code, String result) {
        // The failure code is passed as given, with no mapping.
        UserDiagnostician.getInstance();
        UserDiagnostician.reportTaskResult(this.task, code, result);
    }
}
