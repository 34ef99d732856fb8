/*
 * Carries one call, a request id and a method string, between processes over Binder. Stub is the
 * receiving side: onTransact checks the interface token, reads the long and then the string, and
 * passes them to onReceiveRequest. Proxy is the calling side and writes the token, the long and
 * the string in that same order, so the two orders must stay matched. asInterface decides which of
 * the two a caller gets.
 */
package com.alipay.iot.iohub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The hub hands the client a request from the POS (its id and payload). */
public interface ITinyCommandRequestListener extends IInterface {
    void onReceiveRequest(long requestId, String method) throws RemoteException;

    abstract class Stub extends Binder implements ITinyCommandRequestListener {
        private static final String DESCRIPTOR = "com.alipay.iot.iohub.ITinyCommandRequestListener";
        /**
         * This is the only call code. Proxy sends it and onTransact accepts it, and any other code
         * goes to Binder's default handling.
         */
        static final int TRANSACTION_call = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITinyCommandRequestListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from the same process yields the Stub itself, so calls skip parceling. A
            // remote binder is wrapped in a Proxy.
            return local instanceof ITinyCommandRequestListener ? (ITinyCommandRequestListener) local : new Proxy(obj);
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
            if (code != TRANSACTION_call) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException if the token that Proxy wrote does not match, before any
            // payload is read.
            data.enforceInterface(DESCRIPTOR);
            long requestId = data.readLong();
            String method = data.readString();
            onReceiveRequest(requestId, method);
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ITinyCommandRequestListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onReceiveRequest(long requestId, String method) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(requestId);
                    data.writeString(method);
                    // Flags 0 makes the call synchronous, so this blocks until the other side's
                    // onTransact returns.
                    remote.transact(TRANSACTION_call, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
