/*
 * Callbacks a Printer user implements: connection supplies the ready Printer, disconnection
 * follows service loss, onResult relays service results.
 */
package com.alipay.iot.peripheral.printer;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-iohub", Product = "刷脸业务", Level = "base-component")
public interface PrinterListener {

    void onServiceConnected(Printer printer);

    void onServiceDisConnected();

    void onResult(int err, String reason);

}
