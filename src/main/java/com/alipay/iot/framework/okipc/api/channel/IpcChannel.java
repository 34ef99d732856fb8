package com.alipay.iot.framework.okipc.api.channel;

import com.alipay.iot.framework.okipc.api.exception.IpcException;
import com.alipay.iot.framework.okipc.api.protocol.Packet;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.Set;

/**
 * Name: IPC 通道
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework",
    Product = "\u5bb9\u5668")
public interface IpcChannel {
    /**
     * 是否已经连接
     */
    boolean isConnected();

    /**
     * 是否联接中
     */
    boolean isConnecting();

    /**
     * 开启 IPC 通道
     */
    void connect();

    /**
     * 关闭 IPC 通道
     */
    void stop();

    /**
     * 增加一个消息监听
     */
    void addListener(IpcListener ipcListener);

    /**
     * 移除一个消息监听
     */
    void removeListener(IpcListener ipcListener);

    /**
     * 是否是同步请求
     */
    boolean isSync(Packet packet);

    /**
     * IPC 异步调用
     */
    IpcFuture<?> asyncWrite(Packet request, ClassLoader clazzLoader);

    /**
     * IPC 同步调用
     */
    Object syncWrite(Packet request, ClassLoader clazzLoader) throws IpcException;


    /**
     * 是否支持主线程调用
     */
    boolean isSupportMainThread();

    /**
     * 获取通道信息
     */
    Map<String, Object> getChannelInfo();

    /**
     * 为通道增加一个渠道的名称
     */
    void addChannelName(String channelName);

    /**
     * 获取该通道对应的渠道列表
     */
    Set<String> getChannelNameList();
}
