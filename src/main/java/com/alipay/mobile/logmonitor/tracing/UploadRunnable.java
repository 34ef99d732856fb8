/*
 * Runnable that carries one trace request's arguments and, when run, passes them unchanged to
 * UploadService.doTrace on whichever thread executes it.
 */
package com.alipay.mobile.logmonitor.tracing;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
final class UploadRunnable implements Runnable {

    final UploadService uploadService;
    final String path;
    final long sizeLimit;
    final UploadTaskStatus callback;
    final int mode;

    UploadRunnable(UploadService service, String path, long sizeLimit, UploadTaskStatus callback, int mode) {
        this.uploadService = service;
        this.path = path;
        this.sizeLimit = sizeLimit;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // run returns nothing, so the outcome has to come back through the callback passed to
        // doTrace.
        uploadService.doTrace(path, sizeLimit, callback, mode);
    }
}
