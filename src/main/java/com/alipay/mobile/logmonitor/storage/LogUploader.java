package com.alipay.mobile.logmonitor.storage;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.upload.DiagnosisTask;
import com.alipay.mobile.logmonitor.upload.UploadPayloadBuilder;
import com.alipay.mobile.logmonitor.upload.UploadTaskRunner;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;

/** Uploads a zip of storage logs, which is deleted afterwards whatever the outcome. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class LogUploader {

    public void upload(Context context, DiagnosisTask task, String zipPath, UploadTaskStatus callback) {
        new UploadTaskRunner(zipPath, UploadPayloadBuilder.build(false), context, task,
                new UploadCleanupCallback(this, callback, zipPath)).run();
    }
}
