/*
 * Defines a binder contract for a keyboard service with four calls: run a command from a Bundle,
 * register or unregister a KeyboardCallback, and look up a string value by key. Stub is the
 * service side. It tags itself with DESCRIPTOR, and onTransact unpacks each incoming Parcel, calls
 * the matching abstract method and writes the reply. Proxy is the client side: it packs the
 * arguments, sends them under the matching transaction code and reads the result back. asInterface
 * chooses between the local object and a Proxy, so callers see one interface either way.
 */
package com.alipay.iot.iohub;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")

public interface KeyboardInterface extends IInterface {
    /**
     * extras may be null; it is sent as a presence flag followed by the Bundle only when one is
     * given.
     */
    int execute(Bundle extras) throws RemoteException;

    /**
     * The callback travels as a binder, so the service can call back into the caller's process; a
     * null callback is sent as a null binder.
     */
    void register(KeyboardCallback callback) throws RemoteException;

    void unregister(KeyboardCallback callback) throws RemoteException;

    String query(String key) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")

    public abstract class Stub extends Binder implements KeyboardInterface {
        /**
         * Interface token that every Proxy call writes first and enforceInterface checks on the
         * stub side; a mismatch makes the call fail with an exception instead of reaching a
         * method.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.iohub.KeyboardInterface";

        /**
         * Proxy and onTransact must agree on each code, so renumbering one side alone routes calls
         * to the wrong method.
         */
        static final int TRANSACTION_execute = IBinder.FIRST_CALL_TRANSACTION;      //0x0000 0001
        static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION + 1; //0x0000 0002
        static final int TRANSACTION_unregister = IBinder.FIRST_CALL_TRANSACTION + 2;//0x0000 0003
        static final int TRANSACTION_query = IBinder.FIRST_CALL_TRANSACTION + 3;    //0x0000 0004

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface on this binder returns
            // it, which lets asInterface skip the proxy within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        // 同一进程时返回本地的IInterface对象，否则返回代理对象
        public static KeyboardInterface asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof KeyboardInterface) {
                return (KeyboardInterface) iface;
            }
            // Any other binder is treated as remote and wrapped in a Proxy that marshals each call
            // through transact.
            return new KeyboardInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // The standard interface-name query is answered with the descriptor, without a
                // token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_execute: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle extras;
                    // Reads the flag Proxy writes: 0 means null extras, and any other value means
                    // a Bundle follows.
                    if (0 != data.readInt()) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        extras = null;
                    }
                    int _result = this.execute(
                            extras);
                    // writeNoException must come before the result so the Proxy's readException
                    // consumes this header before it reads the int.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_register: {
                    data.enforceInterface(DESCRIPTOR);
                    // The incoming binder is wrapped back into a KeyboardCallback; for a caller in
                    // another process asInterface builds a new proxy object on each call.
                    KeyboardCallback callback = KeyboardCallback.Stub.asInterface(data.readStrongBinder());
                    this.register(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregister: {
                    data.enforceInterface(DESCRIPTOR);
                    KeyboardCallback callback = KeyboardCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregister(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_query: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    String value = this.query(key);
                    reply.writeNoException();
                    reply.writeString(value);
                    return true;
                }

            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")

        private static class Proxy implements KeyboardInterface
        {
            /**
             * Every call is sent through this binder; asBinder also returns it, so the proxy can
             * be handed on as a binder.
             */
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
            public int execute(Bundle extras) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (extras != null) {
                        // The 1/0 flag tells onTransact whether a Bundle follows.
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking two-way call: the thread waits until the
                    // service's onTransact has returned.
                    mRemote.transact(Stub.TRANSACTION_execute, _data, _reply, 0);
                    // Rethrows any exception the service wrote into the reply before the result is
                    // read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void register(KeyboardCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // For a local KeyboardCallback.Stub, asBinder is the stub itself, so the
                    // service receives a binder that calls back into this process.
                    _data.writeStrongBinder((callback != null) ? (callback.asBinder()):null);
                    mRemote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void unregister(KeyboardCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((callback != null) ? (callback.asBinder()):null);
                    mRemote.transact(Stub.TRANSACTION_unregister, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String query(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_query, _data, _reply, 0);
                    _reply.readException();
                    // The string is read before finally recycles the reply; a null written by the
                    // service comes back as null.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
