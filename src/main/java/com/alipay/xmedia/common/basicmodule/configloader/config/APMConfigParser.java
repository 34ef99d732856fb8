package com.alipay.xmedia.common.basicmodule.configloader.config;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 配置解析器，用以解析自定义配置类
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface APMConfigParser<T> {

    /**
     * parse config data
     *
     * @param key   配置key
     * @param value 配置value
     * @param valueCls value的config类型
     */
    T parseConfig(String key, String value, Class<T> valueCls);
}
