/*
 * The callbacks a host supplies: the Application, a Handler for monitoring work, the main-thread
 * Handler and the IAPMDependence.
 */
package com.alipay.iot.barreleye.ptrace;

import android.app.Application;
import android.os.Handler;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace",
        ExportJarName = "api",
        Level = "lib",
        Product = "IoTSDK-Base")
public interface IAPMCallback {
    Application getApplication();

    Handler getAPMHandler();

    Handler getMainHandler();

    IAPMDependence getDependence();
}
