/*
 * Binder contract through which a query answer crosses processes: the receiver gets either a map
 * result or an error code with a message. Stub is the receiving end and turns incoming
 * transactions back into onQuery and onError calls on a subclass. Proxy is the sending end: it
 * packs the arguments into a Parcel and transacts them to the remote binder. Both ends must agree
 * on the descriptor string and the two transaction codes.
 */
package com.alipay.zoloz.smile2pay.query;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Answer of an asynchronous query: the result map, or an error code and message.
 */
@MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
public interface IQueryCallback extends IInterface {
    void onQuery(Map result) throws RemoteException;

    void onError(int errorCode, String message) throws RemoteException;

    @MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
    abstract class Stub extends Binder implements IQueryCallback {
        /**
         * Written first into each request and checked by enforceInterface, so a parcel built for
         * another interface is rejected; it is also the key under which attachInterface registers
         * the local object.
         */
        private static final String DESCRIPTOR = "com.alipay.zoloz.smile2pay.query.IQueryCallback";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, 0 for onQuery and 1 for onError; changing
         * either breaks any peer that still uses the other number.
         */
        static final int TRANSACTION_onQuery = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IQueryCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Inside the same process the binder is the Stub itself, so it is returned directly
            // and calls skip parceling; any other binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IQueryCallback) {
                return (IQueryCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onQuery: {
                    data.enforceInterface(DESCRIPTOR);
                    // The map's values are loaded with the class loader of the concrete Stub
                    // subclass, so any Parcelable types inside must be visible to it.
                    Map result = data.readHashMap(getClass().getClassLoader());
                    onQuery(result);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode = data.readInt();
                    String message = data.readString();
                    onError(errorCode, message);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
        private static class Proxy implements IQueryCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onQuery(Map result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(result);
                    // Flags 0 make this a blocking call that returns only after the remote onQuery
                    // finishes; readException then throws any exception the remote side wrote into
                    // the reply.
                    mRemote.transact(Stub.TRANSACTION_onQuery, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels come from a pool and are returned here even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errorCode, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    _data.writeString(message);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
