/*
 * Re-exposes the core APMConfigs and its nested BaseConfig as empty subclasses in the api package,
 * adding no fields or behaviour of their own.
 */
package com.alipay.iot.barreleye.ptrace.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public class APMConfigs extends com.alipay.iot.barreleye.ptrace.APMConfigs {

    @MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
    public static class BaseConfig extends com.alipay.iot.barreleye.ptrace.APMConfigs.BaseConfig {

    }
}
