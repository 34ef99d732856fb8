/*
 * Singleton router that maps channel names to providers added via register, and falls back to a
 * lazily built provider. The built-in provider keeps one reference-counted channel per name.
 * create either returns the cached channel with its count raised, or builds a
 * ContentProviderIpcChannel or ServiceIpcChannel chosen by the name's prefix. release lowers the
 * count. At zero it keeps the channel, schedules a delayed stop on the ThreadManager handler, or
 * removes and stops it at once, depending on the channel info. A create that arrives before a
 * scheduled stop runs cancels that stop and reuses the channel.
 */
package com.alipay.iot.framework.okipc.api.channel;

import com.alipay.iot.framework.okipc.api.channel.impl.ContentProviderIpcChannel;
import com.alipay.iot.framework.okipc.api.channel.impl.ServiceIpcChannel;
import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.iot.framework.okipc.api.protocol.Packet;
import com.alipay.iot.framework.okipc.api.provider.IpcChannelProvider;
import com.alipay.iot.framework.okipc.api.thread.ThreadManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Name: 默认 IPC 路由器
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework",
    Product = "\u5bb9\u5668")
public class DefaultIpcRouter implements IpcRouter {
    private static volatile DefaultIpcRouter sDefaultIpcRouter;

    private DefaultIpcChannelProvider mProvider;
    /**
     * Created on the first register. Both register and getProvider are synchronized on the router.
     */
    private Map<String, IpcChannelProvider> mRegisterProviderMap;

    public static DefaultIpcRouter getInstance() {
        if (sDefaultIpcRouter == null) {
            synchronized (DefaultIpcRouter.class) {
                if (sDefaultIpcRouter == null) {
                    sDefaultIpcRouter = new DefaultIpcRouter();
                }
            }
        }
        return sDefaultIpcRouter;
    }

    private DefaultIpcRouter() {
    }

    /**
     * A later registration for the same name replaces the earlier one. ConcurrentHashMap throws
     * NullPointerException for a null name or provider.
     */
    public synchronized void register(String channelName, IpcChannelProvider provider) {
        if (mRegisterProviderMap == null) {
            mRegisterProviderMap = new ConcurrentHashMap<String, IpcChannelProvider>(3);
        }

        mRegisterProviderMap.put(channelName, provider);
    }

    /**
     * 获取 Provider
     */
    @Override
    public synchronized IpcChannelProvider getProvider(String channelName, String serverName) {
        // Only channelName takes part in the lookup; serverName does not change the result here.
        IpcChannelProvider ipcChannelProvider = null;
        if (mRegisterProviderMap != null) {
            ipcChannelProvider = mRegisterProviderMap.get(channelName);
        }

        // Falls back to the built-in provider, so this method never returns null.
        if (ipcChannelProvider == null) {
            if (mProvider == null) {
                mProvider = new DefaultIpcChannelProvider();
            }
            ipcChannelProvider = mProvider;
        }

        return ipcChannelProvider;
    }

