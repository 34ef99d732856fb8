package com.alipay.iot.middleware.device.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 获取设备号的回调
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface DeviceIdCallback {
    /**
     * 获取设备id的回调
     * @param isSuccess 是否成功
     * @param deviceId 设备id
     */
    void onResult(boolean isSuccess, String deviceId);
}
