/*
 * Callback contract for download events keyed by the int task id: progress with sizes and percent,
 * completion with length, path and error details, and response headers.
 */
package com.alipay.android.iot.iotsdk.transport.dtn.download.jni;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * <b>描述: </b>: 下载结果等回调接口
 * <p>
 * <b>功能: </b>: 下载进度/ 下载结果/ 下载header头信息回调接口
 * <p>
 */

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName="api", Level="framework", Product = "基础组件")
public interface DtnDownloadCallbackListener {

    void onProgressUpdate(int taskId, long wholeSize, long downloadSize, int percent);

    void onComplete(int taskId, long dataLen, String path, int errCode, String errMsg);

    void onHeader(int taskId, int httpStatus, String[] headers);

}
