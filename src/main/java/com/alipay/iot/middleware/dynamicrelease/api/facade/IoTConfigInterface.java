/*
 * Remote config controls reached through the deprecated DynamicReleaseService.getIoTConfig: a
 * polling interval and a delayed start for listening.
 */
package com.alipay.iot.middleware.dynamicrelease.api.facade;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework",  Product = "框架")
public interface IoTConfigInterface {

    void setPollingIoTConfigInterval(long interval);

    void listenToIotSdkConfig(long delayInMill);
}
