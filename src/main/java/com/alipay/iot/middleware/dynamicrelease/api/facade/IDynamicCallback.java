/*
 * The listener registered per identify with DynamicReleaseService.register. It is told of a
 * rollback, a finished download with its path, and a failed download with progress and an error
 * message, and it is asked for a DiskCacheStrategy.
 */
package com.alipay.iot.middleware.dynamicrelease.api.facade;

import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework",  Product = "框架")
public interface IDynamicCallback {

    void onRollback(ResourceItem resourceItem);
    void onDownloadFinished(ResourceItem resourceItem, String resourcePath);
    void onDownloadFailed(ResourceItem resourceItem, int progress, String errorMsg);

    /**
     * 业务侧可以根据实际情况，放开 V3 和 V4 包的缓存
     * @return 从本地磁盘增加一些缓存策略
     */
    DiskCacheStrategy getDiskCacheStrategy();

}
