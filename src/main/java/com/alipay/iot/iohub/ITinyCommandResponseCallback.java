/*
 * Delivers the response to an earlier request across processes over Binder, and returns an int
 * from the receiver back to the sender. Proxy writes the interface token, request id, error code
 * and response text. Stub's onTransact reads them in that order, calls onReceiveResponse, then
 * writes a no-exception marker followed by the result. Proxy reads the marker before the int, so
 * both sides must keep this layout.
 */
package com.alipay.iot.iohub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The hub hands the client the POS response to one of its requests. */
public interface ITinyCommandResponseCallback extends IInterface {
    int onReceiveResponse(long requestId, int errorCode, String response) throws RemoteException;

    abstract class Stub extends Binder implements ITinyCommandResponseCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.iohub.ITinyCommandResponseCallback";
        /**
         * The one transaction code this interface handles besides the descriptor query.
         */
        static final int TRANSACTION_call = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITinyCommandResponseCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from the same process resolves to the Stub directly. Any other binder is
            // wrapped in a Proxy that marshals every call.
            return local instanceof ITinyCommandResponseCallback ? (ITinyCommandResponseCallback) local : new Proxy(obj);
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
            data.enforceInterface(DESCRIPTOR);
            long requestId = data.readLong();
            int errorCode = data.readInt();
            String response = data.readString();
            // The result is written only after writeNoException, which matches the
            // readException-then-readInt order in Proxy.
            int result = onReceiveResponse(requestId, errorCode, response);
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }

        private static class Proxy implements ITinyCommandResponseCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int onReceiveResponse(long requestId, int errorCode, String response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(requestId);
                    data.writeInt(errorCode);
                    data.writeString(response);
                    remote.transact(TRANSACTION_call, data, reply, 0);
                    // Rethrows an exception the receiver wrote into the reply. Otherwise the read
                    // position then sits on the result int.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
