/*
 * Subscriber for configuration updates: getKeys names the items to watch, and onConfigChange
 * receives a changed key with its new value.
 */
package com.alipay.iot.dcpc.api.callback;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface ConfigValueChangedCallback {

    /**
     * 调用者监听的配置项
     */
    public List<String> getKeys();

    /**
     * 配置更新回调接口
     */
    public void onConfigChange(String key, String value);
}
