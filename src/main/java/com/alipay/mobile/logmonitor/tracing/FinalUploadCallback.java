/*
 * Last step of the trace upload chain. It reports the upload outcome to the TracingUploader's
 * public callback, reached through the TraceProcessCallback that created it, then deletes both the
 * raw trace file and its zip.
 */
package com.alipay.mobile.logmonitor.tracing;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.analysis.diagnose.Code;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;
import com.alipay.mobile.monitor.util.FileUtils;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
final class FinalUploadCallback implements UploadTaskStatus {

    final TraceProcessCallback processCallback;

    FinalUploadCallback(TraceProcessCallback callback) {
        this.processCallback = callback;
    }

    @Override
    public final void onSuccess(String message) {
        // The public callback is read when the upload completes, not when this object is built, so
        // a callback assigned after the upload started is still used.
        if (processCallback.tracingUploader.callback != null) {
            processCallback.tracingUploader.callback.onSuccess(message);
        }
        FileUtils.deleteFileByPath(processCallback.tracingUploader.tracePath);
        // Both files are removed in either outcome, because the upload is their last use.
        FileUtils.deleteFileByPath(processCallback.tracingUploader.zipPath);
    }

    @Override
    public final void onFail(Code code, String info) {
        if (processCallback.tracingUploader.callback != null) {
            processCallback.tracingUploader.callback.onFail(code, info);
        }
        FileUtils.deleteFileByPath(processCallback.tracingUploader.tracePath);
        FileUtils.deleteFileByPath(processCallback.tracingUploader.zipPath);
    }
}
