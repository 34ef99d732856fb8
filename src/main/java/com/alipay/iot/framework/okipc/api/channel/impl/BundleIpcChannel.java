/*
 * Sends Packets as Bundles through the subclass's call method and matches each reply to an
 * IpcServerFuture stored in mFutureMap under the packet's mid. asyncWrite registers the future,
 * starts its timer and queues a task that either writes now or puts the packet in mWriteQueue and
 * requests a connection. A reply comes back either as the Bundle returned by the call or later
 * through mReceiver; in both cases a RESULT packet removes the map entry and goes through
 * complete. onConnected binds mReceiver to the remote side and then writes the queued packets,
 * while onConnectionFailed fails their futures instead. Payloads that are too large for a direct
 * call are sent through shared memory.
 */
package com.alipay.iot.framework.okipc.api.channel.impl;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.TransactionTooLargeException;

import com.alipay.iot.framework.okipc.api.IReceiver;
import com.alipay.iot.framework.okipc.api.OkIpc;
import com.alipay.iot.framework.okipc.api.anonymous.AnonymousMemory;
import com.alipay.iot.framework.okipc.api.channel.BaseIpcChannel;
import com.alipay.iot.framework.okipc.api.channel.IpcFuture;
import com.alipay.iot.framework.okipc.api.channel.IpcServerFuture;
import com.alipay.iot.framework.okipc.api.exception.IpcException;
import com.alipay.iot.framework.okipc.api.exception.IpcInvocationTargetException;
import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.iot.framework.okipc.api.protocol.BundleDataPacker;
import com.alipay.iot.framework.okipc.api.protocol.Packet;
import com.alipay.iot.framework.okipc.api.thread.ThreadManager;
import com.alipay.iot.framework.okipc.api.util.MemoryFileHelper;
import com.alipay.iot.framework.okipc.api.util.ParcelableUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 只支持基于bundle的远程调用
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework",
        Product = "容器")
public abstract class BundleIpcChannel extends BaseIpcChannel {
    /**
     * remoteWrite makes at most three calls after a DeadObjectException, and retries at all only
     * when isSupportRetryWrite returns true.
     */
    private static final int MAX_RETRY_WRITE = 3;

    protected final String TAG = getClass().getSimpleName();
    /**
     * Maps mid to its pending future; every access synchronizes on the map itself, and entries are
     * removed when a RESULT arrives or a write fails.
     */
    private final Map<String, IpcServerFuture> mFutureMap = new HashMap<String, IpcServerFuture>(10);
    /**
     * Holds packets written while disconnected; it is emptied by onConnected or
     * onConnectionFailed.
     */
    private final Queue<Packet> mWriteQueue = new ConcurrentLinkedQueue<Packet>();
    /**
     * Its binder is handed to the remote side in bind, and the remote side pushes packets back
     * through it.
     */
    protected final IReceiver.Stub mReceiver = new IReceiver.Stub() {
        @Override
        public void onReceive(Bundle data) {
            if (data != null) {
                // The class loader must be set before load unparcels the data; onReceive has no
                // mid at this point, so OkIpc's loader is always used.
                data.setClassLoader(getClassLoader(null));
            }
            Packet packet = BundleDataPacker.getInstance().load(data);
            if (packet == null) {
                // 数据错误
                return;
            }
            String key = packet.getMid();
            IpcServerFuture future;
            synchronized (mFutureMap) {
                future = mFutureMap.get(key);
            }
            if (future != null) {
                // Only RESULT packets complete and unregister a future; other packet types leave
                // it pending and are only passed to onRead.
                if (packet.header.type == Packet.PacketType.RESULT) {
                    synchronized (mFutureMap) {
                        mFutureMap.remove(key);
                    }
                    complete(future, packet);
                }
            } else {
                IpcLogger.w(TAG, "receive, but future not found, mid=" + key);
            }
            // onRead receives every packet that loads, whether or not a future matched it.
            onRead(packet);
        }

        @Override
        public void onReceiveV2(String mid, Bundle data) {
            IpcServerFuture future;
            synchronized (mFutureMap) {
                future = mFutureMap.get(mid);
            }
            if (data != null) {
                data.setClassLoader(getClassLoader(future));
            }
            Packet packet = BundleDataPacker.getInstance().load(data);
            if (packet == null) {
                // 数据错误
                return;
            }
            if (future != null) {
                if (packet.header.type == Packet.PacketType.RESULT) {
                    synchronized (mFutureMap) {
                        mFutureMap.remove(mid);
                    }
                    complete(future, packet);
                }
            } else {
                IpcLogger.w(TAG, "receive, but future not found, mid=" + mid);
            }
            onRead(packet);
        }
    };

