/*
 * InvocationHandler behind dynamic proxies of annotated interfaces, turning each method call into
 * a Call message. The server, method name, timeout, data type and exception policy come from
 * method annotations first, then interface annotations, then defaults. The Call goes over a
 * channel from ClientChannelManager, either synchronously or as a future, as the channel decides
 * for that call. The channel is released once the outcome is known, except when the caller
 * receives the future itself; then release waits for the future's first terminal callback.
 * Failures are either rethrown or replaced by a default suited to the return type.
 */
package com.alipay.iot.framework.okipc.api.proxy;

import android.os.Looper;
import android.text.TextUtils;

import com.alipay.iot.framework.okipc.api.OkIpc;
import com.alipay.iot.framework.okipc.api.annotation.OkIpcException;
import com.alipay.iot.framework.okipc.api.annotation.OkIpcMethod;
import com.alipay.iot.framework.okipc.api.annotation.OkIpcServer;
import com.alipay.iot.framework.okipc.api.annotation.OkIpcTimeout;
import com.alipay.iot.framework.okipc.api.channel.ClientChannelManager;
import com.alipay.iot.framework.okipc.api.channel.IpcChannel;
import com.alipay.iot.framework.okipc.api.channel.IpcFuture;
import com.alipay.iot.framework.okipc.api.exception.IpcException;
import com.alipay.iot.framework.okipc.api.exception.IpcInvocationTargetException;
import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.iot.framework.okipc.api.protocol.Call;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-okipc", Level = "framework",
        Product = "\u5bb9\u5668")
public class IpcProxy implements InvocationHandler {
    private static final String TAG = IpcProxy.class.getSimpleName();
    /**
     * Proxied interface: its name is the fallback server name and its annotations supply the
     * interface-wide defaults.
     */
    private final Class<?> mProxy;

    private final OkIpcServer mGlobalServer;
    private final OkIpcTimeout mGlobalTimeout;
    /**
     * False when the interface has no OkIpcException; a method-level annotation can override it
     * either way.
     */
    private final boolean mGlobalThrowException;
    /**
     * Not final and read on each invoke, so a name set here replaces any annotated channel for all
     * later calls.
     */
    private String mChannelName;

    public IpcProxy(final Class<?> proxy) {
        this.mProxy = proxy;

        this.mGlobalServer = proxy.getAnnotation(OkIpcServer.class);
        this.mGlobalTimeout = proxy.getAnnotation(OkIpcTimeout.class);
        OkIpcException callException = proxy.getAnnotation(OkIpcException.class);
        this.mGlobalThrowException = callException == null ? false : callException.exception();
    }

