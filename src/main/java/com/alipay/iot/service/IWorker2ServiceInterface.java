/*
 * Defines the Binder contract through which a client asks the service app whether it has finished
 * initializing and fetches the binders of its other services, by numeric code or by name. Stub is
 * subclassed on the serving side: its onTransact unpacks each call by transaction code and
 * forwards it to the subclass's methods. A client turns a received IBinder into this interface
 * with Stub.asInterface, which returns the local object in the same process or a Proxy that packs
 * the call into Parcels and sends it with transact. Proxy and Stub must agree on the descriptor,
 * the transaction codes and the order of values in each Parcel.
 */
package com.alipay.iot.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Binder pool of the device OS service app: each service of the app is handed out by code or name. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface IWorker2ServiceInterface extends IInterface {
    boolean isServiceInitSuccess() throws RemoteException;
    IBinder queryBinder(int binderCode) throws RemoteException;
    IBinder queryBinderByName(String binderName) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static abstract class Stub extends Binder implements IWorker2ServiceInterface {
        /**
         * Every Proxy call writes this as its interface token, and enforceInterface in onTransact
         * checks it, so both sides must carry the same string.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.service.IWorker2ServiceInterface";
        /**
         * These codes identify each method on the wire, so client and service builds must use the
         * same numbers; renumbering on one side alone routes calls to the wrong method.
         */
        static final int TRANSACTION_isServiceInitSuccess = 1;
        static final int TRANSACTION_queryBinder = 2;
        static final int TRANSACTION_queryBinderByName = 3;

        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface find
            // it, so in-process callers of asInterface skip Parcel marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IWorker2ServiceInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result means the binder lives in this process; otherwise it belongs to
            // another process and is wrapped in a Proxy. A null binder gives null rather than a
            // Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IWorker2ServiceInterface) {
                return (IWorker2ServiceInterface) iin;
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
                // Answers the framework's descriptor query without reading any arguments.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isServiceInitSuccess: {
                    // Throws SecurityException when the caller's interface token differs from the
                    // descriptor, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isServiceInitSuccess();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false, and the Proxy
                    // reads any non-zero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_queryBinder: {
                    data.enforceInterface(DESCRIPTOR);
                    int binderCode = data.readInt();
                    IBinder _result = this.queryBinder(binderCode);
                    reply.writeNoException();
                    // A null result from queryBinder is written as a null binder and reaches the
                    // client as null.
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_queryBinderByName: {
                    data.enforceInterface(DESCRIPTOR);
                    String binderName = data.readString();
                    IBinder _result = this.queryBinderByName(binderName);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                default:
                    // Unknown codes fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        private static class Proxy implements IWorker2ServiceInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean isServiceInitSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous: the calling thread blocks until the
                    // service's onTransact has filled the reply.
                    this.mRemote.transact(TRANSACTION_isServiceInitSuccess, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply. It must come before
                    // reading the result, because the result follows this header in the reply.
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    // Both Parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder queryBinder(int binderCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(binderCode);
                    this.mRemote.transact(TRANSACTION_queryBinder, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder queryBinderByName(String binderName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(binderName);
                    this.mRemote.transact(TRANSACTION_queryBinderByName, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
