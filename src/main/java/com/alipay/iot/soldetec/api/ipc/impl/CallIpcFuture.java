/*
 * Sends a prebuilt IpcCaller bundle to the remote service in one blocking call and stores the
 * Bundle it gets back as the future's result. In each branch the SendCallback is told before
 * setResult runs. When the remote is not an IBPaaSService2, only the callback fires and no result
 * is set.
 */
package com.alipay.iot.soldetec.api.ipc.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.SystemClock;

import com.alipay.iot.soldetec.api.IBPaaSService2;
import com.alipay.iot.soldetec.api.ipc.IpcFuture;
import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container", Product = "容器")
public class CallIpcFuture extends IpcFuture<Bundle> {
    /**
     * May be null; a supported call then still reports success, with a null result Bundle.
     */
    private final IpcCaller mCaller;

    public CallIpcFuture(IpcCaller caller, Handler handler, FutureListener<Bundle> listener) {
        super(null, handler, listener);
        this.mCaller = caller;
    }

    @Override
    public void send(IInterface remote, SendCallback callback) throws RemoteException {
        if (remote instanceof IBPaaSService2) {
            long start = SystemClock.elapsedRealtime();
            Bundle result = null;
            // When this version check fails, no remote call is made and the result is a failure
            // with code 1001.
            if (SoldeTecSdkVersion.isSupportCaller()) {
                if (mCaller != null) {
                    // A RemoteException thrown here leaves send before the callback or setResult
                    // runs, and reaches whoever called send.
                    result = mCaller.send((IBPaaSService2) remote);
                }
                Log.i("IpcFeature", "call onSuccess, use time:" + (SystemClock.elapsedRealtime() - start));
                if (callback != null) {
                    callback.onResponse(this);
                }
                setResult(createSuccessResponse(result));
            } else {
                if (callback != null) {
                    callback.onResponse(this);
                }
                setResult(createFailResponse(1001, "soldetec app not support version"));
            }

        } else {
            Log.w("IpcFeature", "invalid service:" + remote);
            if (callback != null) {
                callback.onResponse(this);
            }
        }
    }
}
