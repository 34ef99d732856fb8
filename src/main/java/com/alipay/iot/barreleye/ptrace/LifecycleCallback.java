/*
 * A listener for the application moving to the foreground or to the background, with one method
 * for each transition.
 */
package com.alipay.iot.barreleye.ptrace;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace",
        ExportJarName = "api",
        Level = "lib",
        Product = "IoTSDK-Base")
public interface LifecycleCallback {

    /**
     * 在前台
     */
    void onForeground();

    /**
     * 在后台
     */
    void onBackground();
}
