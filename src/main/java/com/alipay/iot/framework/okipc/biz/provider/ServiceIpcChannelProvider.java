package com.alipay.iot.framework.okipc.biz.provider;

import android.text.TextUtils;

import com.alipay.iot.framework.okipc.api.OkIpcServer;
import com.alipay.iot.framework.okipc.api.channel.IpcChannel;
import com.alipay.iot.framework.okipc.api.channel.impl.ServiceIpcChannel;
import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.iot.framework.okipc.api.provider.IpcChannelProvider;
import com.alipay.iot.framework.okipc.biz.IpcPackageData;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Provider for Service IpcChannel
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
public class ServiceIpcChannelProvider implements IpcChannelProvider {

    /**
     * Service Ipc Channel Map
     * K, channel name
     * V, Channel
     */
    private final Map<String, IpcChannel> mServerMap = new HashMap<>(2);
    private final Map<String, IpcPackageData.IpcComponentInfo> mComponentInfoMap = new HashMap<>(8);

    @Override
    public IpcChannel create(String channelName) {
        synchronized (mServerMap) {
            IpcChannel channel = mServerMap.get(channelName);
            if (null == channel) {
                IpcPackageData.IpcComponentInfo ci = mComponentInfoMap.get(channelName);
                if (ci != null && ci.isSelfComponent &&
                        TextUtils.equals(OkIpcServer.getProcessName(), ci.processName)) {
                    IpcLogger.i("Service same process use local " + channelName);
                    channel = LocalIpcChannelProvider.get().create(channelName);
                } else {
                    if (channelName.startsWith("process://")) {
                        ci = mComponentInfoMap.get(channelName);
                        if (ci == null) {
                            return null;
                        }

                        // Tries to load a class by the component's name; a failure is only logged
                        // and creation continues.
                        if (ci.isSelfComponent) {
                            try {
                                Class.forName(ci.name);
                                IpcLogger.i("load class success " + ci.name);
                            } catch (Throwable e) {
                                IpcLogger.w("load class fail " + ci.name);
                            }
                        }

                        channelName = "service://" + ci.name;
                        if (mServerMap.containsKey(channelName)) {
                            return mServerMap.get(channelName);
                        }
                    }

                    if (channelName.startsWith("service://")) {
                        channel = new ServiceIpcChannel(channelName);
                    } else {
                        return null;
                    }
                }

                mServerMap.put(channelName, channel);
            }
            return channel;
        }
    }

    public void addComponentInfo(IpcPackageData.IpcComponentInfo ci) {
        if (ci != null) {
            synchronized (mComponentInfoMap) {
                mComponentInfoMap.put("service://" + ci.name, ci);
                mComponentInfoMap.put("process://" + ci.processName, ci);
                mComponentInfoMap.put("process://" + ci.processSimpleName, ci);
            }
        }
    }

    @Override
    public void release(IpcChannel channel, String channelName) {
        // do nothing
    }
}
