/*
 * Data carrier for a single native activation call, holding the host settings, the apps directory
 * path and a flag that says whether a logcat callback was registered.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.jni;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class BifrostActivateModel {
    public String appsDirPath;
    public BifrostHostModel bifrostHostModel;
    public boolean registeredLogCallback = false;

    public String toString() {
        return "BifrostActivateModel{bifrostHostModel=" + this.bifrostHostModel + ", appsDirPath='" + this.appsDirPath + "'，registeredLogCallback=" + this.registeredLogCallback + '}';
    }
}
