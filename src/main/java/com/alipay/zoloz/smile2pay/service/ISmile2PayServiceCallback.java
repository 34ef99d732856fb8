/*
 * Defines a Binder callback that carries one untyped map of results from one process to another. A
 * receiver subclasses Stub, whose onTransact unpacks the incoming parcel into a map and passes it
 * to smile2PayResponse. A sender gets an instance from Stub.asInterface, which returns the local
 * object when the binder is in the same process and otherwise wraps it in Proxy. Proxy and Stub
 * must agree on the descriptor token and on transaction code 1. The call is two-way, so the caller
 * waits and sees any exception the receiver reports.
 */
package com.alipay.zoloz.smile2pay.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Level = "lib", Product = "接入层")
public interface ISmile2PayServiceCallback extends IInterface {
    void smile2PayResponse(Map res) throws RemoteException;

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Level = "lib", Product = "接入层")
    abstract class Stub extends Binder implements ISmile2PayServiceCallback {
        /**
         * Proxy and onTransact both use this code, so changing it on one side alone breaks
         * dispatch.
         */
        static final int TRANSACTION_smile2PayResponse = 1;
        private static final String DESCRIPTOR =
                "com.alipay.zoloz.smile2pay.service.ISmile2PayServiceCallback";

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object, so callers in
            // the same process skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISmile2PayServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ISmile2PayServiceCallback) {
                return ((ISmile2PayServiceCallback) iin);
            }
            // The binder is remote, or it is registered under another descriptor, so calls go
            // through transact.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's query for the descriptor, which is used to check
                    // which interface a binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_smile2PayResponse: {
                    // Throws when the parcel's interface token does not match DESCRIPTOR, before
                    // any payload is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The stub's own class loader resolves Parcelable values of custom types
                    // stored in the map.
                    ClassLoader cl = (ClassLoader) this.getClass().getClassLoader();
                    Map _arg0 = data.readHashMap(cl);
                    this.smile2PayResponse(_arg0);
                    // Proxy's readException returns normally only because this no-exception header
                    // is written.
                    reply.writeNoException();
                    return true;
                }
            }
            // Binder handles codes not listed here and returns false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }

        @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Level = "lib", Product = "接入层")
        private static class Proxy implements ISmile2PayServiceCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void smile2PayResponse(Map res) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come before the map so that enforceInterface on the receiving
                    // side accepts the parcel.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(res);
                    // Flags 0 makes the call synchronous, so transact blocks until the receiver's
                    // onTransact returns.
                    mRemote.transact(Stub.TRANSACTION_smile2PayResponse, _data, _reply, 0);
                    // Rethrows on this side any exception the receiver wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
