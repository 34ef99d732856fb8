/*
 * Forwards an upload outcome to an optional caller listener and then deletes the file at the
 * stored path, on success and on failure alike.
 */
package com.alipay.mobile.logmonitor.storage;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.analysis.diagnose.Code;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;
import com.alipay.mobile.monitor.util.FileUtils;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
final class StorageCleanupCallback implements UploadTaskStatus {

    final UploadTaskStatus callback;
    final String filePath;
    final StorageUploader storage;

    StorageCleanupCallback(StorageUploader uploader, UploadTaskStatus callback, String path) {
        this.storage = uploader;
        this.callback = callback;
        this.filePath = path;
    }

    @Override
    public final void onSuccess(String message) {
        // A missing caller listener skips notification but not deletion.
        if(callback != null){
            callback.onSuccess(message);
        }
        // The file is deleted after notification, so the listener can still inspect it during its
        // callback.
        FileUtils.deleteFileByPath(filePath);
    }

    @Override
    public final void onFail(Code code, String info) {
        if(callback != null){
            callback.onFail(code, info);
        }
        // The failure path deletes the file the same way as the success path.
        FileUtils.deleteFileByPath(filePath);
    }
}
