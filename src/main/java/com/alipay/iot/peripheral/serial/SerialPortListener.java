/*
 * Callbacks a SerialPort caller implements: connection up and down, bytes received on the open
 * port, and every operation's result code, including SUCCESS.
 */
package com.alipay.iot.peripheral.serial;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-iohub", Product = "刷脸业务", Level = "base-component")
public interface SerialPortListener {

    /**
     * 服务连接成功
     */
    void onServiceConnected(SerialPort serialPort);

    /**
     * 服务连接断开
     */
    void onServiceDisConnected();

    /**
     * 串口收到的数据
     */
    void onData(byte[] data);

    /**
     * 串口异常
     */
    void onError(int code, String errorInfo);
}
