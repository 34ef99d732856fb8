/*
 * Binds a config value type to an update listener and turns raw string values into typed objects
 * on notify. A supplied parser takes priority. Otherwise String targets receive the raw value and
 * other types are parsed from JSON with fastjson. The result then goes to the listener.
 */
package com.alipay.xmedia.common.basicmodule.configloader.config;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class APMConfigBean<T> {
    private final Class<T> valueCls;
    private final APMConfigParser<T> parser;
    private APMConfigService.IUpdateConfig<T> listener;

    public APMConfigBean(Class<T> valueClz, APMConfigService.IUpdateConfig<T> listener) {
        this(valueClz, null, listener);
    }

    public APMConfigBean(Class<T> valueClz, APMConfigParser<T> parser, APMConfigService.IUpdateConfig<T> listener) {
        this.valueCls = valueClz;
        this.parser = parser;
        this.listener = listener;
    }

    /**
     * Does nothing when no listener is set. Parse failures are swallowed, so the listener still
     * gets onUpdate, with a null config.
     */
    public void notify(String key, String value) {
        if (listener != null) {
            T config = null;
            try {
                if (parser != null) {
                    config = parser.parseConfig(key, value, valueCls);
                } else {
                    // String targets skip JSON parsing and receive the value exactly as given.
                    if (String.class == valueCls) {
                        config = valueCls.cast(value);
                    } else {
                        config = JSON.parseObject(value, valueCls);
                    }
                }
            } catch (Throwable t) {
                //exception
            }
            listener.onUpdate(key, config);
        }
    }

    /**
     * With no listener there is nothing to update, so this returns false instead of delegating.
     */
    public boolean needUpdate() {
        return listener == null ? false : listener.needUpdate();
    }
}
