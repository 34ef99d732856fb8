/*
 * Relays lifecycle events of client apps, and of the IPC link to the server, to registered
 * ClientLifecycleListener objects. The first listener registration attaches this object to the
 * server's OkIpc channel. On each channel connect, a Messenger backed by a handler on the
 * ThreadManager thread is handed to the activity manager, and messages 101 and 102 arriving on it
 * become create and died callbacks. Connect, disconnect and failure callbacks from the channel are
 * reposted to that same thread, so every listener callback runs there. The listener list is shared
 * state, guarded by this object's monitor for adding, removing and iterating.
 */
package com.alipay.iot.sdk.squirrel.open;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.alipay.iot.framework.okipc.api.OkIpc;
import com.alipay.iot.framework.okipc.api.channel.IpcChannel;
import com.alipay.iot.framework.okipc.api.channel.IpcListener;
import com.alipay.iot.framework.okipc.api.protocol.Packet;
import com.alipay.iot.framework.okipc.api.thread.ThreadManager;
import com.alipay.iot.sdk.squirrel.open.listener.ClientLifecycleListener;
import com.alipay.iot.sdk.squirrel.open.listener.ClientLifecycleListenerAdapter;
import com.alipay.iot.sdk.squirrel.open.logger.SLogger;
import com.alipay.iot.sdk.squirrel.open.remote.server.SquirrelMessenger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ClientLifecycleManager implements IpcListener {
    private static final String TAG = "ClientLifecycleManager";

    /**
     * Created lazily by the first registration and never set back to null; being a
     * CopyOnWriteArrayList, it accepts the same adapter twice, which is then notified twice.
     */
    private List<ClientLifecycleListener> mListeners;

    private final AtomicBoolean mRegisterMessenger = new AtomicBoolean();
    private String mChannelName;
    /**
     * Built on the first registerMessenger call and reused on every reconnect; only the
     * registration call is repeated.
     */
    private SquirrelMessenger mMessenger = null;

    private void registerMessenger() {
        if (mMessenger == null) {
            Handler serverMessageHandler = new Handler(ThreadManager.getThreadHandler().getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        // The class loader must be set before any get call reads Parcelable
                        // values, so the Bundle can unmarshal classes this loader knows.
                        bundle.setClassLoader(ClientLifecycleManager.class.getClassLoader());
                    }
                    // An exception from one listener ends the rest of that dispatch but is logged
                    // here, so it never escapes to the handler thread.
                    try {
                        // 101: client created, 102: client died
                        switch (msg.what) {
                            case 101:
                                performClientCreate(bundle);
                                break;
                            case 102:
                                performClientDied(bundle);
                                break;
                            default:
                                break;
                        }
                    } catch (Throwable e) {
                        SLogger.w(TAG, e);
                    }
                }
            };
            Messenger messenger = new Messenger(serverMessageHandler);
            mMessenger = new SquirrelMessenger(messenger);
        }
        SLogger.i(TAG, "start registerMessenger  " + mMessenger.getToken());
        Squirrel.get().getSActivityManager().registerMessenger(mMessenger);
    }

    private void performClientCreate(Bundle bundle) {
        SLogger.i(TAG, "performClientCreate " + bundle + "; observers " + (null == mListeners ? -1 : mListeners.size()));
        // A message with no data is dropped; a bundle without the key yields a null packageName,
        // which listeners receive as is.
        if (null == bundle) return;
        String packageName = bundle.getString("packageName");
        // Holding the monitor keeps register and unregister out during dispatch, while the loop
        // walks a snapshot of the copy-on-write list.
        synchronized (this) {
            if (null == mListeners) return;
            for (ClientLifecycleListener listener : mListeners) {
                listener.onClientApplicationCreate(packageName, bundle);
            }
        }
    }

    private void performClientDied(Bundle bundle) {
        SLogger.i(TAG, "performClientDied " + bundle + "; observers " + (null == mListeners ? -1 : mListeners.size()));
        if (null == bundle) return;
        String packageName = bundle.getString("packageName");
        synchronized (this) {
            if (null == mListeners) return;
            for (ClientLifecycleListener listener : mListeners) {
                listener.onClientApplicationDied(packageName, bundle);
            }
        }
    }

    /**
     * Every caller in this class passes null, so listeners get no bundle for server events.
     */
    private void performServerConnected(Bundle bundle) {
        SLogger.i(TAG, "performServerConnected " + bundle + "; observers " + (null == mListeners ? -1 : mListeners.size()));
        synchronized (this) {
            if (null == mListeners) return;
            for (ClientLifecycleListener listener : mListeners) {
                listener.onServerConnected(bundle);
            }
        }
    }

    private void performServerDisconnected(Bundle bundle) {
        SLogger.i(TAG, "performServerDisconnected " + bundle + "; observers " + (null == mListeners ? -1 : mListeners.size()));
        synchronized (this) {
            if (null == mListeners) return;
            for (ClientLifecycleListener listener : mListeners) {
                listener.onServerDisconnected(bundle);
            }
        }
    }

    private void performServerConnectFailed(Bundle bundle) {
        SLogger.i(TAG, "performServerConnectFailed " + bundle + "; observers " + (null == mListeners ? -1 : mListeners.size()));
        synchronized (this) {
            if (null == mListeners) return;
            for (ClientLifecycleListener listener : mListeners) {
                listener.onServerConnectFailed(bundle);
            }
        }
    }

    private void setupSquirrelMessenger() {
        // Only the first caller proceeds; later calls return here even if the channel has since
        // dropped.
        if (!mRegisterMessenger.compareAndSet(false, true)) return;
        mChannelName = Squirrel.get().getServerChannelName();
        OkIpc.registerChannelListener(mChannelName, this);
        // If the channel is already up, the messenger is registered now; otherwise onConnected
        // does it once the connection is made.
        if (OkIpc.isChannelConnected(mChannelName)) {
            registerMessenger();
        }
    }

    @Override
    public void onConnected(IpcChannel ipcChannel) {
        SLogger.i(TAG, "channel connected " + mChannelName);
        // Registration runs on the IPC callback thread; only the listener notification is posted,
        // keeping it on the thread that handles messages 101 and 102.
        registerMessenger();
        ThreadManager.getThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                performServerConnected(null);
            }
        });
    }

    @Override
    public void onDisconnected(IpcChannel ipcChannel) {
        SLogger.i(TAG, "channel disconnected " + mChannelName);
        ThreadManager.getThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                performServerDisconnected(null);
            }
        });
    }

    @Override
    public void onConnectionFailed(IpcChannel ipcChannel) {
        SLogger.i(TAG, "channel connect fail " + mChannelName);
        ThreadManager.getThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                performServerConnectFailed(null);
            }
        });
    }

    @Override
    public void onRead(IpcChannel ipcChannel, Packet packet) {
        // ignored
    }

    ClientLifecycleManager() {

    }

    public void registerClientLifecycle(ClientLifecycleListenerAdapter listenerAdapter) {
        if (null == listenerAdapter) return;
        synchronized (this) {
            if (null == mListeners) {
                mListeners = new CopyOnWriteArrayList<>();
            }
            mListeners.add(listenerAdapter);
        }

        SLogger.i(TAG, "registerClientLifecycle observers " + mListeners.size());
        // Called on every registration, but mRegisterMessenger lets it do work only the first
        // time.
        setupSquirrelMessenger();
    }

    public void unregisterClientLifecycle(ClientLifecycleListenerAdapter listenerAdapter) {
        if (null == listenerAdapter) return;
        synchronized (this) {
            if (null != mListeners) {
                // Removes one occurrence, so an adapter added twice must be removed twice;
                // emptying the list leaves the channel listener and messenger in place.
                mListeners.remove(listenerAdapter);
            }
        }
        SLogger.i(TAG, "unregisterClientLifecycle observers " + (null == mListeners ? -1 : mListeners.size()));
    }
}
