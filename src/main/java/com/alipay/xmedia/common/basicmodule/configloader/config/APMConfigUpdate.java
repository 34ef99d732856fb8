package com.alipay.xmedia.common.basicmodule.configloader.config;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * update config data callback
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface APMConfigUpdate<T> {

    /**
     * update config data callback
     *
     * @param value  value of config
     */
    void onUpdate(T value);
}
