/*
 * Callbacks from an Ir instance: its ready handle when the service connects, a notice when it
 * disconnects, and the Bundle of each service event.
 */
package com.alipay.iot.peripheral.ir;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface IrListener {
    void onServiceConnected(Ir device);

    void onServiceDisConnected();

    void onEvent(Bundle args);
}
