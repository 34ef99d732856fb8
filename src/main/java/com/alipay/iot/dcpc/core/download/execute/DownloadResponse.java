/*
 * Callback contract for download events: onStatusChanged takes a DownloadInfo whose status has
 * changed, and handleException takes a DownloadException raised during a download.
 */
package com.alipay.iot.dcpc.core.download.execute;

import com.alipay.iot.dcpc.core.download.bean.DownloadException;
import com.alipay.iot.dcpc.core.download.bean.DownloadInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface DownloadResponse {
    void onStatusChanged(DownloadInfo downloadInfo);

    void handleException(DownloadException e);
}
