package com.alipay.iot.framework.okipc.api.channel;

import com.alipay.iot.framework.okipc.api.provider.IpcChannelProvider;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Name: IPC 路由
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework",
    Product = "\u5bb9\u5668")
public interface IpcRouter {

    /**
     * 获取 Provider
     */
    IpcChannelProvider getProvider(String channelName, String serverName);
}
