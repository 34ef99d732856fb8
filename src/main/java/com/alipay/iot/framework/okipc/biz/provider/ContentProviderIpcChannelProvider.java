package com.alipay.iot.framework.okipc.biz.provider;

import android.text.TextUtils;

import com.alipay.iot.framework.okipc.api.OkIpcServer;
import com.alipay.iot.framework.okipc.api.channel.IpcChannel;
import com.alipay.iot.framework.okipc.api.channel.impl.ContentProviderIpcChannel;
import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.iot.framework.okipc.api.provider.IpcChannelProvider;
import com.alipay.iot.framework.okipc.biz.IpcPackageData;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Provider for Content Provider IpcChannel
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
public class ContentProviderIpcChannelProvider implements IpcChannelProvider {

    /**
     * Content Provider Ipc Channel Map
     * K, channel name
     * V, Channel
     */
    private final Map<String, IpcChannel> mContentProviderMap = new HashMap<>(2);
    /**
     * Each component is stored under three keys: its content name, its full process name and its
     * short process suffix. A later component with the same process overwrites the earlier entry.
     */
    private final Map<String, IpcPackageData.IpcComponentInfo> mComponentInfoMap = new ConcurrentHashMap<>(8);

    @Override
    public IpcChannel create(String channelName) {
        // Lookups and inserts into the channel map all happen under its lock, so concurrent calls
        // for one name get the same channel.
        synchronized (mContentProviderMap) {
            IpcChannel channel = mContentProviderMap.get(channelName);
            if (null == channel) {
                IpcPackageData.IpcComponentInfo ci = mComponentInfoMap.get(channelName);
                if (ci != null && ci.isSelfComponent &&
                        TextUtils.equals(OkIpcServer.getProcessName(), ci.processName)) {
                    IpcLogger.i("ContentProvider same process use local " + channelName);
                    channel = LocalIpcChannelProvider.get().create(channelName);
                } else {
                    if (channelName.startsWith("process://")) {
                        ci = mComponentInfoMap.get(channelName);
                        if (ci == null) {
                            return null;
                        }

                        if (ci.isSelfComponent) {
                            try {
                                // Tries to load a class by the component's name; failure is only
                                // logged and channel creation goes on.
                                Class.forName(ci.name);
                                IpcLogger.i("load class success " + ci.name);
                            } catch (Throwable e) {
                                IpcLogger.w("load class fail " + ci.name);
                            }
                        }

                        channelName = "content://" + ci.name;
                        if (mContentProviderMap.containsKey(channelName)) {
                            return mContentProviderMap.get(channelName);
                        }
                    }
                    channel = new ContentProviderIpcChannel(channelName);
                }

                mContentProviderMap.put(channelName, channel);
            }
            return channel;
        }
    }

    public void addComponentInfo(IpcPackageData.IpcComponentInfo ci) {
        if (ci != null) {
            mComponentInfoMap.put("content://" + ci.name, ci);
            mComponentInfoMap.put("process://" + ci.processName, ci);
            mComponentInfoMap.put("process://" + ci.processSimpleName, ci);
        }
    }

    @Override
    public void release(IpcChannel channel, String channelName) {
        // do nothing
    }
}
