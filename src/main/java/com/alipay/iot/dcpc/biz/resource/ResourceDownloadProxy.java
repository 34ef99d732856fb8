/*
 * Provides a download proxy whose lifecycle hooks, from pre-download through start, progress,
 * success, failure and finish, accept their arguments and do nothing. Supplying it therefore adds
 * no side effects to a download.
 */
package com.alipay.iot.dcpc.biz.resource;

import com.alipay.iot.dcpc.api.proxy.IDownloadProxy;
import com.alipay.mobile.framework.MpaasClassInfo;

// 默认空实现
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ResourceDownloadProxy implements IDownloadProxy {
    @Override
    public void onPreDownload(String packageKey) {}

    @Override
    public void onDownloadFailed(String resourceName, int errorCode, String errorMsg) {}

    @Override
    public void onStart(String taskId) {}

    @Override
    public void onDownloadSuccess(String packageKey) {}

    @Override
    public void onFinished(String path) {}

    @Override
    public void onDownloadingUpdate(String key, long current, long total, int percent) {}
}
