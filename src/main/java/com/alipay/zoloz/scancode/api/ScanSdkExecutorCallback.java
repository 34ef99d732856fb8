/*
 * Callback with three hooks: an init failure, a finished back-flow upload with its file type and
 * id, and a scan result with error details.
 */
package com.alipay.zoloz.scancode.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface ScanSdkExecutorCallback {
    void onInitException(String errorCode, String message);

    void onScanBackFlowUploadFinished(String fileType, String fileId);

    void onScanResult(String content, String errCode, String errMessage);
}
