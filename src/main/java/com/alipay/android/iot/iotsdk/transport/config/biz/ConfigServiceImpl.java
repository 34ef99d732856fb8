/*
 * Forwards the ConfigService calls to ConfigOps and, through it, to native code.
 */
package com.alipay.android.iot.iotsdk.transport.config.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public class ConfigServiceImpl implements ConfigService {

    /**
     * Unlike the other constructor, this one performs no native initialization.
     */
    public ConfigServiceImpl() {

    }

    public ConfigServiceImpl(ConfigInfo cfg) {
        // Runs native setup during construction, so creating this object has native side effects.
        ConfigOps.Init(cfg);
    }

    @Override
    public String GetValue(String key, String defaultValue) {
        return ConfigOps.GetValue(key, defaultValue);
    }

    @Override
    public void EnableNotification(boolean enabled) {
        ConfigOps.EnableNotification(enabled);
    }

}