    @MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework",
        Product = "\u5bb9\u5668")
    private static class DefaultIpcChannelProvider implements IpcListener, IpcChannelProvider {

        /**
         * Keyed by channel name and guarded by its own monitor. release takes only this lock,
         * while create also holds the provider's monitor.
         */
        private final Map<String, ClientChannelRef> mIpcChannelMap = new HashMap<String, ClientChannelRef>(2);

        @Override
        public synchronized IpcChannel create(String channelName) {
            if (channelName == null) {
                return null;
            }
            // 命中
            ClientChannelRef ref;
            synchronized (mIpcChannelMap) {
                ref = mIpcChannelMap.get(channelName);
                // Hit: cancel any pending delayed stop to revive the channel. Example: the count
                // drops 1→0 with a 5000 ms delay, which posts a task. A create within 5 s removes
                // that callback, clears task, raises the count to 1, and returns the same channel.
                if (ref != null) {
                    if (ref.task != null) {
                        ThreadManager.getThreadHandler().removeCallbacks(ref.task);
                        ref.task = null;
                    }
                    int counter = ref.counter.incrementAndGet();
                    IpcLogger.d(ref.channel + " add ref, count " + counter);
                    return ref.channel;
                }
            }
            IpcChannel channel = null;
            if (channelName.startsWith("content://")) {
                channel = new ContentProviderIpcChannel(channelName);
            } else if (channelName.startsWith("service://")) {
                channel = new ServiceIpcChannel(channelName);
            }
            if (channel != null) {
                // A new ref starts at 0 and is raised to 1 for this caller.
                ref = new ClientChannelRef(channel);
                int counter = ref.counter.incrementAndGet();
                IpcLogger.d(ref.channel + " create ref, count " + counter);
                channel.addListener(this);
                // Two creates for the same name cannot both reach this insert, because the
                // synchronized method makes the second one see the first one's entry.
                synchronized (mIpcChannelMap) {
                    mIpcChannelMap.put(channelName, ref);
                }
            }
            return channel;
        }

        @Override
        public void release(final IpcChannel channel, final String channelName) {
            if (channel != null) {
                synchronized (mIpcChannelMap) {
                    // The entry is found by name, while the channel argument is the one removed
                    // and stopped.
                    final ClientChannelRef ref = mIpcChannelMap.get(channelName);
                    if (ref != null) {
                        int counter = ref.counter.decrementAndGet();
                        IpcLogger.d(ref.channel + " release ref, count " + counter);
                        // Uses <= 0, so extra releases past zero also take this path.
                        if (counter <= 0) {
                            Map<String, Object> info = channel.getChannelInfo();
                            if (info != null) {
                                // Make sure keep this channel alive
                                boolean keepAlive = info.containsKey("__keep_alive__") &&
                                        (boolean)info.get("__keep_alive__");
                                // A kept channel stays in the map with its count at or below zero,
                                // and the next create raises the count and reuses it.
                                if (keepAlive) {
                                    IpcLogger.d(ref.channel + " keep alive, ignore release");
                                    return;
                                }

                                // Delayed release if configured
                                long delay = info.containsKey("__delay_release_millis_time__") ?
                                        ((Long)info.get("__delay_release_millis_time__")) :
                                        0;
                                // The value must be stored as a Long (milliseconds). For example,
                                // 3000 stops the channel about 3 s later unless a create comes
                                // first.
                                if (delay > 0L) {
                                    // Stored on the ref so that create can cancel it and the task
                                    // can check that it is still the current one.
                                    ref.task = new Runnable() {
                                        @Override
                                        public void run() {
                                            IpcLogger.d(channel + " time to say good bye");
                                            synchronized (mIpcChannelMap) {
                                                // Does nothing if create cleared the task, or if a
                                                // later release to zero replaced it with a new one.
                                                if (ref.task != this) {
                                                    return;
                                                }
                                                // Clear reference
                                                mIpcChannelMap.remove(channelName);
                                            }
                                            // Close this channel
                                            channel.removeListener(DefaultIpcChannelProvider.this);
                                            channel.stop();
                                        }
                                    };
                                    ThreadManager.getThreadHandler().postDelayed(ref.task, delay);
                                    return;
                                }
                            }

                            // Clear reference
                            IpcLogger.d(ref.channel + " release");
                            // Immediate path: no channel info, or no positive delay configured.
                            mIpcChannelMap.remove(channelName);

                            // Close this channel
                            channel.removeListener(this);
                            channel.stop();
                        }
                    }
                }
            }
        }

        @Override
        public void onConnected(IpcChannel channel) {
        }

        @Override
        public void onRead(IpcChannel channel, Packet packet) {
        }

        @Override
        public void onDisconnected(IpcChannel channel) {
        }

        @Override
        public void onConnectionFailed(IpcChannel channel) {
        }
    }

    @MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework",
        Product = "\u5bb9\u5668")
    public static class ClientChannelRef {
        /**
         * Shared instance returned to every create for this name.
         */
        public final IpcChannel channel;
        /**
         * Count of creates not yet matched by a release.
         */
        public final AtomicInteger counter = new AtomicInteger(0);
        /**
         * Pending delayed stop, or null when none is scheduled.
         */
        public Runnable task;
        private ClientChannelRef(IpcChannel channel) {
            this.channel = channel;
        }
    }
}
