/*
 * Holds the state of one trace upload and starts it. The constructor derives the trace and zip
 * paths under the SD card root from the given name. upload checks free space, then asks
 * UploadService to record a trace; the result flows to ZipUploadCallback, then zipping reports to
 * TraceProcessCallback, then the upload reports to FinalUploadCallback. Those callbacks read this
 * object's package fields directly, and callback must be assigned before upload for a space
 * failure to be reported.
 */
package com.alipay.mobile.logmonitor.tracing;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.upload.DiagnosisTask;
import com.alipay.mobile.monitor.analysis.diagnose.Code;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;
import com.alipay.mobile.monitor.util.FileUtils;

/**
 * 该类用于采集并上传 trace 数据
 */

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public final class TracingUploader {

    /**
     * 回调
     */
    public UploadTaskStatus callback;
    /**
     * 上传任务配置
     */
    DiagnosisTask           config;
    /**
     * 应用程序上下文
     */
    Context                 context;
    /**
     * 文件命名
     */
    private String          fileName;
    /**
     * 压缩后的内容
     */
    String                  zipPath;
    /**
     * 原文
     */
    String                  tracePath;
    /**
     * 压缩回调
     */
    UploadTaskStatus        zipCallback = new TraceProcessCallback(this);

    public TracingUploader(Context c, String name, DiagnosisTask task) {
        this.context = c;
        this.fileName = name;
        this.config = task;
        // For example, name abc gives <SD path>/abc.trace and <SD path>/abc.zip, so two uploaders
        // with the same name share files.
        this.tracePath = FileUtils.getSDPath() + "/" + name + ".trace";
        this.zipPath = FileUtils.getSDPath() + "/" + name + ".zip";
    }

    /**
     * 开始上传
     */
    public final void upload() {
        // 需要约 13MB 的 SD 卡可用空间
        if (!FileUtils.isSDcardAvailableSpace(13631488L)) {
            // Without a callback the space failure is silent; nothing has been written yet at this
            // point, so there is nothing to clean up.
            if (callback != null) {
                callback.onFail(Code.NO_SPACE, "[TracingUploader.tracingAndUpload] sd card is not enough");
            }
            return;
        }
        ZipUploadCallback zipUploadCallback = new ZipUploadCallback(this);
        // The size limit and mode come from the task config, which must be non-null here.
        UploadService.getInstance().startTrace(fileName, config.sizeLimit, zipUploadCallback, config.mode);
    }
}
