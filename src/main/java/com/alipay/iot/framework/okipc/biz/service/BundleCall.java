/*
 * Dispatches IPC calls that arrive as Bundles. A bind request registers the caller's IReceiver.
 * Invoke requests are unpacked into a Packet, routed through ServerRegistryManager to a reflected
 * method, and answered with a packed Result or Ack. Large requests carry the serialized Bundle in
 * shared anonymous memory, which is read and unmarshalled before taking the same invoke path. When
 * the target returns an unfinished Future, the reply is an immediate Ack, and the eventual result
 * or error is pushed later through the server's ReceiverManager, keyed by caller id and message
 * id.
 */
package com.alipay.iot.framework.okipc.biz.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import com.alipay.iot.framework.okipc.api.IReceiver;
import com.alipay.iot.framework.okipc.api.anonymous.AnonymousMemory;
import com.alipay.iot.framework.okipc.api.channel.IpcFuture;
import com.alipay.iot.framework.okipc.api.exception.IpcException;
import com.alipay.iot.framework.okipc.api.exception.IpcInvocationTargetException;
import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.iot.framework.okipc.api.protocol.Ack;
import com.alipay.iot.framework.okipc.api.protocol.BundleDataPacker;
import com.alipay.iot.framework.okipc.api.protocol.Packet;
import com.alipay.iot.framework.okipc.api.protocol.Result;
import com.alipay.iot.framework.okipc.api.thread.ThreadManager;
import com.alipay.iot.framework.okipc.api.util.MemoryFileHelper;
import com.alipay.iot.framework.okipc.api.util.ParcelableUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * bundle 形式的接口调用
 *
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc",
        ExportJarName = "unknown", Product = "容器", Level = "framework")
public class BundleCall {
    private static final String TAG = "BundleCall";

    /**
     * The method string selects the branch; any method other than the three handled ones leaves
     * result null, so null is returned.
     */
    public static Bundle call(String method, String id, Bundle bundle, final IBundleServer server) {
        Bundle result = null;
        IpcLogger.d(TAG, "call method=" + method + "; id=" + id);
        // Binding stores the receiver under the caller id so later asynchronous results for that
        // id can be pushed back, and the reply carries the server's keep-alive flag and
        // delayed-release time.
        if ("$IPC__bind".equals(method)) {
            // 绑定处理
            IBinder binder = bundle.getBinder("__key_ipc_receiver__");
            // Without a binder no receiver is registered, but the reply is still built and
            // returned.
            if (binder != null) {
                IReceiver receiver = IReceiver.Stub.asInterface(binder);
                // Version defaults to 0 when absent; ReceiverManager calls onReceiveV2 only for
                // version 2 or higher.
                int version = 0;
                if (bundle.containsKey("__key_ipc_version__")) {
                    version = bundle.getInt("__key_ipc_version__");
                }
                server.getReceiverManager().register(receiver, id, version);
            }
            result = new Bundle();
            result.putBoolean("__keep_alive__", server.isKeepAlive());
            result.putLong("__delay_release_millis_time__", server.getDelayReleaseMillisTime());
        } else {
            try {
                if ("$ipc_invoke".equals(method)) {
                    // 普通 invoke
                    result = invoke(bundle, id, server);
                } else if ("$ipc_large_invoke".equals(method)) {
                    // 大包 invoke
                    result = largeInvoke(bundle, id, server);
                }
            } catch (IpcException e) {
                // 处理异常，解析packet，拿它的mid
                Packet in = BundleDataPacker.getInstance().load(bundle);
                // The request Bundle is parsed again only to recover its mid, so the caller can
                // match the error to its request; if parsing fails too, the error Result carries a
                // null mid.
                String mid = in == null ? null : in.getMid();

                Result errorResult = new Result();
                errorResult.setMid(mid);
                errorResult.setSubCode(e.getSubCode());
                errorResult.setSubMessage(e.getMessage());
                // 填入异常
                if (e instanceof IpcInvocationTargetException) {
                    errorResult.setException(e);
                }
                result = BundleDataPacker.getInstance().dump(errorResult);
            }
        }
        return result;
    }

