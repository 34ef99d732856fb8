/*
 * Receives the result of zipping the trace. On success it builds the upload payload and starts an
 * upload runner on a new thread named TracingUploader, with FinalUploadCallback to report and
 * clean up. On failure it reports to the uploader's public callback and deletes both files itself.
 */
package com.alipay.mobile.logmonitor.tracing;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.upload.UploadPayloadBuilder;
import com.alipay.mobile.logmonitor.upload.UploadTaskRunner;
import com.alipay.mobile.monitor.analysis.diagnose.Code;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;
import com.alipay.mobile.monitor.util.FileUtils;

/**
 * <p>
 *     压缩处理完毕回调
 * </p>
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
final class TraceProcessCallback implements UploadTaskStatus {

    final TracingUploader tracingUploader;

    TraceProcessCallback(TracingUploader uploader) {
        this.tracingUploader = uploader;
    }

    @Override
    public final void onSuccess(String info) {

        // Only a manual trigger yields build(true): a trigger equal to TASK_BY_MANUAL gives true,
        // and any other trigger gives false.
        String whiteList = UploadPayloadBuilder.build(tracingUploader.config.trigger == Code.TASK_BY_MANUAL);

        UploadTaskRunner task = new UploadTaskRunner(tracingUploader.zipPath, whiteList, tracingUploader.context, tracingUploader.config, new FinalUploadCallback(this));

        // The upload runs on its own thread, so onSuccess returns at once and the result arrives
        // later through FinalUploadCallback.
        Thread startthread = new Thread(task, "TracingUploader");
        startthread.start();
    }

    @Override
    public final void onFail(Code code, String info) {
        if (tracingUploader.callback != null) {
            tracingUploader.callback.onFail(code, info);
        }
        //会有一些文件未清理,需要清理
        FileUtils.deleteFileByPath(tracingUploader.tracePath);
        // The zip path is deleted too, since zipping may have left a partial file.
        FileUtils.deleteFileByPath(tracingUploader.zipPath);
    }
}
