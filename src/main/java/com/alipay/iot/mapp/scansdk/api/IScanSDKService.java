/*
 * Lets a client drive a scanning service in another process over Binder. The client registers a
 * callback together with a parameter map, can unregister it, sets an integer mode, updates
 * parameters, and starts or stops scanning. Stub.asInterface yields either the local
 * implementation or a Proxy. Proxy methods write the token and then the arguments, make a blocking
 * transact call, and rethrow whatever exception the service reported through readException. On the
 * service side, onTransact verifies the token, unpacks the arguments in the same order, calls the
 * abstract method and writes a no-exception marker. The callback travels as a binder and is
 * rewrapped with IScanSDKCallback.Stub.asInterface, so the service reaches the client through
 * one-way calls.
 */
package com.alipay.iot.mapp.scansdk.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product="业务组件")
public abstract interface IScanSDKService extends IInterface {
    public abstract void registerScanService(Map params, IScanSDKCallback callback) throws RemoteException;

    public abstract void unregisterScanService(IScanSDKCallback callback) throws RemoteException;

    public abstract void setQrMode(int mode) throws RemoteException;

    public abstract void setParams(Map params) throws RemoteException;

    public abstract void startScan() throws RemoteException;

    public abstract void stopScan() throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product="业务组件")
    public abstract static class Stub extends Binder implements IScanSDKService {
        private static final String DESCRIPTOR = "com.alipay.iot.mapp.scansdk.api.IScanSDKService";
        /**
         * The six codes run from FIRST_CALL_TRANSACTION + 0 to + 5 in declaration order; Proxy and
         * Stub must use the same numbering.
         */
        static final int TRANSACTION_registerScanService = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterScanService = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setQrMode = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setParams = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_startScan = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_stopScan = (IBinder.FIRST_CALL_TRANSACTION + 5);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IScanSDKService asInterface(IBinder obj) {
            IScanSDKService ret;
            if(obj == null) {
                ret = null;
            } else {
                IInterface iInterface = obj.queryLocalInterface(Stub.DESCRIPTOR);
                if(iInterface != null && iInterface instanceof IScanSDKService) {
                    ret = (IScanSDKService)iInterface;
                } else {
                    // A new Proxy is created on every call when the binder belongs to another
                    // process.
                    ret = new Proxy(obj);
                }
            }
            return ret;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean ret;
            switch(code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    ret = true;
                    break;
                case TRANSACTION_registerScanService:
                    data.enforceInterface(DESCRIPTOR);
                    // readHashMap uses this class's loader to resolve the classes of map values.
                    // The callback binder goes through IScanSDKCallback.Stub.asInterface, so a
                    // null binder arrives as a null callback and a remote one as a one-way proxy.
                    this.registerScanService(data.readHashMap(this.getClass().getClassLoader()), IScanSDKCallback.Stub.asInterface(data.readStrongBinder()));
                    // This marker is what lets _result.readException() in the Proxy return
                    // normally.
                    reply.writeNoException();
                    ret = true;
                    break;
                case TRANSACTION_unregisterScanService:
                    data.enforceInterface(DESCRIPTOR);
                    // asInterface builds a new Proxy for each remote binder, so the callback
                    // received here is not the same object as the one received at registration;
                    // matching the two has to go by asBinder(), not by object identity.
                    this.unregisterScanService(IScanSDKCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    ret = true;
                    break;
                case TRANSACTION_setQrMode:
                    data.enforceInterface(DESCRIPTOR);
                    this.setQrMode(data.readInt());
                    reply.writeNoException();
                    ret = true;
                    break;
                case TRANSACTION_setParams:
                    data.enforceInterface(DESCRIPTOR);
                    this.setParams(data.readHashMap(this.getClass().getClassLoader()));
                    reply.writeNoException();
                    ret = true;
                    break;
                case TRANSACTION_startScan:
                    data.enforceInterface(DESCRIPTOR);
                    this.startScan();
                    reply.writeNoException();
                    ret = true;
                    break;
                case TRANSACTION_stopScan:
                    data.enforceInterface(DESCRIPTOR);
                    this.stopScan();
                    reply.writeNoException();
                    ret = true;
                    break;
                default:
                    // Unrecognised codes fall back to Binder's default handling.
                    ret = super.onTransact(code, data, reply, flags);
                    break;
            }
            return ret;
        }

        @MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product="业务组件")
        static class Proxy implements IScanSDKService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void registerScanService(Map params, IScanSDKCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _result = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeMap accepts null, and the stub's readHashMap then returns null. Values
                    // must be types Parcel can write, otherwise writing them throws a
                    // RuntimeException before any transaction is sent.
                    _data.writeMap(params);
                    // A null callback is sent as a null binder rather than failing on asBinder().
                    _data.writeStrongBinder(callback != null?callback.asBinder():null);
                    // Flags 0 make this call synchronous: it blocks until the service's onTransact
                    // returns and the reply is filled.
                    this.remote.transact(TRANSACTION_registerScanService, _data, _result, 0);
                    // Rethrows on this side any exception the service wrote into the reply; when
                    // the service wrote the no-exception marker, this returns quietly.
                    _result.readException();
                } finally {
                    // Both parcels are recycled in finally, so each one is returned to the pool
                    // even when transact or readException throws.
                    _result.recycle();
                    _data.recycle();
                }

            }

            public void unregisterScanService(IScanSDKCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _result = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null?callback.asBinder():null);
                    this.remote.transact(TRANSACTION_unregisterScanService, _data, _result, 0);
                    _result.readException();
                } finally {
                    _result.recycle();
                    _data.recycle();
                }

            }

            public void setQrMode(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _result = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The mode travels as a plain int, and the service reads it back with readInt.
                    _data.writeInt(mode);
                    this.remote.transact(TRANSACTION_setQrMode, _data, _result, 0);
                    _result.readException();
                } finally {
                    _result.recycle();
                    _data.recycle();
                }

            }

            public void setParams(Map params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _result = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The map is written the same way as in registerScanService, and a null map
                    // also arrives as null.
                    _data.writeMap(params);
                    this.remote.transact(TRANSACTION_setParams, _data, _result, 0);
                    _result.readException();
                } finally {
                    _result.recycle();
                    _data.recycle();
                }

            }

            public void startScan() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _result = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the interface token is sent, because startScan takes no arguments; the
                    // call still blocks for the reply.
                    this.remote.transact(TRANSACTION_startScan, _data, _result, 0);
                    _result.readException();
                } finally {
                    _result.recycle();
                    _data.recycle();
                }

            }

            public void stopScan() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _result = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Like startScan, this sends just the token and waits for the service to
                    // acknowledge.
                    this.remote.transact(TRANSACTION_stopScan, _data, _result, 0);
                    _result.readException();
                } finally {
                    _result.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
