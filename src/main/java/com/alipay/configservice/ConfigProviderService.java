/*
 * Framework local service through which a ConfigProvider is installed; its implementation hands
 * the provider to the ConfigServiceManager singleton that backs ConfigService reads.
 */
package com.alipay.configservice;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public abstract class ConfigProviderService extends LocalService {

    public abstract void setConfigProvider(ConfigProvider configProvider);

}
