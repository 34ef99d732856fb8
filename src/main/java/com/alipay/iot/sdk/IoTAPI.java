/*
 * Starts the IoT service from a context and app key, optionally reporting success or failure
 * through a callback that needs service version 2.8.0, and releases resources through finallize.
 */
package com.alipay.iot.sdk;

import android.content.Context;

import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * IoT API 接口，使用此接口初始化service
 */
@MpaasClassInfo(BundleName="iot-middleware-device",ExportJarName="api",Level="framework",Product="基础组件")
public interface IoTAPI {
    public void initialize(Context context, String appKey);

    /**
     * 加入回调
     */
    @IoTTargetApi(minServiceVersion = "2.8.0")
    public void initialize(Context context, String appKey, InitFinishCallback callback);

    /**
     * 释放资源
     */
    void finallize();
}
