/*
 * Process-wide entry point through which client code gets and returns channels. Create and release
 * both look up a provider from the router set by setRouter, or from the DefaultIpcRouter singleton
 * when none is set. Creation delegates to the provider and tags the channel with the requested
 * name. Release hands the channel back to the provider found the same way. Callers should pass the
 * same channelName and serverName to release as to create, so the lookup reaches the same
 * provider.
 */
package com.alipay.iot.framework.okipc.api.channel;

import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.iot.framework.okipc.api.provider.IpcChannelProvider;
import com.alipay.iot.framework.okipc.api.util.StringUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Name: Client IPC 通道管理器
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework",
    Product = "\u5bb9\u5668")
public final class ClientChannelManager {

    private static final String TAG = com.alipay.iot.framework.okipc.api.channel.ClientChannelManager.class.getSimpleName();

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile com.alipay.iot.framework.okipc.api.channel.ClientChannelManager sClientChannelManager = null;
    /**
     * Null means the default router is used. Setting null again reverts to it.
     */
    private IpcRouter mRouter;

    private ClientChannelManager() {
    }

    /**
     * 获取 IPC 管理器实例
     */
    public static com.alipay.iot.framework.okipc.api.channel.ClientChannelManager getInstance() {
        if (sClientChannelManager == null) {
            synchronized (ClientChannelManager.class) {
                if (sClientChannelManager == null) {
                    sClientChannelManager = new com.alipay.iot.framework.okipc.api.channel.ClientChannelManager();
                }
            }
        }

        return sClientChannelManager;
    }

    /**
     * 设置 IPC 路由
     */
    public final void setRouter(IpcRouter router) {
        this.mRouter = router;
        IpcLogger.i(TAG, "setRouter " + router);
    }

    /**
     * 创建 IPC 通道
     */
    public final IpcChannel createClientChannel(String channelName, String serverName) {
        // The router is chosen on each call, so a setRouter takes effect on the next create or
        // release.
        IpcChannelProvider ipcChannelProvider =
            (mRouter == null ? DefaultIpcRouter.getInstance() : mRouter).
                    getProvider(channelName, serverName);

        // DefaultIpcRouter always returns a provider, so this branch is reached only with a custom
        // router.
        if (ipcChannelProvider == null) {
            IpcLogger.w(com.alipay.iot.framework.okipc.api.channel.ClientChannelManager.TAG, StringUtils.getAppendString("createClientChannel fail, provider not found channel null, channelName=", channelName, "; serverName=", serverName));
            return null;
        }

        IpcChannel ipcChannel = ipcChannelProvider.create(channelName);
        if (ipcChannel != null) {
            // A cached channel handed out again gets the same name added again, which the
            // channel's set collapses.
            ipcChannel.addChannelName(channelName);
        }
        return ipcChannel;
    }

    /**
     * 释放 IPC 通道
     */
    public final void releaseClientChannel(IpcChannel ipcChannel, String channelName, String serverName) {
        IpcChannelProvider ipcChannelProvider =
            (this.mRouter == null ? DefaultIpcRouter.getInstance() : mRouter).
                    getProvider(channelName, serverName);
        if (ipcChannelProvider == null) {
            IpcLogger.w(com.alipay.iot.framework.okipc.api.channel.ClientChannelManager.TAG, StringUtils.getAppendString("releaseClientChannel fail, provider not found channel null, channelName=", channelName, "; serverName=", serverName));
            return;
        }

        // The provider decides whether the channel really stops or only loses a reference.
        ipcChannelProvider.release(ipcChannel, channelName);
    }
}
