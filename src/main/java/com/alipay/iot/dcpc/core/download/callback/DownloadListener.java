/*
 * Declares the callbacks a download reports to as it starts, progresses, pauses, waits, fails,
 * succeeds or is removed.
 */
package com.alipay.iot.dcpc.core.download.callback;

import com.alipay.iot.dcpc.core.download.bean.DownloadInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 下载回调监听
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "框架", BundleName = "iot-middleware-dynamicrelease")
public interface DownloadListener {

    void onStart(DownloadInfo downloadInfo);

    void onDownloading(DownloadInfo downloadInfo);

    /**
     * Pause, wait and removal receive only the package name and version, not a DownloadInfo.
     */
    void onPaused(String pkgName, String version);

    void onWaited(String pkgName, String version);

    void onDownloadFailed(DownloadInfo downloadInfo);

    void onDownloadSuccess(DownloadInfo downloadInfo);

    void onRemoved(String pkgName, String version);
}
