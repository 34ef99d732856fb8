package com.alipay.iot.peripheral.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alipay.iot.peripheral.card.id.IdCardInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Binder interface of the peripheral app (com.alipay.iot.connect). The service is handed in by
 * bindService in this process, so asInterface returns the local object; no other binder is decoded.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface ICardServiceCallback extends IInterface {
    void onResult(int resultCode, String message, IdCardInfo cardInfo) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    abstract class Stub extends Binder implements ICardServiceCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.peripheral.service.ICardServiceCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICardServiceCallback asInterface(IBinder binder) {
            IInterface iInterface = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return iInterface instanceof ICardServiceCallback ? (ICardServiceCallback) iInterface : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
