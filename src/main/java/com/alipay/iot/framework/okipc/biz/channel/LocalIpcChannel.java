/*
 * Handles packets for servers in the current process by calling BundleCall directly on the
 * caller's thread, with no cross-process transport. Connecting only sets a flag and fires
 * onConnected, and each write connects first if needed. The async path runs the same synchronous
 * call and returns a future that is already settled.
 */
package com.alipay.iot.framework.okipc.biz.channel;

import com.alipay.iot.framework.okipc.api.channel.BaseIpcChannel;
import com.alipay.iot.framework.okipc.api.channel.IpcFuture;
import com.alipay.iot.framework.okipc.api.channel.IpcServerFuture;
import com.alipay.iot.framework.okipc.api.exception.IpcException;
import com.alipay.iot.framework.okipc.api.exception.IpcInvocationTargetException;
import com.alipay.iot.framework.okipc.api.protocol.Packet;
import com.alipay.iot.framework.okipc.biz.service.BundleCall;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * local channel
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
public class LocalIpcChannel extends BaseIpcChannel {
    /**
     * Set by connect and never cleared; stop leaves it unchanged.
     */
    private boolean isConnected;

    public LocalIpcChannel() {
        super();
        addChannelName("local");
    }

    @Override
    public boolean isSync(Packet packet) {
        return true;
    }

    @Override
    public boolean isSupportMainThread() {
        return true;
    }

    @Override
    public Object syncWrite(Packet packet, ClassLoader classLoader) throws IpcException {
        if (!isConnected()) {
            connect();
        }
        return BundleCall.invoke(packet);
    }

    @Override
    public IpcFuture<?> asyncWrite(Packet packet, ClassLoader classLoader) {
        if (!isConnected()) {
            connect();
        }

        // The future is settled before it is returned, so callers never wait on it. An
        // IpcInvocationTargetException is kept as the failure cause, any other IpcException passes
        // only its code and message, and any other Throwable is wrapped under UNKNOWN_LOCAL_ERROR.
        IpcServerFuture<Object> future = new IpcServerFuture<>(null);
        try {
            Object result = syncWrite(packet, classLoader);
            future.setResult(result);
        } catch (IpcException e) {
            if (e instanceof IpcInvocationTargetException) {
                future.fail(e.getSubCode(), e.getMessage(), e);
            } else {
                future.fail(e.getSubCode(), e.getMessage(), null);
            }
        } catch (Throwable t) {
            future.fail("UNKNOWN_LOCAL_ERROR", "ipc response null",
                    new IpcInvocationTargetException("UNKNOWN_LOCAL_ERROR",
                            "ipc response null:" + t.getMessage(), t));

        }

        return future;
    }

    @Override
    public void connect() {
        isConnected = true;
        onConnected();
    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public boolean isConnecting() {
        return false;
    }

    @Override
    public void stop() {

    }
}
