/*
 * Asks the remote service to initialize with the extra-info Bundle and completes the future when
 * the service answers through an IInitCallback binder. send returns as soon as init is dispatched.
 * onSuccess or onFail arrives later, and each tells the SendCallback before setting the result.
 * This future also gives the base class a timeout duration at construction.
 */
package com.alipay.iot.soldetec.api.ipc.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.SystemClock;

import com.alipay.iot.soldetec.api.SoldeTecInitCallback;
import com.alipay.iot.soldetec.api.IBPaaSService2;
import com.alipay.iot.soldetec.api.ipc.IpcFuture;
import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.iot.soldetec.api.service.IInitCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container", Product = "容器")
public class InitIpcFuture extends IpcFuture<Void> {
    private final Bundle mExtInfo;
    private final SoldeTecInitCallback mCallback;

    public InitIpcFuture(Bundle extInfo, long timeoutDuration, Handler handler, SoldeTecInitCallback callback, FutureListener<Void> listener) {
        super(null, handler, listener);
        mExtInfo = extInfo;
        mCallback = callback;
        setTimeoutDuration(timeoutDuration);
    }

    @Override
    public void send(IInterface remote, final SendCallback callback) throws RemoteException {
        if (remote instanceof IBPaaSService2) {
            // Declared final so the anonymous callback can read it when the answer arrives; the
            // logged time covers the whole round trip.
            final long start = SystemClock.elapsedRealtime();
            ((IBPaaSService2) remote).init(mExtInfo, new IInitCallback.Stub() {

                @Override
                public void onSuccess() {
                    Log.i("IpcFeature", "init onSuccess, use time:" + (SystemClock.elapsedRealtime() - start));
                    if (callback != null) {
                        callback.onResponse(InitIpcFuture.this);
                    }
                    setResult(createSuccessResponse(null));
                }

                @Override
                public void onFail(String subCode, String message) {
                    Log.e("IpcFeature", "init onFail subCode=" + subCode + ",message=" + message + ", use time=" + (SystemClock.elapsedRealtime() - start));
                    if (callback != null) {
                        callback.onResponse(InitIpcFuture.this);
                    }
                    setResult(createFailResponse(1001, subCode));
                }
            });
        } else {
            // No init call is made here, so the future gets no result from this send.
            Log.w("IpcFeature", "invalid service:" + remote);
            if (callback != null) {
                callback.onResponse(this);
            }
        }
    }
}
