/*
 * Carries one Bundle to whatever object implements onReceive behind a binder, using hand-written
 * Binder marshalling. Proxy writes the interface token, a 1/0 presence flag and then the bundle,
 * and transacts one-way. Stub.onTransact checks the token and reads the same layout back.
 * asInterface returns the local object when the binder lives in this process, so same-process
 * calls never build a Parcel.
 */
package com.alipay.iot.soldetec.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder a client of the bus hands over on "connect": the bus pushes topics to it (one-way).
 */
public interface IReceiver extends IInterface {
    void onReceive(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IReceiver {
        private static final String DESCRIPTOR = "com.alipay.iot.soldetec.api.IReceiver";
        /**
         * This is the only call code. Both sides must agree on it, and onTransact passes any other
         * code, except the descriptor query, to Binder's default handling.
         */
        static final int TRANSACTION_onReceive = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IReceiver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from this process yields the Stub itself. A binder from another process
            // gets wrapped in a Proxy that marshals each call.
            return local instanceof IReceiver ? (IReceiver) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code != TRANSACTION_onReceive) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // The leading int is Proxy's null marker. A 0 means the sender passed null and nothing
            // follows; any other value means a bundle follows.
            onReceive(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            return true;
        }

        private static class Proxy implements IReceiver {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onReceive(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY makes transact return without waiting for the receiver. That is
                    // why no reply parcel is passed and nothing from the receiver's onReceive
                    // comes back to the sender.
                    remote.transact(TRANSACTION_onReceive, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }
}
