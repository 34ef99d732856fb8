package com.alipay.iot.framework.okipc.biz.provider;

import com.alipay.iot.framework.okipc.api.channel.IpcChannel;
import com.alipay.iot.framework.okipc.api.provider.IpcChannelProvider;
import com.alipay.iot.framework.okipc.biz.channel.LocalIpcChannel;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Provider for Local IpcChannel
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
public final class LocalIpcChannelProvider implements IpcChannelProvider {

    /**
     * One channel shared by every channel name, so its connected state is shared too.
     */
    private final LocalIpcChannel mChannel;

    private LocalIpcChannelProvider() {
        super();
        mChannel = new LocalIpcChannel();
    }

    /**
     * get local ipc channel provider
     *
     * @return LocalIpcChannelProvider
     */
    public static LocalIpcChannelProvider get() {
        return DEFAULT;
    }

    /**
     * Created once at class load. get() always returns this instance.
     */
    private static LocalIpcChannelProvider DEFAULT = new LocalIpcChannelProvider();

    /**
     * get the shared LocalIpcChannel
     *
     * @return LocalIpcChannel
     */
    @Override
    public final IpcChannel create(String channelName) {
        // channelName is ignored, and every caller gets the same channel.
        return mChannel;
    }

    /**
     * release LocalIpcChannel
     *
     * @param channel to be stopped, if not null
     */
    @Override
    public final void release(IpcChannel channel, String channelName) {
        // stop is called on whichever channel is passed in, not only the shared one.
        if (null != channel) {
            channel.stop();
        }
    }
}
