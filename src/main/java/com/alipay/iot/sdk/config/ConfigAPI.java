package com.alipay.iot.sdk.config;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;

/**
 * SDK配置中心接口，用于获取SDK配置
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface ConfigAPI extends IoTAPI {
    /**
     * 获取动态配置值
     *
     * @param key      配置key
     * @param callback 获取结果的回调
     * @return 是否检测到了对应的配置
     * @since 2.8.0
     */
    @IoTTargetApi(minServiceVersion = "2.8.0")
    boolean getValue(String key, GetConfigCallback callback);

    /**
     * 获取动态配置值
     *
     * @param key      配置key列表
     * @param value    配置值
     * @param callback 获取结果的回调
     * @return 是否检测到了对应的配置
     * @since 2.8.0
     */
    @IoTTargetApi(minServiceVersion = "2.8.0")
    boolean getValuePrecisely(List<String> key, Map<String, String> value, GetConfigMultiCallback callback);

    /**
     * 取消获取配置的请求
     *
     * @param callback 回调
     * @since 2.8.0
     */
    @IoTTargetApi(minServiceVersion = "2.8.0")
    void cancelGetValue(GetConfigCallback callback);

    /**
     * 监听配置的更新推送
     *
     * @param key      配置key
     * @param callback 监听回调
     * @since 2.8.0
     */
    @IoTTargetApi(minServiceVersion = "2.8.0")
    void registerValueChangedNotification(String key, ConfigValueChangedCallback callback);

    /**
     * 取消对配置的更新监听
     *
     * @param key      配置key
     * @param callback 监听回调
     * @since 2.8.0
     */
    @IoTTargetApi(minServiceVersion = "2.8.0")
    void unregisterValueChangedNotification(String key, ConfigValueChangedCallback callback);

    /**
     * 注册获取自定义的CONFIG扩展信息的callback
     *
     * @param callback 获取额外信息的callback
     * @since 2.8.0
     */
    @IoTTargetApi(minServiceVersion = "2.8.0")
    void registerExtraInfoGetter(ConfigExtraInfoGetterCallback callback);
}
