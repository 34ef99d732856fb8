/*
 * Contract for obtaining an IpcChannel for a named server and handing it back, with that same
 * server name, once the caller is done.
 */
package com.alipay.iot.framework.okipc.api.provider;

import com.alipay.iot.framework.okipc.api.channel.IpcChannel;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-okipc", Level = "framework",
        Product = "\u5bb9\u5668")
public interface IpcChannelProvider {
    IpcChannel create(String serverName);

    void release(IpcChannel channel, String serverName);
}
