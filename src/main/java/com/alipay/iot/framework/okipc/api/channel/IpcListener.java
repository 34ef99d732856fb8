package com.alipay.iot.framework.okipc.api.channel;

import com.alipay.iot.framework.okipc.api.protocol.Packet;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Name: IPC 通道监听
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework",
    Product = "\u5bb9\u5668")
public interface IpcListener {

    /**
     * 读
     *
     * @param packet  see {@link Packet}
     */
    void onRead(IpcChannel channel, Packet packet);

    /**
     * IPC 连接成功回调
     */
    void onConnected(IpcChannel channel);

    /**
     * IPC 断开回调
     */
    void onDisconnected(IpcChannel channel);

    /**
     * 连接失败回调
     */
    void onConnectionFailed(IpcChannel channel);

}
