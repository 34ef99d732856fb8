/*
 * Carries the outcome of an init call between processes over Binder. The calling side holds a
 * Proxy that writes the call into a Parcel and sends it. The receiving side's Stub reads the
 * Parcel back in the same order and runs its own onSuccess or onFail. Both sides must agree on
 * DESCRIPTOR and on the transaction numbers, or enforceInterface rejects the call or the wrong
 * method runs.
 */
package com.alipay.iot.soldetec.api.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of IBPaaSService.init: onSuccess (code 1) or onFail (code 2).
 */
public interface IInitCallback extends IInterface {

    void onSuccess() throws RemoteException;

    void onFail(String subCode, String message) throws RemoteException;

    abstract class Stub extends Binder implements IInitCallback {
        /**
         * The interface token written at the start of every call and checked on arrival. If it is
         * changed on one side only, every transaction fails with a SecurityException.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.soldetec.api.service.IInitCallback";
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFail = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the Stub itself when the binder lives in this process, so calls run directly
         * with no parceling. Otherwise it wraps the remote binder in a Proxy.
         */
        public static IInitCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IInitCallback ? (IInitCallback) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFail:
                    data.enforceInterface(DESCRIPTOR);
                    onFail(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IInitCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 make this a two-way call, so the caller blocks until the other
                    // process's onSuccess returns. readException then rethrows any exception that
                    // process reported.
                    remote.transact(TRANSACTION_onSuccess, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFail(String subCode, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(subCode);
                    data.writeString(message);
                    // Same blocking two-way call as onSuccess, with the two strings following the
                    // token.
                    remote.transact(TRANSACTION_onFail, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
