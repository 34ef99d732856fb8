/*
 * Upload callback that reports success or failure for the task held by the UploadTaskRunnable that
 * created it. Success is reported with Code.RESULT_SUCCESS and failure with the received code.
 */
package com.alipay.mobile.logmonitor;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.cache.diagnose.UserDiagnostician;
import com.alipay.mobile.monitor.analysis.diagnose.Code;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
final class UploadStatusCallback implements UploadTaskStatus {

    final UploadTaskRunnable uploadRunnable;

    UploadStatusCallback(UploadTaskRunnable uploadRunnable) {
        this.uploadRunnable = uploadRunnable;
    }

    @Override
    public final void onSuccess(String result) {
        UserDiagnostician.getInstance();
        // The task is read from the runnable's final field when the callback fires, so the report
        // is for the same task the upload was started with.
        UserDiagnostician.reportTaskResult(this.uploadRunnable.task, Code.RESULT_SUCCESS, result);
    }

    @Override
    public final void onFail(Code code, String result) {
        UserDiagnostician.getInstance();
        UserDiagnostician.reportTaskResult(this.uploadRunnable.task, code, result);
    }
}
