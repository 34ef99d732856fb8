/*
 * Listener contract: an implementation names its business and product, and receives message
 * strings through onResponse.
 */
package com.alipay.iot.middleware.network.api.notification;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", BundleName = "iot-middleware-network", Level = "framework")
public interface NotiCallback {

    void onResponse(String msg);

    String getBizName();

    String getProductName();
}
