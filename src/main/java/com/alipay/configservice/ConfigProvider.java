/*
 * Contract for the backend that actually supplies configuration. ConfigServiceManager forwards
 * single-key reads, whole-namespace reads and change-callback registrations to it, and each read
 * has a variant with an onlyCache flag.
 */
package com.alipay.configservice;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface ConfigProvider {

    public <T> T getConfig(String ns, String key, T defaultValue);

    public <T> T getConfig(String ns, String key, T defaultValue, boolean onlyCache);

    public Map<String, Object> getConfigGroup(String ns);

    public Map<String, Object> getConfigGroup(String ns, boolean onlyCache);

    public <T> void register(String ns, String key, ConfigChangedCallback<T> callback);

}
