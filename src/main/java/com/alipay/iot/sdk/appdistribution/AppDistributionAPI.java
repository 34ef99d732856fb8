package com.alipay.iot.sdk.appdistribution;

import com.alipay.iot.api.pojo.NativeAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfoPro;
import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.config.ConfigValueChangedCallback;
import com.alipay.iot.sdk.config.GetConfigCallback;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * This extends IoTAPI, so an implementation also supplies initialize and finallize, as
 * AppConfigAPIImpl does. Each method's IoTTargetApi names its own minServiceVersion, from 2.7.1 to
 * 3.5.1. reportTinyAppRunState is overloaded on TinyAppInfo and TinyAppInfoPro, so a bare null
 * second argument matches both and needs a cast to compile. The unregister methods take only an
 * appId. Most methods return an int status code, but registerDistributionConfigChanged returns
 * nothing and getAppDistributionConfig returns a boolean.
 */
@MpaasClassInfo(BundleName = "iot-middleware-device" , ExportJarName = "api" , Level = "framework" , Product = "基础组件")
public interface AppDistributionAPI extends IoTAPI {

    /**
     * 获取交付的原生app信息
     *
     * @return NativeAppInfo列表
     */
    @IoTTargetApi(minServiceVersion = "3.1.0")
    List<NativeAppInfo> getDeliveryNativeAppList();

    /**
     * 注册原生app交付状态回调
     *
     * @param appId    原生app的id
     * @param callback 回调接口
     * @return 状态码
     */
    @IoTTargetApi(minServiceVersion = "3.1.0")
    int registerNativeAppHandleCallback(String appId, NativeAppHandleCallback callback);

    /**
     * 解除原生app交付状态回调
     *
     * @param appId 原生app的id
     */
    @IoTTargetApi(minServiceVersion = "3.1.0")
    int unregisterNativeAppHandle(String appId);

    /**
     * 注册小程序处理回调
     *
     * @param appId    小程序id
     * @param callback 回调接口
     * @return 状态码
     */
    @IoTTargetApi(minServiceVersion = "2.7.1")
    int registerTinyAppHandleCallback(String appId, TinyAppHandleCallback callback);

    /**
     * 解除小程序处理回调
     *
     * @param appId 小程序id
     */
    @IoTTargetApi(minServiceVersion = "2.7.1")
    int unregisterTinyAppHandle(String appId);

    /**
     * 上报小程序运行状态
     *
     * @param targetId 小程序id
     * @param tinyAppInfo 参数集合
     * @return 状态码
     */
    @IoTTargetApi(minServiceVersion = "2.7.1")
    int reportTinyAppRunState(String targetId, TinyAppInfo tinyAppInfo);

    /**
     * 注册分发配置变化回调
     *
     * @param configKey 配置key
     * @param callback 回调接口
     */
    @IoTTargetApi(minServiceVersion = "3.3.0")
    void registerDistributionConfigChanged(String configKey, ConfigValueChangedCallback callback);

    /**
     * 获取分发配置信息
     *
     * @param configKey 配置key
     * @param callback 回调通知，带配置值入参
     * @return 获取结果
     */
    @IoTTargetApi(minServiceVersion = "3.3.0")
    boolean getAppDistributionConfig(String configKey, GetConfigCallback callback);

    /**
     * 上报小程序运行状态
     *
     * @param targetId 小程序ID
     * @param pro      TinyAppInfoPro对象
     * @return 状态码
     */
    @IoTTargetApi(minServiceVersion = "3.3.0")
    int reportTinyAppRunState(String targetId, TinyAppInfoPro pro);

    /**
     * 安装原生app
     *
     * @param targetId  原生app ID
     * @param version   版本号
     * @param extraData 附加信息
     * @return 状态码
     */
    @IoTTargetApi(minServiceVersion = "3.3.2")
    int installApplication(String targetId, String version, String extraData);

    /**
     * 设置App是否自动下载、自动安装
     *
     * @param targetId       应用ID
     * @param isAutoDownload 是否自动下载
     * @param isAutoInstall  是否自动安装
     * @return 状态码
     */
    @IoTTargetApi(minServiceVersion = "3.3.2")
    int setAppAutoState(String targetId, boolean isAutoDownload, boolean isAutoInstall);

    /**
     * 获取本地是否开启自动安装能力
     *
     * @return 返回存储值
     */
    @IoTTargetApi(minServiceVersion = "3.5.1")
    boolean isAppAutoInstall();

    /**
     * 获取本地是否开启自动下载能力
     *
     * @return 返回存储值
     */
    @IoTTargetApi(minServiceVersion = "3.5.1")
    boolean isAppAutoDownload();

    /**
     * 开始下载应用
     *
     * @param targetId 应用ID
     * @param version  版本号
     * @param url      下载地址
     * @return 状态码
     */
    @IoTTargetApi(minServiceVersion = "3.5.1")
    int startAppDownload(String targetId, String version, String url);
}
