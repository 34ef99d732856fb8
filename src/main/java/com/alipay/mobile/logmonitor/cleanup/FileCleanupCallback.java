/*
 * Wraps an upload status listener so that when an upload ends, whether it succeeds or fails, the
 * wrapped listener is told first if one is present, and then the file at the stored path is
 * deleted.
 */
package com.alipay.mobile.logmonitor.cleanup;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.analysis.diagnose.Code;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;
import com.alipay.mobile.monitor.util.FileUtils;

/**
 * <p>
 *     用于清理缓存文件
 * </p>
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
final class FileCleanupCallback implements UploadTaskStatus {

    final UploadTaskStatus callback;
    final String filePath;
    final StorageInfo uploader;

    FileCleanupCallback(StorageInfo uploader, UploadTaskStatus callback, String path) {
        this.uploader = uploader;
        this.callback = callback;
        this.filePath = path;
    }

    @Override
    public final void onSuccess(String message) {
        // A null wrapped listener is accepted; the result is then dropped, but the file is still
        // deleted.
        if (callback != null) {
            callback.onSuccess(message);
        }
        // The file is deleted only after notification, so the wrapped listener can still read it
        // while handling success.
        FileUtils.deleteFileByPath(filePath);
    }

    @Override
    public final void onFail(Code code, String info) {
        if (callback != null) {
            callback.onFail(code, info);
        }
        // Failure cleans up the same way as success, so the file is removed whichever way the task
        // ends.
        FileUtils.deleteFileByPath(filePath);
    }
}
