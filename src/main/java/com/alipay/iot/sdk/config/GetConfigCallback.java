package com.alipay.iot.sdk.config;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 获取动态配置值的回调
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface GetConfigCallback {
    /**
     * 获取结果的回调
     *
     * @param needUpdate 本地是否存在最新的配置
     * @param key        返回的配置key
     * @param value      返回的key对应的配置值
     */
    void onGetValue(boolean needUpdate, String key, String value);
}
