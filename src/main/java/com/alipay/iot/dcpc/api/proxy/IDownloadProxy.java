/*
 * Callback interface for one resource's download lifecycle; every method is keyed by resource
 * name, and the update call reports downloaded bytes, total bytes and an integer progress value.
 */
package com.alipay.iot.dcpc.api.proxy;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-dynamicrelease"  , ExportJarName= "api", Level="framework", Product = "框架")
public interface IDownloadProxy {

    void onPreDownload(String resourceName);

    void onStart(String resourceName);

    void onDownloadingUpdate(String resourceName, long downloadedBytes, long totalBytes, int progress);

    void onDownloadSuccess(String resourceName);

    void onDownloadFailed(String resourceName, int errorCode, String errorMsg);

    void onFinished(String resourceName);
}
