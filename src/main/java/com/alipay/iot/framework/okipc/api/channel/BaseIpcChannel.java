/*
 * Base channel that keeps a listener list and a set of names, and passes connection events and
 * incoming packets on to every listener. Subclasses report events through onConnected, onRead,
 * onDisconnected and onConnectionFailed. Each of these copies the listener list while holding its
 * lock, then calls the listeners outside the lock. A listener may therefore add or remove
 * listeners during a callback without changing the current round. The write methods return
 * defaults (not sync, no main thread, null results) until a subclass overrides them.
 */
package com.alipay.iot.framework.okipc.api.channel;

import com.alipay.iot.framework.okipc.api.exception.IpcException;
import com.alipay.iot.framework.okipc.api.protocol.Packet;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Name: IPC 通道的抽象实现
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework",
    Product = "\u5bb9\u5668")
public abstract class BaseIpcChannel implements IpcChannel {
    /**
     * Add, remove and the copies in the handle methods all lock on this list object itself. The
     * list allows duplicates, so a listener added twice receives each event twice.
     */
    protected final CopyOnWriteArrayList<IpcListener> mListeners = new CopyOnWriteArrayList<IpcListener>();
    /**
     * Names under which this channel was handed out; being a set, a repeated name is stored once.
     * Adds lock on this set.
     */
    protected final Set<String> mChannelNames = new HashSet<String>();

    /**
     * Left null here and read back by getChannelInfo; the default router's release reads
     * "__keep_alive__" and "__delay_release_millis_time__" from it.
     */
    protected Map<String, Object> mChannelInfo;

    @Override
    public void addListener(IpcListener listener) {
        // A null listener is ignored, so the dispatch loops never meet a null entry.
        if (listener != null) {
            synchronized (mListeners) {

                mListeners.add(listener);
            }
        }
    }

    @Override
    public void removeListener(IpcListener listener) {
        if (listener != null) {
            synchronized (mListeners) {
                // Only the first matching occurrence is removed if the same listener was added
                // more than once.
                mListeners.remove(listener);
            }
        }
    }

    @Override
    public boolean isSync(Packet packet) {
        return false;
    }

    @Override
    public boolean isSupportMainThread() {
        return false;
    }

    @Override
    public Object syncWrite(Packet packet, ClassLoader clazzLoader) throws IpcException {
        // Default yields null, so a caller gets no result unless a subclass overrides this.
        return null;
    }

    @Override
    public IpcFuture<?> asyncWrite(Packet packet, ClassLoader clazzLoader) {
        return null;
    }

    /**
     * Runs the listeners on the caller's thread, in the order they were added.
     */
    protected void onRead(Packet packet) {
        handleRead(packet);
    }

    /**
     * IPC 连接成功回调
     */
    protected void onConnected() {
        handleConnected();
    }

    protected void onDisconnected() {
        handleDisconnected();
    }

    protected void onConnectionFailed() {
        handleConnectionFailed();
    }

    private void handleConnected() {
        final List<IpcListener> listeners;
        synchronized (mListeners) {
            // With no listeners, return early and skip the copy.
            if (mListeners.isEmpty()) {
                return;
            }
            listeners = new ArrayList<IpcListener>(mListeners);
        }
        for (IpcListener listener : listeners) {
            // No exception is caught here, so a listener that throws stops delivery to the
            // listeners after it.
            listener.onConnected(this);
        }
    }

    private void handleRead(Packet packet) {
        final List<IpcListener> listeners;
        synchronized (mListeners) {
            if (mListeners.isEmpty()) {
                return;
            }
            listeners = new ArrayList<IpcListener>(mListeners);
        }

        for (IpcListener listener : listeners) {
            listener.onRead(this, packet);
        }
    }

    private void handleDisconnected() {
        final List<IpcListener> listeners;
        synchronized (mListeners) {
            if (mListeners.isEmpty()) {
                return;
            }
            listeners = new ArrayList<IpcListener>(mListeners);
        }

        for (IpcListener listener : listeners) {
            listener.onDisconnected(this);
        }
    }

    private void handleConnectionFailed() {
        final List<IpcListener> listeners;
        synchronized (mListeners) {
            if (mListeners.isEmpty()) {
                return;
            }
            listeners = new ArrayList<IpcListener>(mListeners);
        }

        for (IpcListener listener : listeners) {
            listener.onConnectionFailed(this);
        }
    }

    @Override
    public Map<String, Object> getChannelInfo() {
        return mChannelInfo;
    }

    /**
     * 增加一个渠道名称
     */
    @Override
    public void addChannelName(String channelName) {
        if (channelName != null) {
            synchronized (mChannelNames) {
                mChannelNames.add(channelName);
            }
        }
    }

    @Override
    public Set<String> getChannelNameList() {
        // Returns the set held by this channel, so names added later are visible through the same
        // reference.
        return mChannelNames;
    }
}
