/*
 * A single setup entry point that takes the Application, a list of monitor names and the host's
 * IAPMDependence.
 */
package com.alipay.iot.barreleye.ptrace;

import android.app.Application;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace",
        ExportJarName = "api",
        Level = "lib",
        Product = "IoTSDK-Base")
public interface IAPMInterface {
    void setup(Application application, List<String> monitors, IAPMDependence callback);
}
