/*
 * Enum singleton that holds the current ConfigParam for the voice client. The constructor resets
 * it to defaults from an empty builder. Later calls can replace it with setConfig or restore
 * defaults with reset.
 */
package com.alipay.iot.audio.client.core;

import com.alipay.iot.audio.client.api.ConfigParam;
import com.alipay.iot.common.log.ContentClientLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public enum ConfigManager {
    INS;

    private static final String TAG = ConfigManager.class.getSimpleName();

    private ConfigParam configParam;

    ConfigManager() {
        reset();
    }

    /**
     * Public, so callers can discard a configuration set earlier and return to builder defaults at
     * any time.
     */
    public final void reset() {
        configParam = new ConfigParam.Builder().build();
    }

    /**
     * A null argument is ignored and the current configuration is kept. A non-null one is logged
     * first, then stored by reference without copying.
     */
    public final void setConfig(final ConfigParam configParam) {
        if (configParam != null) {
            ContentClientLogger.d(TAG, "setConfig " + configParam.toString());
            this.configParam = configParam;
        }
    }

    public final ConfigParam getConfig() {
        return configParam;
    }
}
