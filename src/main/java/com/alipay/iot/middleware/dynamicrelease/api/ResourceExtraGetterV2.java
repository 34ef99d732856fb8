/*
 * Supplies extra parameters for a resource type as Bundles, plus the LocalResourceInfo list in
 * use; an implementation is passed to DcpService.registerResourceExtraGetter and removed with the
 * matching unregister overload.
 */
package com.alipay.iot.middleware.dynamicrelease.api;

import android.os.Bundle;

import com.alipay.iot.dcpc.api.resource.LocalResourceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework",  Product = "框架")
public interface ResourceExtraGetterV2 {
    /**
     * "下载新版本时" 根据本地资源信息 返回 “额外扩展参数”，用于运行时管道传递给业务
     */
    Bundle getExtras();

    /**
     * @return "已使用资源版本" + "下载新版本时"
     */
    Bundle getAppendedExtras();

    /**
     *
     * @return "正在使用新版本时" 正在使用的资源版本
     */
    List<LocalResourceInfo> getLocalResource();

    /**
     *
     * @return "正在使用新版本时" 正在使用的版本"额外扩展参数"
     */
    Bundle getResourceInUse();
}
