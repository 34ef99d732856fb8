/*
 * Receives, for each task id, upload progress (total size and percent) and then a final result
 * with an error code, a message and a file id.
 */
package com.alipay.android.iot.iotsdk.transport.dtn.upload.jni;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface DtnUploadCallbackListener {
    void onProgressUpdate(int taskid, long wholesize, int percent);
    void onComplete(int taskid, int errcode, String errmsg, String fileId);
}