    public void setChannelName(String channelName) {
        this.mChannelName = channelName;
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
        // Object methods are answered locally instead of being sent over IPC, using this handler's
        // own hashCode and toString.
        if ("hashCode".equals(method.getName()) && (args == null || args.length == 0)) {
            return hashCode();
        }
        if ("toString".equals(method.getName()) && (args == null || args.length == 0)) {
            return toString();
        }
        // Two proxies are equal only when they share the same IpcProxy instance, since this class
        // keeps Object's identity equals.
        if ("equals".equals(method.getName()) && args.length == 1) {
            if (Proxy.isProxyClass(args[0].getClass())) {
                Object callHandler = Proxy.getInvocationHandler(proxy);
                Object argHandler = Proxy.getInvocationHandler(args[0]);
                return callHandler.equals(argHandler);
            } else {
                return Boolean.FALSE;
            }
        }
        // Interface-level server and channel are the starting point; method-level values replace
        // them only when non-empty.
        String channel = mGlobalServer == null ? null : mGlobalServer.channel();
        String server = mGlobalServer == null ? null : mGlobalServer.name();
        boolean throwException = mGlobalThrowException;
        String notify = null;
        int dataType = 0;

        OkIpcServer serverAnnotation = method.getAnnotation(OkIpcServer.class);
        if (serverAnnotation != null) {
            if (!TextUtils.isEmpty(serverAnnotation.name())) {
                server = serverAnnotation.name();
            }
            if (!TextUtils.isEmpty(serverAnnotation.channel())) {
                channel = serverAnnotation.channel();
            }
        }
        OkIpcMethod callMethod = method.getAnnotation(OkIpcMethod.class);
        if (callMethod != null) {
            if (!TextUtils.isEmpty(callMethod.name())) {
                notify = callMethod.name();
            }
        }

        // A method-level flag overrides the interface-wide one even when it is false.
        OkIpcException callException = method.getAnnotation(OkIpcException.class);
        if (callException != null) {
            throwException = callException.exception();
        }

        // Timeout precedence is OkIpcMethod.timeout, then the method's OkIpcTimeout, then the
        // interface's, each consulted only while the value is still 0. For example, 0 with no
        // method OkIpcTimeout and an interface value of 5000 gives 5000; with nothing set the
        // result is 30000 ms.
        dataType = (callMethod == null ? 0 : callMethod.dataType());
        long timeout = (callMethod == null ? 0 : callMethod.timeout());
        if (timeout == 0) {
            OkIpcTimeout callTimeout = method.getAnnotation(OkIpcTimeout.class);
            callTimeout = (callTimeout == null ? mGlobalTimeout : callTimeout);
            timeout = (callTimeout == null ? 0 : callTimeout.timeout());
        }
        timeout = (timeout == 0 ? 30000 : timeout); //not set time out use default 30 second

        // With no names set, the server falls back to the interface's fully qualified name and the
        // remote method to the Java method name.
        server = (TextUtils.isEmpty(server) ? mProxy.getName() : server);
        notify = (TextUtils.isEmpty(notify) ? method.getName() : notify);
        // A channel name set through setChannelName wins even over a method-level annotation.
        channel = (mChannelName != null ? mChannelName : channel);
        final String messageId = MessageIdProducer.getInstance().messageId();
        Class<?> retType = method.getReturnType();

        Call call = new Call();
        call.setServer(server);
        call.setMethod(notify);
        call.setMid(messageId);
        // For a no-argument method the proxy passes args as null, and it is sent unchanged.
        call.setData(args);
        call.setTimeout(timeout);
        call.setDataType(dataType);

        final ClientChannelManager channelManager = ClientChannelManager.getInstance();
        final String finalChannel = channel;
        final String finalServer = server;
        // Channels are handed back through releaseClientChannel with the same channel and server
        // names used to create them.
        final IpcChannel ipcChannel = channelManager.createClientChannel(finalChannel, finalServer);

        ClassLoader classLoader;
        // The result is deserialized with this loader. Primitives have no loader of their own and
        // List comes from the platform, so both use the framework's loader.
        if (retType.isPrimitive() || retType == List.class) {
            classLoader = OkIpc.class.getClassLoader();
        } else {
            classLoader = retType.getClassLoader();
        }

        // A null loader or Android's boot class loader cannot see application classes, so those
        // also fall back to the framework's loader.
        if (classLoader == null || "BootClassLoader".equals(classLoader.getClass().getSimpleName())) {
            classLoader = OkIpc.class.getClassLoader();
        }

        if (ipcChannel != null) {
            // The channel decides per call whether to answer synchronously or through a future.
            final boolean isSync = ipcChannel.isSync(call);
            final long ipcTimeout = timeout;
            Object result;

            //sync
            if (isSync) {
                result = null;
                try {
                    result = ipcChannel.syncWrite(call, classLoader);
                } catch (IpcInvocationTargetException e) {
                    IpcLogger.w(TAG, "syncWrite invoke fail, subCode=" + e.getSubCode() + "; subMessage=" + e.getMessage());
                    // When exceptions are suppressed, result stays null and flow continues into
                    // the null-result branch, which releases the channel.
                    if (throwException) {
                        channelManager.releaseClientChannel(ipcChannel, finalChannel, finalServer);
                        throw e.getCause();
                    }
                } catch (Throwable e) {
                    IpcLogger.w(TAG, "syncWrite invoke fail, unknown error " + e.getMessage(), e);
                    if (throwException) {
                        channelManager.releaseClientChannel(ipcChannel, finalChannel, finalServer);
                        throw e;
                    }
                }

                // Null is returned as-is for void and reference return types. Primitive returns
                // get safeReturn, because a proxy returning null for a primitive return type
                // raises NullPointerException.
                if (result == null) { //ret result is null
                    channelManager.releaseClientChannel(ipcChannel, finalChannel, finalServer);
                    if (sameType(retType, result)) {
                        return null;
                    } else {
                        IpcLogger.w(TAG, "syncWrite result null, server=" + server + "; method=" + notify + "; retType=" + retType);
                        return safeReturn(retType);
                    }
                }

                //result and ret type is the same
                if (sameType(retType, result)) {
                    channelManager.releaseClientChannel(ipcChannel, finalChannel, finalServer);
                    return result;
                } else {
                    IpcLogger.w(TAG, "syncWrite ret not the same type retType=" + retType + "; result=" + result);
                }
            } else { // async
                IpcFuture ipcFuture = null;
                ipcFuture = ipcChannel.asyncWrite(call, classLoader);
                // A null future means nothing was sent, so the channel is freed at once and a
                // default is returned.
                if (ipcFuture == null) {
                    channelManager.releaseClientChannel(ipcChannel, finalChannel, finalServer);
                    return safeReturn(retType);
                }

                ipcFuture.setThrowException(throwException);
                // Release is delayed until the future's first result, exception or notify-result,
                // because the caller still waits on this channel.
                if (retType == Future.class || retType == IpcFuture.class) {   //是否要释放channel 交给外部处理
                    final String channelName = channel;
                    final String serverName = server;
                    ipcFuture.setCallback(new IpcFinalResultCallbackAdapter() {
                        @Override
                        public void onFinalResult(IpcFuture ipcFuture) {
                            channelManager.releaseClientChannel(ipcChannel, channelName, serverName);
                        }
                    });
                    return ipcFuture;
                }

                // Any other return type blocks here for the result. The finally block releases the
                // channel on return, on rethrow and when a failure is swallowed.
                try {
                    result = null;
                    final IpcFuture finalFuture = ipcFuture;
                    // On the main thread a result is awaited only if the channel allows it.
                    // Otherwise the IpcException is caught below and is rethrown only when
                    // throwException is set; else the call returns a default.
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        if (ipcChannel.isSupportMainThread()) {
                            if (ipcTimeout > 0) {
                                result = finalFuture.getIpcResult(ipcTimeout, TimeUnit.MILLISECONDS);
                            } else {
                                result = finalFuture.getIpcResult();
                            }
                        } else {
                            throw new IpcException("IPC_MATH_THREAD_ERROR",
                                    "not support sync ipc request in math thread");
                        }
                    } else {
                        // A zero timeout was already replaced by 30000, so the untimed branches
                        // run only for a negative configured timeout.
                        if (ipcTimeout > 0) {
                            result = finalFuture.get(ipcTimeout, TimeUnit.MILLISECONDS);
                        } else {
                            IpcLogger.i(TAG, "ipc not set timeout " + ipcTimeout);
                            result = finalFuture.get();
                        }
                    }
                    return result;
                } catch (IpcInvocationTargetException e) {
                    IpcLogger.w(TAG, "asyncWrite invoke fail, subCode=" + e.getSubCode() + "; subMessage=" + e.getMessage());
                    if (throwException) {
                        throw e.getCause();
                    }
                } catch (Throwable e) {
                    IpcLogger.w(TAG, "asyncWrite invoke fail, unknown error " + e.getMessage(), e);
                    if (throwException) {
                        throw e;
                    }
                } finally {
                    channelManager.releaseClientChannel(ipcChannel, finalChannel, finalServer);
                }
            }
        }
        // Reached when no channel was created or a failure was swallowed, so primitive return
        // types still get a value instead of null.
        return safeReturn(retType);
    }

    /**
     * Null matches void and any reference type, never a primitive. Otherwise a value matches by
     * assignability or by exact wrapper, so long.class with an Integer is false.
     */
    private boolean sameType(Class<?> cls, Object o) {
        if (o == null) {
            return cls == Void.class || cls == void.class || !cls.isPrimitive();
        }

        if (cls.isAssignableFrom(o.getClass())) {
            return true;
        }

        Class<?> clazz = o.getClass();
        if (cls == short.class && clazz == Short.class) {
            return true;
        }
        if (cls == byte.class && clazz == Byte.class) {
            return true;
        }
        if (cls == char.class && clazz == Character.class) {
            return true;
        }
        if (cls == int.class && clazz == Integer.class) {
            return true;
        }
        if (cls == long.class && clazz == Long.class) {
            return true;
        }
        if (cls == float.class && clazz == Float.class) {
            return true;
        }
        if (cls == double.class && clazz == Double.class) {
            return true;
        }
        if (cls == boolean.class && clazz == Boolean.class) {
            return true;
        }
        return false;
    }

    // default value for a failed call, so primitive return types are never given null
    private Object safeReturn(Class<?> cls) {
        if (cls == short.class) {
            return (short) 0;
        } else if (cls == byte.class) {
            return (byte) 0;
        } else if (cls == char.class) {
            // The char default is the digit character '0', not the zero character.
            return '0';
        } else if (cls == int.class) {
            return 0;
        } else if (cls == long.class) {
            return 0L;
        } else if (cls == float.class) {
            return 0F;
        } else if (cls == double.class) {
            return 0D;
        } else if (cls == boolean.class) {
            return false;
        }
        // Every non-primitive type, including void, gets null.
        return null;
    }
}
