/*
 * Lazily builds the single ConfigService as a ConfigServiceImpl with a default ConfigInfo, which
 * runs native config initialization on first request.
 */
package com.alipay.android.iot.iotsdk.transport.config.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public class ConfigServiceFactory {

    private static ConfigService configService = null;

    private ConfigServiceFactory() {

    }

    public static final ConfigService getInstance() {
        if (configService != null) {
            return configService;
        }
        // Checked again under the lock so concurrent first callers do not each run native
        // initialization.
        synchronized (ConfigService.class) {
            if (configService != null) {
                return configService;
            } else {
                ConfigInfo initInfo = new ConfigInfo();
                ConfigService ret = new ConfigServiceImpl(initInfo);
                configService = ret;
                return ret;
            }
        }
    }
}
