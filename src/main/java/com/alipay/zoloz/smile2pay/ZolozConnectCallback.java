/*
 * Callback reporting a connection attempt's outcome: whether it succeeded, plus the ComponentName
 * involved.
 */
package com.alipay.zoloz.smile2pay;

import android.content.ComponentName;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
public interface ZolozConnectCallback {
    void onConnect(boolean success, ComponentName componentName);
}