    /**
     * By default the first DeadObjectException is thrown without any retry.
     */
    protected boolean isSupportRetryWrite() {
        return false;
    }

    /**
     * Sent as the sid argument of every call; by default it is the channel's toString.
     */
    protected String getId() {
        return toString();
    }

    @Override
    protected void onConnected() {
        // bind runs first so the receiver is registered before the queued packets are written and
        // their replies pushed back.
        bind();
        if (!mWriteQueue.isEmpty()) {
            IpcLogger.i(TAG, "onConnected wait to write queue size " + mWriteQueue.size());
            ThreadManager.serially(new Runnable() {
                @Override
                public void run() {
                    // Connection state is checked again because it may have changed by the time
                    // the queued task runs.
                    if (!isConnected()) {
                        return;
                    }
                    while (true) {
                        Packet writePacket = mWriteQueue.poll();
                        if (writePacket == null) {
                            break;
                        }
                        IpcServerFuture future;
                        synchronized (mFutureMap) {
                            future = mFutureMap.get(writePacket.getMid());
                        }
                        // A packet whose future has already been removed, for example after a
                        // failed write, is dropped without being sent.
                        if (future != null) {
                            doTask(future, writePacket);
                        }
                    }
                }
            }, "doTask", getId());
        }
        super.onConnected();
    }

    /**
     * Falls back to OkIpc's class loader when there is no future or the future has no loader.
     */
    protected ClassLoader getClassLoader(IpcFuture future) {
        ClassLoader loader = future == null ? null : future.getClassLoader();
        if (loader == null) {
            loader = OkIpc.class.getClassLoader();
        }
        return loader;
    }

    protected void onBind(Bundle bundle) {
    }

