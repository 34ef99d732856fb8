/*
 * Receives updated tiny app information as a list of TinyAppInfo, once registered for a prodCode
 * through TinyAppAPI.registerTinyAppHandleCallback.
 */
package com.alipay.iot.sdk.app;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * tinyapp 交互接口
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface TinyAppHandleCallback {

    void onTinyAppUpdated(List<TinyAppAPI.TinyAppInfo> appInfos);
}
