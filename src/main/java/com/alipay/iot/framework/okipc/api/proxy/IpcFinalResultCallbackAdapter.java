/*
 * Callback adapter that turns the result, exception and notify-result events of an IpcFuture into
 * one onFinalResult call. An atomic flag lets only the first of these events through, whichever
 * thread delivers it. Progress events are ignored.
 */
package com.alipay.iot.framework.okipc.api.proxy;

import com.alipay.iot.framework.okipc.api.channel.IpcFuture;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-okipc", Level = "framework",
        Product = "\u5bb9\u5668")
class IpcFinalResultCallbackAdapter<T> implements IpcFuture.IpcResultCallback<T> {
    private final AtomicBoolean mCalled = new AtomicBoolean(false);

    @Override
    public void onProgress(IpcFuture<T> ipcFuture, Object var) {

    }

    @Override
    public void onResult(IpcFuture<T> ipcFuture) {
        if (mCalled.compareAndSet(false, true)) {
            onFinalResult(ipcFuture);
        }
    }

    @Override
    public void onException(IpcFuture<T> ipcFuture, int code, String message, String subCode, Throwable cause) {
        if (mCalled.compareAndSet(false, true)) {
            onFinalResult(ipcFuture);
        }
    }

    @Override
    public void onNotifyResult(IpcFuture<T> ipcFuture) {
        if (mCalled.compareAndSet(false, true)) {
            onFinalResult(ipcFuture);
        }
    }


    /**
     * Hook for subclasses that runs at most once per adapter instance, so a second future sharing
     * the same adapter would never trigger it.
     */
    public void onFinalResult(IpcFuture<T> ipcFuture) {
    }
}
