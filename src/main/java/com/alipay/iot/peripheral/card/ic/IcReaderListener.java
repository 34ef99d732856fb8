package com.alipay.iot.peripheral.card.ic;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * ic卡设备连接监听器
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface IcReaderListener {
    /**
     * 设备连接成功
     *
     * @param iDevice
     */
    void onServiceConnected(IcReader iDevice);

    /**
     * 设备连接失败
     */
    void onServiceDisConnected();
}
