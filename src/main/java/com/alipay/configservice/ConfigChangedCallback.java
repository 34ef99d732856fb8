/*
 * Callback that ConfigProvider.register attaches to a namespace and key; it receives an old value
 * and a new value.
 */
package com.alipay.configservice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface ConfigChangedCallback<T> {

    void onConfigChanged(T oldValue, T newValue);

}
