/*
 * Public local-service API for reading configuration values and namespace groups, and for
 * registering change callbacks. ConfigServiceImpl implements it by delegating to
 * ConfigServiceManager, which returns the caller's default, or null for groups, when no
 * ConfigProvider has been installed.
 */
package com.alipay.configservice;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public abstract class ConfigService extends LocalService {

    public abstract <T> T getConfig(String ns, String key, T defaultValue);

    public abstract <T> T getConfig(String ns, String key, T defaultValue, boolean onlyCache);

    public abstract Map<String, Object> getConfigGroup(String ns);

    public abstract Map<String, Object> getConfigGroup(String ns, boolean onlyCache);

    public abstract <T> void register(String ns, String key, ConfigChangedCallback<T> callback);

}
