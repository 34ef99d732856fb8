/*
 * Reports the result of distributing or loading resources as a success flag plus the list of
 * resource infos involved.
 */
package com.alipay.iot.dcpc.api.callback;

import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 分发/加载 回调
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface LoadResourceCallback {

    void onResourceLoaded(boolean success, List<ResourceInfo> resourceInfoList);
}
