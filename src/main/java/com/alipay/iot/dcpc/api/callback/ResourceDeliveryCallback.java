/*
 * Receives a resource delivery as an action string together with the list of resource infos that
 * the delivery applies to.
 */
package com.alipay.iot.dcpc.api.callback;

import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface ResourceDeliveryCallback {

    /**
     * 描述：下发回调函数
     * @param action 下发动作
     * @param resourceInfoList 资源列表
     */
    void onResourceDelivery(String action, List<ResourceInfo> resourceInfoList);

}
