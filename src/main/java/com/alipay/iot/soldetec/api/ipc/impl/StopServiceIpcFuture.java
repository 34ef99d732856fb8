/*
 * Asks the remote service to stop a service for appId and serviceCode, passing params and extInfo.
 * The future completes with the SoldeTecResponse that comes back through an IServiceCallback
 * binder. send returns once the request is dispatched; onResponse arrives later, tells the
 * SendCallback and then sets a success result. Events from the service are ignored, and no request
 * count is kept.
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
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.iot.soldetec.api.service.IServiceCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container", Product = "容器")
public class StopServiceIpcFuture extends IpcFuture<SoldeTecResponse> {


    /**
     * Taken from the class name, so log lines here carry "StopServiceIpcFuture" rather than the
     * "IpcFeature" tag the other futures use.
     */
    private final static String TAG = StopServiceIpcFuture.class.getSimpleName();
    public final String appId;
    public final String serviceCode;
    public final Bundle params;
    public final Bundle extInfo;

    public StopServiceIpcFuture(String appId, String serviceCode, Bundle params, Bundle extInfo, Handler handler,
                                FutureListener<SoldeTecResponse> listener) {
        super(null, handler, listener);
        this.appId = appId;
        this.serviceCode = serviceCode;
        this.params = params;
        this.extInfo = extInfo;

    }

    @Override
    public void send(IInterface remote, final SendCallback callback) throws RemoteException {
        if (remote instanceof IBPaaSService2) {
            // Declared final so the callback can log the full round-trip time when the response
            // arrives.
            final long start = SystemClock.elapsedRealtime();
            ((IBPaaSService2) remote).stopSoldeTecService(appId, serviceCode, params, extInfo,
                    new IServiceCallback.Stub() {
                        @Override
                        public void onResponse(SoldeTecResponse response) {
                            Log.d(TAG, "send response, use time:" + (SystemClock.elapsedRealtime() - start));
                            if (callback != null) {
                                callback.onResponse(StopServiceIpcFuture.this);
                            }
                            setResult(createSuccessResponse(response));
                        }

                        @Override
                        public void onEvent(String resultCode, String resultData, Bundle extInfo) {
                        }
                    });
        } else {
            // Not an IBPaaSService2: the callback fires, but no result is set and stopSoldeTecService
            // is never called.
            Log.w(TAG, "invalid service:" + remote);
            if (callback != null) {
                callback.onResponse(this);
            }
        }
    }
}
