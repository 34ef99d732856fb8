/*
 * Lazily creates and caches the single process-wide ConfigManager, built as a ConfigManagerImpl on
 * first request.
 */
package com.alipay.android.iot.iotsdk.transport.config.api;

import com.alipay.android.iot.iotsdk.transport.config.biz.ConfigManagerImpl;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public class ConfigManagerFactory {

    private static ConfigManager configManager = null;

    private ConfigManagerFactory() {

    }

    public static final ConfigManager getInstance() {
        if (configManager != null) {
            return configManager;
        }

        // Re-checked under the lock so two threads racing past the first check still create only
        // one instance; the lock is the ConfigManager class object.
        synchronized (ConfigManager.class) {
            if (configManager != null) {
                return configManager;
            }
            ConfigManager ret = new ConfigManagerImpl();
            configManager = ret;
            return ret;
        }
    }
}
