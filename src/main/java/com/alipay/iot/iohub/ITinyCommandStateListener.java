/*
 * Passes one int state from one process to another over Binder. Proxy writes the interface token
 * and the int, then waits for the reply. Stub's onTransact checks the token, reads the int, calls
 * onStateChange and writes a no-exception marker, which Proxy checks with readException.
 */
package com.alipay.iot.iohub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The hub tells the client of a change of the command channel state. */
public interface ITinyCommandStateListener extends IInterface {
    void onStateChange(int state) throws RemoteException;

    abstract class Stub extends Binder implements ITinyCommandStateListener {
        private static final String DESCRIPTOR = "com.alipay.iot.iohub.ITinyCommandStateListener";
        static final int TRANSACTION_call = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITinyCommandStateListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // Returns the local Stub when the binder lives in this process, so onStateChange runs
            // as a plain call. Otherwise it returns a Proxy.
            return local instanceof ITinyCommandStateListener ? (ITinyCommandStateListener) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's descriptor query without touching the payload.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code != TRANSACTION_call) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects a parcel whose token differs from DESCRIPTOR before the state is read.
            data.enforceInterface(DESCRIPTOR);
            int state = data.readInt();
            onStateChange(state);
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ITinyCommandStateListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStateChange(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(state);
                    // Flags 0 makes this synchronous, so the caller waits for the remote
                    // onStateChange to finish.
                    remote.transact(TRANSACTION_call, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally, so a failed transact still returns both parcels to the
                    // pool.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