    /**
     * Reads the declared number of bytes from the shared memory descriptor, unmarshalls them into
     * a Bundle and hands that to invoke. The size must be positive, and each failing step throws
     * an IpcException with its own sub-code.
     */
    private static Bundle largeInvoke(Bundle bundle, String id, IBundleServer server) throws IpcException {
        ParcelFileDescriptor pfd = bundle.getParcelable("__memory_file__");
        if (pfd == null) {
            IpcLogger.w(TAG, "largeInvoke fail, ParcelFileDescriptor null");
            throw new IpcException("INVALID_PFD_ERROR", "pfd null");
        }
        int size = bundle.getInt("__memory_file_size__");
        if (size <= 0) {
            IpcLogger.w(TAG, "largeInvoke fail, invalid size " + size);
            throw new IpcException("INVALID_MEMORY_FILE_SIZE_ERROR", "invalid memory file size " + size);
        }
        AnonymousMemory memoryFile = null;
        try {
            // Open errors are logged and swallowed here, then reported uniformly as
            // MEMORY_FILE_OPEN_ERROR by the null check below.
            memoryFile = MemoryFileHelper.openAnonymousMemory(pfd, size, 1);
        } catch (Throwable e) {
            IpcLogger.w(TAG, e);
        }
        if (memoryFile == null) {
            IpcLogger.w(TAG, "largeInvoke fail, memoryFile null");
            throw new IpcException("MEMORY_FILE_OPEN_ERROR", "memory file open error");
        }
        byte[] bytes = new byte[size];
        try {
            // The whole declared size is copied into the buffer in one read.
            memoryFile.readBytes(bytes, 0, 0, size);
        } catch (Throwable e) {
            IpcLogger.e(TAG, "largeInvoke fail, memoryFile read error", e);
            throw new IpcException("MEMORY_FILE_READ_ERROR", e.getMessage());
        } finally {
            // Closing runs whether or not the read succeeded; a close error is only logged, so it
            // cannot replace the read's outcome.
            try {
                memoryFile.close();
            } catch (Throwable e) {
                IpcLogger.w(TAG, e);
            }
        }
        Bundle bundle2 = ParcelableUtils.unmarshall(bytes, Bundle.CREATOR);
        if (bundle2 != null) {
            return invoke(bundle2, id, server);
        } else {
            IpcLogger.w(TAG, "largeInvoke fail, unmarshall null");
            throw new IpcException("UNMARSHALL_ERROR", "unmarshall bundle error");
        }
    }

