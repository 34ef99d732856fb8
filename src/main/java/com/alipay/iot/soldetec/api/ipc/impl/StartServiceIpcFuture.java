/*
 * Asks the remote service to start a service for appId and serviceCode, with params and AppInfo.
 * The future completes with the SoldeTecResponse that comes back through an IServiceCallback
 * binder. Events that come before the response go to the future's listener and do not complete it.
 * The constructor passes a tag to the base future, where the other futures here pass null.
 */
package com.alipay.iot.soldetec.api.ipc.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.SystemClock;

import com.alipay.iot.soldetec.api.IBPaaSService2;
import com.alipay.iot.soldetec.api.app.AppInfo;
import com.alipay.iot.soldetec.api.ipc.IpcFuture;
import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.iot.soldetec.api.service.IServiceCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container", Product = "容器")
public class StartServiceIpcFuture extends IpcFuture<SoldeTecResponse> {

    public final String appId;
    public final String serviceCode;
    public final Bundle params;
    public final AppInfo appInfo;

    /**
     * Counts sends that reached the remote service; only send changes it.
     */
    public int requestCount;

    public StartServiceIpcFuture(String appId, String serviceCode, AppInfo appInfo, Bundle params, String tag,
                                 Handler handler, FutureListener<SoldeTecResponse> listener) {
        super(tag, handler, listener);
        this.appId = appId;
        this.serviceCode = serviceCode;
        this.params = params;
        this.appInfo = appInfo;
    }

    @Override
    public void send(IInterface remote, final SendCallback callback) throws RemoteException {
        if (remote instanceof IBPaaSService2) {
            // Increased before startService, so an attempt that throws RemoteException still
            // counts.
            requestCount++;
            final long start = SystemClock.elapsedRealtime();
            ((IBPaaSService2) remote).startService(appId, serviceCode, appInfo, params,
                    new IServiceCallback.Stub() {
                        @Override
                        public void onResponse(SoldeTecResponse response) {
                            Log.d("IpcFeature", "send response, use time:" + (SystemClock.elapsedRealtime() - start));
                            if (callback != null) {
                                callback.onResponse(StartServiceIpcFuture.this);
                            }
                            setResult(createSuccessResponse(response));
                        }

                        @Override
                        public void onEvent(String resultCode, String resultData, Bundle extInfo) {
                            // Can run several times before onResponse; each event goes to
                            // mListener when one is set.
                            if (mListener != null) {
                                mListener.onEvent(resultCode, resultData, extInfo);
                            }
                        }
                    });
        } else {
            Log.w("IpcFeature", "invalid service:" + remote);
            if (callback != null) {
                callback.onResponse(this);
            }
        }
    }
}
