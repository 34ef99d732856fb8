package com.alipay.iot.framework.okipc.api.channel.impl;

import static com.alipay.iot.framework.okipc.api.config.Const.CONTENT_PROVIDER_PREFIX;
import static com.alipay.iot.framework.okipc.api.config.IpcErrorCode.LOAD_IPC_ERROR;
import static com.alipay.iot.framework.okipc.api.config.IpcErrorCode.LOAD_IPC_ERROR_MESSAGE;
import static com.alipay.iot.framework.okipc.api.config.IpcErrorCode.UNKNOWN_IPC_ERROR;
import static com.alipay.iot.framework.okipc.api.config.IpcErrorCode.UNKNOWN_IPC_ERROR_MESSAGE;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.SystemClock;

import com.alipay.iot.framework.okipc.api.OkIpc;
import com.alipay.iot.framework.okipc.api.exception.IpcException;
import com.alipay.iot.framework.okipc.api.exception.IpcInvocationTargetException;
import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.iot.framework.okipc.api.protocol.BundleDataPacker;
import com.alipay.iot.framework.okipc.api.protocol.Packet;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Field;

/**
 * @Class: com.alipay.iot.framework.okipc.api.channel.impl.ContentProviderIpcChannel
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-okipc", Level = "framework", Product = "容器")
public class ContentProviderIpcChannel extends BundleIpcChannel {
    private static final String TAG = "ContentProviderIpcChannel";

    private static final boolean isDebug = false;
    private static final int MAX_RETRY_COUNT = 3;

    private final Uri mUri;
    private ContentProviderClient mClient;
    private IBinder mIContentProviderBinder;
    private boolean isStop = false;

    public ContentProviderIpcChannel(String name) {
        addChannelName(name);
        if(!name.startsWith(CONTENT_PROVIDER_PREFIX)) {
            name = CONTENT_PROVIDER_PREFIX + name;
            addChannelName(name);
        }
        this.mUri = Uri.parse(name);
    }

    @Override
    public boolean isSupportMainThread() {
        return true;
    }

    @Override
    public boolean isSync(Packet packet) {
        // Only a non-null packet with a negative timeout is synchronous; a timeout of zero or more
        // is not.
        return packet != null && packet.getTimeout() < 0;
    }

    @Override
    public Object syncWrite(Packet packet, ClassLoader classLoader) throws IpcException {
        // release must come before connect here, because connect returns at once while mClient is
        // non-null, so a client whose binder died would otherwise be kept.
        if (!isConnected()) {
            release();
            connect();
        }

        try {
            Bundle ret = remoteWrite(packet, classLoader);
            // A null reply becomes UNKNOWN_IPC_ERROR; a reply that BundleDataPacker cannot turn
            // back into a packet becomes LOAD_IPC_ERROR.
            if(ret == null) {
                throw new IpcException(UNKNOWN_IPC_ERROR, UNKNOWN_IPC_ERROR_MESSAGE);
            } else {
                packet = BundleDataPacker.getInstance().load(ret);
                if(packet == null) {
                    throw new IpcException(LOAD_IPC_ERROR, LOAD_IPC_ERROR_MESSAGE);
                }

                Throwable exception = packet.getException();
                if(exception != null) {
                    // An exception carried back in the packet is rethrown unchanged if it is
                    // already an IpcInvocationTargetException; any other throwable is wrapped with
                    // the packet's sub code and sub message.
                    if(exception instanceof IpcInvocationTargetException) {
                        throw (IpcInvocationTargetException)exception;
                    } else {
                        throw new IpcInvocationTargetException(packet.getSubCode(), packet.getSubMessage(), exception);
                    }
                }

                // A reply with no parameters yields null; extra parameters after the first are
                // ignored.
                return packet.getParams().isEmpty() ? null : packet.getParams().get(0);
            }
        } catch (IpcException e) {
            // IpcException passes through unchanged so its error code is kept; any other throwable
            // is logged and wrapped as UNKNOWN_IPC_ERROR.
            throw e;
        } catch (Throwable e) {
            IpcLogger.e(TAG, e);
            throw new IpcInvocationTargetException(UNKNOWN_IPC_ERROR, UNKNOWN_IPC_ERROR_MESSAGE, e);
        }
    }

    @Override
    protected Bundle call(String action, String arg, Bundle extras) {
        try {
            // Needs mClient set by connect; a RemoteException is rethrown unchanged through
            // sneakyThrow, although this method does not declare it.
            return mClient.call(action, arg, extras);
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void connect() {
        synchronized (this) {
            // A second connect while a client is held logs and returns without calling onConnected
            // again.
            if(mClient != null) {
                IpcLogger.i(TAG, "connect ignore, already connected");
                return;
            }

            long ms = SystemClock.uptimeMillis();
            ContentProviderClient contentProviderClient = ensureAcquireContentProvider(OkIpc.getContext(), mUri);
            IpcLogger.i(TAG, "connect time " + (SystemClock.uptimeMillis() - ms) + "; ret=" + (contentProviderClient != null));
            if(contentProviderClient == null) {
                // Reached only after the first attempt and all retries return null.
                throw new RuntimeException("connect fail " + mUri);
            }

            mClient = contentProviderClient;
            IInterface contentProvider = getIContentProvider(mClient);
            // If reflection finds no provider, the binder stays null and isConnected then relies
            // on mClient alone.
            if(contentProvider != null) {
                mIContentProviderBinder = contentProvider.asBinder();
                try {
                    mIContentProviderBinder.linkToDeath(mDeathRecipient, 0);
                } catch (RemoteException e) {
                    IpcLogger.w(TAG, "linkToDeath fail", e);
                }
            }
        }

        // onConnected runs after the lock is released.
        onConnected();
    }

    private IInterface getIContentProvider(ContentProviderClient contentProviderClient) {
        try {
            // Reads the private mContentProvider field of ContentProviderClient; any failure is
            // logged and gives null.
            Field mContentProviderFd = ContentProviderClient.class.getDeclaredField("mContentProvider");
            if(!mContentProviderFd.isAccessible()) {
                mContentProviderFd.setAccessible(true);
            }
            IInterface contentProvider = (IInterface) mContentProviderFd.get(contentProviderClient);
            return contentProvider;
        } catch (Throwable e) {
            IpcLogger.w(TAG, e);
        }

        return null;
    }

    @Override
    public void stop() {
        IpcLogger.i(TAG, "stop isStop=" + isStop);
        // isStop is set before freeing so that a binder death seen afterwards does not report
        // onDisconnected.
        isStop = true;
        freeClient(false);
    }

    @Override
    protected void release() {
        synchronized (this) {
            if(mClient != null) {
                // Unlinking keeps the recipient from firing for a binder this channel has already
                // dropped.
                if(mIContentProviderBinder != null) {
                    try {
                        mIContentProviderBinder.unlinkToDeath(mDeathRecipient, 0);
                    } catch (Throwable e) {
                        IpcLogger.w(TAG, "unlinkToDeath fail", e);
                    }
                }
                mIContentProviderBinder = null;
                // API level 24 and above use close(); older levels use release().
                if(Build.VERSION.SDK_INT >= 24) {
                    mClient.close();
                } else {
                    mClient.release();
                }
                mClient = null;
            }
        }
    }

    @Override
    protected boolean isSupportRetryWrite() {
        return false;
    }

    /**
     * isBinded true also calls onDisconnected after the client is released.
     */
    private void freeClient(boolean isBinded) {
        release();
        if (isBinded) {
            onDisconnected();
        }
    }

    private final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        public void binderDied() {
            IpcLogger.w(TAG, "binderDied free client, isStop=" + isStop);
            // Reports disconnection only if stop has not been called.
            freeClient(!isStop);
        }
    };

    @Override
    public boolean isConnected() {
        // A held client with no known binder counts as connected; otherwise the binder must still
        // be alive.
        return mClient != null && (mIContentProviderBinder == null || mIContentProviderBinder.isBinderAlive());
    }

    @Override
    public boolean isConnecting() {
        return false;
    }

    private static ContentProviderClient acquireContentProviderClient(Context context, Uri uri) {
        // An unstable client lets this process survive the provider's process dying instead of
        // being taken down with it.
        return context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    private static ContentProviderClient ensureAcquireContentProvider(Context context, Uri uri) {
        ContentProviderClient contentProviderClient = null;
        int retryCount = 0;
        // Makes one attempt plus up to MAX_RETRY_COUNT retries: at most 4 attempts and 300 ms of
        // sleep, returning null if every attempt fails.
        while ((contentProviderClient = acquireContentProviderClient(context, uri)) == null && retryCount < MAX_RETRY_COUNT) {
            SystemClock.sleep(100L);
            retryCount++;
            IpcLogger.i(TAG, "retry acquireContentProviderClient " + uri + "; count=" + retryCount);
        }

        return contentProviderClient;
    }

    // Rethrows a checked exception without wrapping or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
