package com.alipay.iot.dcpc.api.callback;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Download order for one resource is onPreDownload, onStart, any number of onDownloadingUpdate
 * calls, then either onDownloadSuccess or onDownloadFailed.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface ResourceProcessObserver {

    /**
     * backend 触发下载之前回调
     * @param resourceCode 对外开放的资源名字
     */
    public void onPreDownload(String resourceCode);

    /**
     * 下载开始
     * @param resourceCode 对外开放的资源名字
     */
    public void onStart(String resourceCode);

    /**
     * 下载进度更新
     * @param resourceCode
     * @param downloadSize
     * @param totalSize
     * @param progress
     */
    public void onDownloadingUpdate(String resourceCode, long downloadSize, long totalSize, int progress);

    /**
     * 下载成功
     * @param resourceCode 对外开放的资源名字
     */
    public void onDownloadSuccess(String resourceCode);

    /**
     * 下载失败
     * @param resourceCode 对外开放的资源名字
     * @param errorCode 错误码
     * @param msg 错误信息
     */
    public void onDownloadFailed(String resourceCode, int errorCode, String msg);


}
