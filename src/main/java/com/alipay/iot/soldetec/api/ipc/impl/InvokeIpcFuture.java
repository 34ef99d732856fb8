/*
 * Forwards an invocation for appId and serviceCode, with AppInfo and extInfo, to the remote
 * service. The future completes with the SoldeTecResponse that comes back through an
 * IServiceCallback binder. onEvent calls from the service go to the future's listener without
 * completing it, so one invocation can yield several events and then one response. Each send that
 * reaches the remote service adds one to requestCount.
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
public class InvokeIpcFuture extends IpcFuture<SoldeTecResponse> {

    public final String appId;
    public final String serviceCode;
    public final Bundle extInfo;
    public final AppInfo appInfo;

    /**
     * A plain field that only send changes; it rises before the remote call, so an attempt that
     * throws RemoteException still counts.
     */
    public int requestCount;

    public InvokeIpcFuture(String appId, String serviceCode, AppInfo appInfo, Bundle extInfo, Handler handler,
                           FutureListener<SoldeTecResponse> listener) {
        super(null, handler, listener);
        this.appId = appId;
        this.serviceCode = serviceCode;
        this.extInfo = extInfo;
        this.appInfo = appInfo;
    }

    @Override
    public void send(IInterface remote, final SendCallback callback) throws RemoteException {
        if (remote instanceof IBPaaSService2) {
            requestCount++;
            final long start = SystemClock.elapsedRealtime();
            ((IBPaaSService2) remote).invoke(appId, serviceCode, appInfo, extInfo,
                    new IServiceCallback.Stub() {
                        @Override
                        public void onResponse(SoldeTecResponse response) {
                            Log.d("IpcFeature", "send response, use time:" + (SystemClock.elapsedRealtime() - start));
                            if (callback != null) {
                                callback.onResponse(InvokeIpcFuture.this);
                            }
                            setResult(createSuccessResponse(response));
                        }

                        @Override
                        public void onEvent(String resultCode, String resultData, Bundle extInfo) {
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
