/*
 * Callback interface that supplies, on request, the extra parameters, the list of local resources
 * and a Bundle describing the resources currently in use.
 */
package com.alipay.iot.dcpc.api.request;

import android.os.Bundle;

import com.alipay.iot.dcpc.api.resource.LocalResourceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * <p>
 * 当要对某个监听器的申请资源的信息和本地资源信息支持回调，需要实现此接口
 */
@MpaasClassInfo(BundleName="iot-middleware-dynamicrelease"  , ExportJarName= "api", Level="framework", Product = "框架")
public interface ResourceExtraGetter {
    Bundle getExtras();

    List<LocalResourceInfo> getLocalResource();

    Bundle getResourceInUse();
}
