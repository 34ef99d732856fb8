/*
 * Forwards the DeviceInfo callbacks to DeviceInfoReporter. Camera values from the argument map go
 * to the one-shot full device report, and business entries go to the asynchronous business report.
 * The create and destroy callbacks do nothing.
 */
package com.alipay.iot.middleware.network.biz.report;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.report.DeviceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;

/**
 * 设备信息上报, 用于上报设备的配置以及业务状态
 */
@MpaasClassInfo(BundleName = "iot-middleware-network",
        ExportJarName = "unknown",
        Level = "framework",
        Product = "基础组件")
public class DefaultDeviceInfo extends DeviceInfo {

    @Override
    public void onCreate(ServiceManager serviceManager) {

    }

    @Override
    public void deviceInfoReportOnce(Context context, Map<String, String> arg) {
        String cameraVer = "";
        if (arg.containsKey("cameraVer")) {
            cameraVer = arg.get("cameraVer");
        }
        String cameraModel = "";
        if (arg.containsKey("cameraModel")) {
            cameraModel = arg.get("cameraModel");
        }
        // Both values must be non-empty. A missing key, a null value or an empty string keeps the
        // empty default and skips the report, so a map holding only cameraVer sends nothing.
        if (!TextUtils.isEmpty(cameraModel) && !TextUtils.isEmpty(cameraVer)) {
             DeviceInfoReporter.reportCameraInfo(context, cameraVer, cameraModel);
        }
    }

    @Override
    public void reportDeviceBizInfoAsync(Context context, List<Map<String, Object>> deviceBizList) {
        DeviceInfoReporter.reportDeviceBizInfo(context, deviceBizList);
    }

    @Override
    public void onDestroy() {
    }
}
