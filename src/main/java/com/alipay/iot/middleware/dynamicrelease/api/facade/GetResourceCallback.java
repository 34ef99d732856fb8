/*
 * Receives the asynchronous result of DynamicReleaseService.getNewestResourceInfo as a success
 * flag plus a ResourceItem.
 */
package com.alipay.iot.middleware.dynamicrelease.api.facade;

import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework",  Product = "框架")
public interface GetResourceCallback {
    //查询结果
    void onGetResource(boolean isSuccess, ResourceItem resourceItem);
}
