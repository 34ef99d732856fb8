/*
 * Satisfies the configuration service contract with fixed results. It stores the Context given at
 * construction. Lookups report null or false, and the load, registration and rollback calls return
 * without effect.
 */
package com.alipay.iot.dcpc.biz.config;

import android.content.Context;

import com.alipay.iot.dcpc.api.callback.ConfigRollbackListener;
import com.alipay.iot.dcpc.api.callback.ConfigValueChangedCallback;
import com.alipay.iot.dcpc.api.callback.GetConfigCallback;
import com.alipay.iot.dcpc.api.config.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 提供外部使用的配置类实现
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ConfigServiceImpl implements ConfigService {
    private static final String TAG = "ConfigServiceManager";

    private Context mSettings;

    public ConfigServiceImpl(Context settings) {
        this.mSettings = settings;
    }

    @Override
    public void loadConfig(long cacheExpire) {
    }

    @Override
    public String getConfig(String key) {
        // Callers receive null for every key, so they must handle a missing value.
        return null;
    }

    @Override
    public boolean getConfig(String key, GetConfigCallback callback) {
        return false;
    }

    @Override
    public void registerValueChangedNotification(ConfigValueChangedCallback callback) {
    }

    @Override
    public void configRollback(ConfigRollbackListener listener) {
    }

}