    @Override
    protected void onConnectionFailed() {
        if (!mWriteQueue.isEmpty()) {
            IpcLogger.i(TAG, "onConnectionFailed wait to write queue size " + mWriteQueue.size());
            ThreadManager.serially(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        Packet writePacket = mWriteQueue.poll();
                        if (writePacket == null) {
                            break;
                        }
                        IpcServerFuture future;
                        synchronized (mFutureMap) {
                            future = mFutureMap.get(writePacket.getMid());
                        }
                        if (future != null) {
                            String subMsg = getClass().getSimpleName() + " connect fail";
                            future.fail("IPC_CONNECT_FAIL_ERROR", subMsg);
                        }
                    }
                }
            }, "doTask", getId());
        }
        super.onConnectionFailed();
    }

    /**
     * Registers mReceiver's binder and protocol version 2 through $IPC__bind, then merges the
     * returned entries into mChannelInfo, where later values replace earlier ones with the same
     * key; any error is only logged.
     */
    private void bind() {
        try {
            Bundle bundle = new Bundle();
            bundle.putBinder("__key_ipc_receiver__", mReceiver.asBinder());
            bundle.putInt("__key_ipc_version__", 2);
            bundle = call("$IPC__bind", getId(), bundle);
            IpcLogger.i(TAG, "bind success " + bundle);
            if (bundle != null) {
                // The loader is set before keySet and get, which unparcel the Bundle.
                bundle.setClassLoader(getClass().getClassLoader());
                Map<String, Object> hashMap = new HashMap<String, Object>();
                for (String key : bundle.keySet()) {
                    hashMap.put(key, bundle.get(key));
                }
                if (mChannelInfo == null) {
                    mChannelInfo = hashMap;
                } else {
                    mChannelInfo.putAll(hashMap);
                }
            }
            // onBind is also called with null when the remote side returned nothing.
            onBind(bundle);
        } catch (Throwable e) {
            IpcLogger.w(TAG, "bind error", e);
        }
    }

    protected abstract Bundle call(String method, String sid, Bundle data) throws RemoteException;

    protected abstract void release();

    protected Bundle remoteWrite(Packet packet, ClassLoader classLoader) throws RemoteException, IpcException {
        Bundle sendBundle = BundleDataPacker.getInstance().dump(packet);
        long s = SystemClock.uptimeMillis();
        int retryCount = 0;
        Bundle retBundle = null;
        do {
            try {
                // Data type 1 always uses shared memory; other packets try a direct call first and
                // fall back to shared memory on TransactionTooLargeException.
                if (packet.getDataType() == 1) {
                    // 较大的数据，通过共享内存传输
                    retBundle = largeInvoke(sendBundle);
                } else {
                    try {
                        retBundle = call("$ipc_invoke", getId(), sendBundle);
                    } catch (TransactionTooLargeException tooLarge) {
                        IpcLogger.w(TAG, "TransactionTooLargeException error", tooLarge);
                        // 尝试一下用共享内存
                        retBundle = largeInvoke(sendBundle);
                    }
                }
                // Any return ends the loop, null included; an IpcException or any other
                // RemoteException propagates without a retry.
                break;
            } catch (DeadObjectException e) {
                // 关闭和重连期间
                IpcLogger.w(TAG, "DeadObjectException error " + e.getMessage());
                // Example with retry enabled: the first and second DeadObjectException reconnect
                // (retryCount 1 and 2 are below 3), and the third is thrown.
                retryCount++;
                if (retryCount < MAX_RETRY_WRITE && isSupportRetryWrite()) {
                    // 尝试重连
                    release();
                    connect();
                } else {
                    throw e;
                }
            }
        } while (true);
        if (retBundle != null) {
            // The reply Bundle gets the caller's loader so that BundleDataPacker can unpack its
            // parcelables.
            retBundle.setClassLoader(classLoader);
        }
        long e = SystemClock.uptimeMillis();
        // The logged time covers every attempt, reconnects included.
        IpcLogger.i(TAG, "connect time " + (e - s) + "; retry=" + retryCount);
        return retBundle;
    }

    @Override
    public IpcFuture<?> asyncWrite(final Packet packet, final ClassLoader classLoader) {
        final String key = packet.getMid();
        // The future uses ThreadManager's handler, so its timer and deferred callbacks run on that
        // handler's thread.
        final IpcServerFuture future = new IpcServerFuture(ThreadManager.getThreadHandler());
        future.setClassLoader(classLoader);
        synchronized (mFutureMap) {
            // Registered before the write is queued so that a reply pushed through mReceiver
            // during the call can find it.
            mFutureMap.put(key, future);
        }
        long timeout = packet.getTimeout();
        // 0 means the 30000 ms default; a negative value starts no timer, although get still uses
        // the future's own 30000 ms default.
        if (timeout == 0) {
            // 默认超时时间
            timeout = 30 * 1000;
        }
        if (timeout > 0) {
            future.setTimeout(timeout);
            future.startTimeoutTimer();
        }
        ThreadManager.serially(new Runnable() {
            @Override
            public void run() {
                // If disconnected, the packet waits in mWriteQueue, and onConnected or
                // onConnectionFailed handles it later.
                if (isConnected()) {
                    doTask(future, packet);
                } else {
                    mWriteQueue.offer(packet);
                    connect();
                }
            }
        }, "asyncWrite", getId());
        return future;
    }

    /**
     * Every failure path removes the map entry before failing the future; a non-RESULT reply
     * leaves the entry in place for mReceiver to complete.
     */
    private void doTask(final IpcServerFuture<Object> future, final Packet writePacket) {
        String key = writePacket.getMid();
        Bundle retBundle = null;
        try {
            retBundle = remoteWrite(writePacket, getClassLoader(future));
        } catch (IpcException e) {
            synchronized (mFutureMap) {
                mFutureMap.remove(key);
            }
            // Only an IpcInvocationTargetException is kept as the future's throwable; other
            // IpcExceptions pass only their sub code and message.
            if (e instanceof IpcInvocationTargetException) {
                future.fail(e.getSubCode(), e.getMessage(), e);
            } else {
                future.fail(e.getSubCode(), e.getMessage(), null);
            }
            return;
        } catch (Throwable e) {
            IpcLogger.e(TAG, "ipc write error", e);
            synchronized (mFutureMap) {
                mFutureMap.remove(key);
            }
            // Any other error is wrapped so the caller still gets a throwable carrying the
            // original cause.
            future.fail("UNKNOWN_IPC_ERROR", "ipc response null",
                    new IpcInvocationTargetException("UNKNOWN_IPC_ERROR", "ipc response null:" + e.getMessage(), e));
            return;
        }
        if (retBundle == null) {
            synchronized (mFutureMap) {
                mFutureMap.remove(key);
            }
            future.fail("UNKNOWN_IPC_ERROR", "ipc response null");
            return;
        }
        Packet packet = BundleDataPacker.getInstance().load(retBundle);
        if (packet == null) {
            synchronized (mFutureMap) {
                mFutureMap.remove(key);
            }
            future.fail("LOAD_IPC_ERROR", "ipc packet load error");
            return;
        }
        // A RESULT in the returned Bundle means the remote side answered synchronously; any other
        // type waits for the reply through mReceiver.
        if (packet.header.type == Packet.PacketType.RESULT) {
            // 直接返回的数据
            synchronized (mFutureMap) {
                mFutureMap.remove(key);
            }
            complete(future, packet);
        }
    }

    /**
     * Completes a future with a RESULT packet, whether it came back synchronously or through
     * mReceiver: a packet with a sub code fails it, any other gives its first parameter.
     */
    private static void complete(IpcServerFuture future, Packet packet) {
        if (packet.getSubCode() != null) {
            Throwable t = packet.getException();
            // Throwables that are not already IpcInvocationTargetException are wrapped with the
            // packet's sub code and message.
            if (t != null && !(t instanceof IpcInvocationTargetException)) {
                t = new IpcInvocationTargetException(packet.getSubCode(), packet.getSubMessage(), t);
            }
            future.fail(packet.getSubCode(), packet.getSubMessage(), t);
        } else {
            // An empty parameter list gives a null result.
            future.setResult(packet.getParams().isEmpty() ? null : packet.getParams().get(0));
        }
    }

    /**
     * 通过内存文件共享技术发送大数据
     *
     * @param sendBundle 数据
     * @return 返回结果
     * @throws RemoteException error
     */
    private Bundle largeInvoke(Bundle sendBundle) throws RemoteException, IpcException {
        // The whole Bundle is marshalled to bytes; null bytes become a MARSHALL_ERROR
        // IpcException.
        byte[] data = ParcelableUtils.marshall(sendBundle);
        if (data == null) {
            IpcLogger.w(TAG, "largeInvoke fail, marshall null");
            throw new IpcException("MARSHALL_ERROR", "marshall bundle error");
        }
        AnonymousMemory anonymousMemory = null;
        try {
            Bundle param = new Bundle();
            // The region is exactly data.length bytes, and that size is sent along so the remote
            // side knows how much to read.
            anonymousMemory = MemoryFileHelper.createAnonymousMemory("okipc_channel", data.length);
            if (anonymousMemory != null) {
                anonymousMemory.writeBytes(data, 0, 0, data.length);
                param.putParcelable("__memory_file__", anonymousMemory.getParcelFileDescriptor());
                param.putInt("__memory_file_size__", data.length);
                // Only the file descriptor and the size cross the binder, not the payload itself.
                return call("$ipc_large_invoke", getId(), param);
            }
            IpcLogger.w(TAG, "largeInvoke fail, createMemoryFile null");
            throw new IpcException("CREATE_MEMORY_FILE_ERROR", "largeInvoke fail");
        } finally {
            // Closed in finally, whether the call returns or throws.
            if (anonymousMemory != null) {
                anonymousMemory.close();
            }
        }
    }
}
