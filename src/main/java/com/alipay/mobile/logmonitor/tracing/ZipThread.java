package com.alipay.mobile.logmonitor.tracing;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.analysis.diagnose.Code;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;
import com.alipay.mobile.monitor.util.ZipUtils;

import java.io.File;
import java.util.Collections;

/** Zips a trace file, then tells the callback. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class ZipThread extends Thread {

    private final String tracePath;
    private final String zipPath;
    private final UploadTaskStatus callback;

    public ZipThread(TracingUploader uploader, String tracePath, String zipPath, UploadTaskStatus callback) {
        super("TracingUploader.zip");
        this.tracePath = tracePath;
        this.zipPath = zipPath;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            ZipUtils.zipFile(Collections.singletonList(new File(tracePath)), zipPath, null, null);
            callback.onSuccess(zipPath);
        } catch (Throwable t) {
            callback.onFail(Code.ZIPPING_ERROR, "zip " + tracePath + ": " + t);
        }
    }
}