    /**
     * Produces one of three reply shapes: a Result for a plain return value, a Result for an
     * already completed Future, or an Ack for a pending Future.
     */
    private static Bundle invoke(Bundle bundle,
                                 final String id,
                                 final IBundleServer server) throws IpcException {
        Packet in = BundleDataPacker.getInstance().load(bundle);
        if (in == null) {
            throw new IpcException("PACKET_PARSE_ERROR", "bundle to packet error");
        }
        final String mid = in.getMid();

        Packet out;
        // This calls the Packet overload, which may throw IpcException before any reply is built.
        final Object ret = invoke(in);
        if (ret instanceof Future) {
            Future future = (Future) ret;
            // A completed Future's get does not block, so its value can be returned inline in this
            // reply.
            if (future.isDone()) {
                // 阻塞返回的结果
                out = new Result();
                try {
                    Object p = future.get();
                    out.addParam(p);
                } catch (Throwable e) {
                    IpcLogger.w(TAG, "invoke get future error", e);
                    // Unwrapping ExecutionException reports the target's own failure; for example,
                    // a future that failed with IllegalStateException is reported with that
                    // exception and its message rather than the wrapper.
                    Throwable cause = (e instanceof ExecutionException && e.getCause() != null) ? e.getCause() : e;
                    throw new IpcInvocationTargetException("METHOD_INVOKE_ERROR",
                            "invoke future error " + cause.getMessage(), cause);
                }
            } else {
                // ACK
                out = new Ack();
                // An IpcFuture pushes its outcome through this callback, so no thread is held
                // while waiting.
                if (ret instanceof IpcFuture) {
                    ((IpcFuture) ret).setCallback(new IpcFuture.IpcFutureCallback() {
                        @Override
                        public void onResult(IpcFuture ipcFuture) {
                            Result result = new Result();
                            result.setMid(mid);
                            result.addParam(ipcFuture.getResult());
                            // 异步调用返回的结果，通过IReceiver返回
                            server.getReceiverManager().send(id, mid, result);
                        }

                        // Progress updates are dropped; nothing is sent to the receiver.
                        @Override
                        public void onProgress(IpcFuture ipcFuture, Object o) {

                        }

                        @Override
                        public void onException(IpcFuture ipcFuture, int code,
                                                String subCode, String subMessage, Throwable t) {
                            Result result = new Result();
                            result.setMid(mid);
                            result.setSubCode(subCode);
                            result.setSubMessage(subMessage);
                            result.setException(t);
                            // 异步调用返回的异常，通过IReceiver返回
                            server.getReceiverManager().send(id, mid, result);
                        }
                    });
                } else {
                    // 等待方法返回结果，设置暂定为30分钟，超时抛出异常
                    ThreadManager.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Future future1 = (Future) ret;
                                // A plain Future gets a worker thread that blocks up to 30
                                // minutes; every exception from this wait, including the future's
                                // own failure, is reported with the same sub-code and message.
                                Object p = future1.get(30L, TimeUnit.MINUTES);
                                Result result = new Result();
                                result.setMid(mid);
                                result.addParam(p);
                                // 异步调用返回的结果，通过IReceiver返回
                                server.getReceiverManager().send(id, mid, result);
                            } catch (Throwable e) {
                                IpcLogger.w(TAG, "invoke get future error", e);

                                Result result = new Result();
                                result.setMid(mid);
                                result.setSubCode("INVOKE_RESPONSE_TIMEOUT_ERROR");
                                result.setSubMessage("wait response timeout");
                                // 异步调用返回的异常，通过IReceiver返回
                                server.getReceiverManager().send(id, mid, result);
                            }
                        }
                    }, "invoke-wait-result");
                }
            }
        } else {
            // 同步结果
            out = new Result();
            // A non-Future return becomes the single param; a void method yields null from
            // Method.invoke.
            out.addParam(ret);
        }
        // 设置mid
        out.setMid(mid);
        // The mid is set after branching, so every reply shape carries it.
        return BundleDataPacker.getInstance().dump(out);
    }

    /**
     * Looks up the server instance by name, creating it on first use, finds a method by name and
     * argument count, and invokes it reflectively with the packet params in order.
     */
    public static Object invoke(Packet packet) throws IpcException {
        if (packet == null) {
            IpcLogger.w(TAG, "invoke fail, packet null");
            throw new IpcException("INVALID_PACKET_ERROR", "packet null");
        }
        String serverName = packet.getServer();
        ServerRegistryManager registryManager = ServerRegistryManager.getInstance();
        Object server = registryManager.getServer(serverName);
        if (server == null) {
            throw new IpcException("SERVER_INVOKE_NOT_FOUND_ERROR",
                    "invoke server " + serverName + " not register");
        }
        String methodName = packet.getMethod();
        // Matching uses only the name and argument count, not the types; arguments of the wrong
        // type make Method.invoke throw IllegalArgumentException, which surfaces as
        // METHOD_INVOKE_ERROR.
        Method method = registryManager.getMethod(server, serverName, methodName, packet.getParams());
        if (method == null) {
            throw new IpcException("METHOD_INVOKE_NOT_FOUND_ERROR",
                    "invoke method " + serverName + "." + methodName + " not register");
        }
        try {
            return method.invoke(server, packet.getParams().toArray());
        } catch (Throwable e) {
            IpcLogger.w(TAG, "invoke method error " + methodName, e);
            Throwable throwable = e;
            // The target exception is unwrapped so the message and cause describe the failing
            // method rather than the reflection wrapper.
            if (e instanceof InvocationTargetException) {
                Throwable throwable1 = ((InvocationTargetException) e).getTargetException();
                if (throwable1 != null) {
                    throwable = throwable1;
                }
            }
            throw new IpcInvocationTargetException("METHOD_INVOKE_ERROR",
                    "invoke " + serverName + "." + methodName + " error " + throwable.getMessage(),
                    throwable);
        }
    }
}
