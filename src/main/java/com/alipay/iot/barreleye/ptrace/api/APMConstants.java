/*
 * Empty subclass through which the core APMConstants members can be reached from the api package.
 */
package com.alipay.iot.barreleye.ptrace.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public class APMConstants extends com.alipay.iot.barreleye.ptrace.APMConstants {

}
