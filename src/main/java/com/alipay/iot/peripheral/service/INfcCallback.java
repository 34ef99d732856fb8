package com.alipay.iot.peripheral.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Binder interface of the peripheral app (com.alipay.iot.connect). The service is handed in by
 * bindService in this process, so asInterface returns the local object; no other binder is decoded.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface INfcCallback extends IInterface {
    void onSuccess(int id) throws RemoteException;

    void onResult(int id, String result) throws RemoteException;

    void onError(int id, int from, String error) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    abstract class Stub extends Binder implements INfcCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.peripheral.service.INfcCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static INfcCallback asInterface(IBinder binder) {
            IInterface iInterface = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return iInterface instanceof INfcCallback ? (INfcCallback) iInterface : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
