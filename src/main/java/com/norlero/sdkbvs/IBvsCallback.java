/*
 * Callback for a device SDK: answers each ping with a pong and receives raw byte streams from
 * numbered RS232 ports and from RS485.
 */
package com.norlero.sdkbvs;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.norlero.sdkbvs.bean.PingMsg;
import com.norlero.sdkbvs.bean.PongMsg;

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IBvsCallback {
    PongMsg onPing(PingMsg pingMsg);

    void onReceiveRS232Stream(int port, byte[] data);

    void onReceiveRS485Stream(byte[] data);
}
