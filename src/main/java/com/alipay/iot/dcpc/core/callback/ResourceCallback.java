/*
 * Callback contract for resource results keyed by biz: one hook gives the outcome of a fetch with
 * a success flag, a message and the resource list, and the other hands over a delivered resource
 * list.
 */
package com.alipay.iot.dcpc.core.callback;

import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface ResourceCallback {
    void onGetResource(boolean result, String biz, String msg, List<ResourceInfo> resourceInfoList);

    void onResourceDelivery(String biz, List<ResourceInfo> resourceInfoList);
}
