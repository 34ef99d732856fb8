package com.alipay.iot.framework.okipc.biz.provider;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.framework.okipc.api.channel.IpcRouter;
import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.iot.framework.okipc.api.provider.IpcChannelProvider;
import com.alipay.iot.framework.okipc.biz.IpcPackageData;
import com.alipay.iot.framework.okipc.biz.service.ServerRegistryManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IpcChannel的路由器
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
public class IpcRouterManager implements IpcRouter {

    private static final String TAG = "IpcRouterManager";
    /**
     * A concurrent map, so registrations and lookups need no extra locking. A later registration
     * for the same name replaces the earlier one.
     */
    private final Map<String, IpcChannelProvider> mRegisterProviderMap = new ConcurrentHashMap<>(10);
    /**
     * One shared instance per kind, created on first need, so every name bound to it shares one
     * channel cache and one set of component info.
     */
    private ContentProviderIpcChannelProvider mContentProviderIpcChannelProvider;
    private ServiceIpcChannelProvider mServiceIpcChannelProvider;

    public IpcRouterManager() {
        super();
    }

    public void registerProvider(String channelName, IpcChannelProvider provider) {
        if (channelName != null && provider != null) {
            mRegisterProviderMap.put(channelName, provider);
        }
    }

    @Override
    public IpcChannelProvider getProvider(String channelName, String extra) {
        IpcChannelProvider provider;

        if (TextUtils.isEmpty(channelName) || "local".equals(channelName)) {
            provider = LocalIpcChannelProvider.get();
        } else {
            provider = mRegisterProviderMap.get(channelName);
            if (provider == null) {
                if (channelName.startsWith("content://")) {
                    provider = getContentProvider();
                    IpcLogger.i(TAG, "dynamic new channel to content provider " + channelName);
                } else if (channelName.startsWith("service://")) {
                    provider = getServiceProvider();
                    IpcLogger.i(TAG, "dynamic new channel to service provider " + channelName);
                }

                if (provider == null) {
                    IpcLogger.i(TAG, "provider not register, channelName=" + channelName);
                } else {
                    registerProvider(channelName, provider);
                }
            }
        }

        return provider;
    }

    private ContentProviderIpcChannelProvider getContentProvider() {
        if (mContentProviderIpcChannelProvider == null) {
            synchronized (this) {
                if (mContentProviderIpcChannelProvider == null) {
                    mContentProviderIpcChannelProvider = new ContentProviderIpcChannelProvider();
                }
            }
        }
        return mContentProviderIpcChannelProvider;
    }

    private ServiceIpcChannelProvider getServiceProvider() {
        if (mServiceIpcChannelProvider == null) {
            synchronized (this) {
                if (mServiceIpcChannelProvider == null) {
                    mServiceIpcChannelProvider = new ServiceIpcChannelProvider();
                }
            }
        }
        return mServiceIpcChannelProvider;
    }

    /**
     * 初始化路由器
     * 主要是初始化注册的各种server
     * 以及获取内部可以用来唤醒的service
     *
     * @param context
     */
    public void setup(Context context) {
        if (context != null) {
            IpcPackageData packageData = IpcPackageData.getPackageData(context);

            for (IpcPackageData.IpcMetaData metaData : packageData.mMetaDataList) {
                ServerRegistryManager.getInstance().registerServer(metaData.serverName, metaData.serverClass);
            }

            // Targets in the package's default process, whose name equals the package name, go to
            // the local provider.
            registerProvider("process://" + context.getPackageName(), LocalIpcChannelProvider.get());

            if (!packageData.mServiceList.isEmpty()) {
                ServiceIpcChannelProvider provider = getServiceProvider();
                for (IpcPackageData.IpcComponentInfo ci : packageData.mServiceList) {
                    provider.addComponentInfo(ci);
                    registerProvider("service://" + ci.name, provider);

                    if (ci.isSelfComponent && !TextUtils.equals(ci.packageName, ci.processName)) {
                        registerProvider("process://" + ci.processName, provider);
                        if (!TextUtils.isEmpty(ci.processSimpleName)) {
                            registerProvider("process://" + ci.processSimpleName, provider);
                        }
                    }
                }
            }

            if (!packageData.mProviderList.isEmpty()) {
                ContentProviderIpcChannelProvider provider = getContentProvider();
                for (IpcPackageData.IpcComponentInfo ci : packageData.mProviderList) {
                    provider.addComponentInfo(ci);
                    registerProvider("content://" + ci.name, provider);

                    if (ci.isSelfComponent && !TextUtils.equals(ci.packageName, ci.processName)) {
                        registerProvider("process://" + ci.processName, provider);
                        if (!TextUtils.isEmpty(ci.processSimpleName)) {
                            registerProvider("process://" + ci.processSimpleName, provider);
                        }
                    }
                }
            }
        }
    }
}
