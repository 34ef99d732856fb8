package com.alipay.mobile.logmonitor.cleanup;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.upload.DiagnosisTask;
import com.alipay.mobile.logmonitor.upload.UploadPayloadBuilder;
import com.alipay.mobile.logmonitor.upload.UploadTaskRunner;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;

/** Uploads a storage report file, which is deleted afterwards whatever the outcome. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class StorageInfo {

    public void upload(Context context, DiagnosisTask task, String reportPath, UploadTaskStatus callback) {
        new UploadTaskRunner(reportPath, UploadPayloadBuilder.build(false), context, task,
                new FileCleanupCallback(this, callback, reportPath)).run();
    }
}
