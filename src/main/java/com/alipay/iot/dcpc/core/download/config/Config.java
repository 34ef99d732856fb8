package com.alipay.iot.dcpc.core.download.config;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Download limits: concurrent downloads, retries of a failed request, connect timeout in ms.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class Config {
    private int downloadThread = 3;
    private int retryDownloadCount = 3;
    private int connectTimeout = 30 * 1000;

    public int getDownloadThread() {
        return downloadThread;
    }

    public int getRetryDownloadCount() {
        return retryDownloadCount;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }
}
