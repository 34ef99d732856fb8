/*
 * Abstract local service for reporting device information: deviceInfoReportOnce takes a flat
 * string map, and reportDeviceBizInfoAsync takes a list of object maps.
 */
package com.alipay.iot.middleware.network.api.report;

import android.content.Context;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", BundleName = "iot-middleware-network", Level = "framework")
public abstract class DeviceInfo extends LocalService {
    /**
     * Map key for the camera model in a device info map; the constant's name is used as it stands.
     */
    public static final String KEY_DEVICEINFO_CMAERA_MODEL = "cameraModel";
    public static final String KEY_DEVICEINFO_CAMERA_VERSION = "cameraVer";

    public abstract void deviceInfoReportOnce(Context context,
                                     Map<String, String> deviceInfo);

    /**
     * The list is declared final, and the method name marks the report as asynchronous.
     */
    public abstract void reportDeviceBizInfoAsync(Context context, final List<Map<String, Object>> extrasList);

}
