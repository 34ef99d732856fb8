/*
 * Receives the trace recording result. On success it starts a ZipThread that compresses the trace
 * file into the zip path and reports to the uploader's shared zipCallback. On failure it passes
 * the error to the uploader's public callback and deletes the trace file.
 */
package com.alipay.mobile.logmonitor.tracing;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.analysis.diagnose.Code;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;
import com.alipay.mobile.monitor.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *     压缩回调
 * </p>
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
final class ZipUploadCallback implements UploadTaskStatus {

    final TracingUploader tracingUploader;

    ZipUploadCallback(TracingUploader uploader) {
        this.tracingUploader = uploader;
    }

    @Override
    public final void onSuccess(String message) {
        List<File> files = new ArrayList<File>();
        files.add(new File(tracingUploader.tracePath));
        ZipThread zipTask = new ZipThread(tracingUploader, tracingUploader.tracePath, tracingUploader.zipPath, tracingUploader.zipCallback);
        // Zipping runs on its own thread, so this callback returns immediately and the next step
        // is driven by zipCallback.
        zipTask.start();
    }

    @Override
    public final void onFail(Code code, String info) {
        if (tracingUploader.callback != null) {
            tracingUploader.callback.onFail(code, info);
        }
        // Only the trace file is deleted here, because in this flow the zip is made only after a
        // successful recording.
        FileUtils.deleteFileByPath(tracingUploader.tracePath);
    }
}
