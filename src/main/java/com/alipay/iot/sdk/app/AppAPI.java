package com.alipay.iot.sdk.app;

import android.os.Bundle;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.iot.sdk.ota.OTAAPI;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Declares app registration with the device service. The deprecated pair take only identity
 * fields, while register and unregister add a delta-package flag, a full-package md5 and an update
 * callback. Every method returns -1 on error, and IoTTargetApi gives the lowest service version
 * each call needs.
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface AppAPI extends IoTAPI {

    /**
     * 注册应用
     *
     * @param appid     应用ID
     * @param name      应用名称
     * @param version   应用版本
     * @param extraInfo 额外描述信息
     * @return -1-Error
     */
    @IoTTargetApi(minServiceVersion = "2.2.1")
    @Deprecated
    int registerApp(String appid, String name, String version, Bundle extraInfo);

    /**
     * 注销应用
     *
     * @param appid 应用ID
     * @return -1-Error
     */
    @Deprecated
    @IoTTargetApi(minServiceVersion = "2.2.1")
    int unregisterApp(String appid);

    /**
     * 注册应用(增量、差量OTA升级)
     *
     * @param appId      应用ID
     * @param name       应用名称
     * @param version    应用版本
     * @param extraInfo  额外描述信息
     * @param isDeltaApk 是否是增量/差量apk
     * @param packageMd5 整包md5
     * @param callback   升级回调
     * @return -1-Error
     */
    @IoTTargetApi(minServiceVersion = "2.3.0")
    int register(String appId, String name, String version, Bundle extraInfo, boolean isDeltaApk, String packageMd5,
                 OTAAPI.OTAUpdateCallback callback);

    /**
     * 注销应用(增量、差量OTA升级)
     *
     * @param appId 应用ID
     * @param name  应用名称
     * @return -1-Error
     */
    @IoTTargetApi(minServiceVersion = "2.3.0")
    int unregister(String appId, String name);
}
