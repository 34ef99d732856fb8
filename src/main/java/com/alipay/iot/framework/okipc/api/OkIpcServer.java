/*
 * Static entry point for the serving side. It forwards service registrations to
 * ServerRegistryManager and reports the process name. Its one-time init seeds OkIpc's context,
 * switches the thread provider when it can, enlarges the proxy cache and attaches an
 * IpcRouterManager to ClientChannelManager. The router is set on the channel manager before its
 * setup runs.
 */
package com.alipay.iot.framework.okipc.api;

import android.content.Context;

import com.alipay.iot.framework.okipc.api.channel.ClientChannelManager;
import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.iot.framework.okipc.api.thread.ThreadManager;
import com.alipay.iot.framework.okipc.biz.provider.IpcRouterManager;
import com.alipay.iot.framework.okipc.biz.service.ServerRegistryManager;
import com.alipay.iot.framework.okipc.biz.thread.CommonThreadProvider;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-okipc", Level = "framework", Product = "容器")
public class OkIpcServer {

    public static void registerServer(Class<?> serverClass) {
        // Each overload passes its arguments unchanged to the ServerRegistryManager singleton; the
        // string forms name the class as text, optionally with the ClassLoader to use.
        ServerRegistryManager.getInstance().registerServer(serverClass);
    }

    public static void registerServer(String path, Class<?> serviceClass) {
        ServerRegistryManager.getInstance().registerServer(path, serviceClass);
    }

    public static void registerServer(String path, String serviceClassName) {
        ServerRegistryManager.getInstance().registerServer(path, serviceClassName);
    }

    public static void registerServer(String path, String serviceClassName, ClassLoader classLoader) {
        ServerRegistryManager.getInstance().registerServer(path, serviceClassName, classLoader);
    }

    private static String sProcessName;

    public static void setProcessName(String processName) {
        sProcessName = processName;
    }

    public static String getProcessName() {
        String processName;
        try {
            // AppInfo is tried first; if it throws for any reason, the value given to
            // setProcessName is used instead, which is null if none was set.
            processName = AppInfo.getInstance().getProcessName();
        } catch (Throwable throwable) {
            processName = sProcessName;
        }
        return processName;
    }

    private static final AtomicBoolean sInited = new AtomicBoolean(false);

    public static synchronized void init(Context context) {
        // The flag flips before any work is done, so init runs at most once per process, even if a
        // later step throws; later calls do nothing.
        if (sInited.compareAndSet(false, true)) {
            IpcLogger.d("init start, context=" + context);
            // With a null context, OkIpc.getContext resolves the Application by reflection and
            // stores it, so the following OkIpc.init call leaves that value in place.
            OkIpc.init(context == null ? OkIpc.getContext() : context);
            try {
                // Only switch to the common thread provider when the zoloz utils are on the classpath
                ThreadUtils.class.getName();
                ThreadManager.setProvider(new CommonThreadProvider());
            } catch (Throwable error) {
                IpcLogger.e("set CommonThreadProvider error");
            }
            // This only sizes the proxy cache if no getService call has built it yet.
            OkIpc.setInitialCapacity(10);

            IpcRouterManager ipcRouterManager = new IpcRouterManager();
            ClientChannelManager channelManager = ClientChannelManager.getInstance();
            channelManager.setRouter(ipcRouterManager);
            ipcRouterManager.setup(OkIpc.getContext());
            IpcLogger.d("init end");
        }
    }
}
