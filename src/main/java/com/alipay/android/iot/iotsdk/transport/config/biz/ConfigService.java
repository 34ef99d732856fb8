/*
 * Internal config backend contract used by ConfigManagerImpl, offering keyed lookup with a
 * fallback and a switch for change notifications.
 */
package com.alipay.android.iot.iotsdk.transport.config.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public interface ConfigService {

    String GetValue(String key, String defaultValue);

    void EnableNotification(boolean enabled);
}
