/*
 * Defines the Binder interface a client uses to register and unregister an IScan2PayCallback with
 * a scan-to-pay service, passing a metadata map at registration. Stub.asInterface returns a direct
 * reference in-process or a Proxy otherwise. The Proxy writes the descriptor, the map and the
 * callback binder into a Parcel and waits for the reply, and Stub.onTransact reads them back in
 * the same order before calling the implementation. The callback crosses as a strong binder and is
 * turned back into an IScan2PayCallback on the service side, so the service can later call it
 * across processes.
 */
package com.alipay.zoloz.scan2pay.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Scan2pay Service
 */
@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
public interface IScan2PayService extends IInterface {

    public static abstract class Stub extends android.os.Binder implements IScan2PayService {
        /**
         * Checked by enforceInterface against the token the Proxy writes, so both sides must use
         * this same string.
         */
        private static final String DESCRIPTOR = "com.alipay.zoloz.scan2pay.service.IScan2PayService";
        // 注册工作
        static final int TRANSACTION_regisiterScanPay = 1;
        // 注销相关工作
        static final int TRANSACTION_unregisterScanPay = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        // 生成IScan2PayService接口
        public static IScan2PayService asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IScan2PayService) {
                return ((IScan2PayService) iin);
            }
            return new IScan2PayService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final android.os.Parcel data, final android.os.Parcel reply, final int flag) throws android.os.RemoteException {
            final String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_regisiterScanPay: {
                    data.enforceInterface(descriptor);
                    // The map is read with the class loader of this Stub's class, which is used to
                    // create any Parcelable or Serializable values it contains.
                    final java.util.Map _arg0 = data.readHashMap(this.getClass().getClassLoader());
                    // The callback arrives as a binder and is wrapped by
                    // IScan2PayCallback.Stub.asInterface. That gives a Proxy for a remote client,
                    // or null if the client sent none.
                    final com.alipay.zoloz.scan2pay.service.IScan2PayCallback _arg1 = IScan2PayCallback.Stub.asInterface(data.readStrongBinder());
                    this.regisiterScanPay(_arg0, _arg1);
                    // Both service calls are two-way, so each reply carries the no-exception
                    // marker that the Proxy's readException expects.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterScanPay: {
                    data.enforceInterface(descriptor);
                    // Only the callback binder is sent for unregistration; no map comes with it.
                    final IScan2PayCallback _arg0 = IScan2PayCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterScanPay(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the three handled above fall through to the Binder base class
            // handling.
            return super.onTransact(code, data, reply, flag);
        }

        /**
         * Proxy
         */
        @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
        private static class Proxy implements IScan2PayService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IScan2PayService.Stub.DESCRIPTOR;
            }

            @Override
            public void regisiterScanPay(final java.util.Map metaInfo, final IScan2PayCallback callback) throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeMap must come before the callback binder, because onTransact reads the
                    // map first.
                    _data.writeMap(metaInfo);
                    {
                        // A null callback is sent as a null binder.
                        _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    }
                    // Flag 0 blocks until the implementation returns, and readException then
                    // rethrows any exception it reported.
                    mRemote.transact(Stub.TRANSACTION_regisiterScanPay, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterScanPay(final IScan2PayCallback callback) throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    {
                        _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    }
                    mRemote.transact(Stub.TRANSACTION_unregisterScanPay, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    // 注册
    void regisiterScanPay(Map metaInfo, IScan2PayCallback callback) throws RemoteException;

    // 注销
    void unregisterScanPay(IScan2PayCallback callback) throws RemoteException;
}
