/*
 * Declares a single callback that receives a ResourceItem; having one abstract method, it can be
 * implemented with a lambda.
 */
package com.alipay.iot.middleware.dynamicrelease.explorer;

import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface ResourceItemCallback {
    void onResourceReady(ResourceItem resourceItem);
}
