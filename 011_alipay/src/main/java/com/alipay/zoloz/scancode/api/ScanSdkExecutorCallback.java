package com.alipay.zoloz.scancode.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface ScanSdkExecutorCallback {
    void onInitException(String str, String str2);

    void onScanBackFlowUploadFinished(String str, String str2);

    void onScanResult(String str, String str2, String str3);
}
