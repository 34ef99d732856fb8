/*
 * Defines a binder callback interface with two one-way messages: one carrying just an optional
 * Bundle and one also carrying a binder id. Stub is the receiving side and decodes each
 * transaction code into onReceive or onReceiveV2. Proxy is the sending side; it writes the
 * interface token, any binder id, a presence flag and the Bundle, then waits for an empty reply
 * holding only the exception header. asInterface returns the in-process object when the binder is
 * local and a Proxy around a remote binder otherwise. The field order written by Proxy must match
 * the order Stub reads.
 */
package com.alipay.iot.framework.okipc.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
public interface IReceiver extends IInterface {

    /**
     * The Bundle may be null; it crosses the process boundary as a zero flag with no Bundle data.
     */
    void onReceive(Bundle args) throws RemoteException;

    /**
     * Carries the binder id ahead of the Bundle so the receiver can tell which source sent it.
     */
    void onReceiveV2(String binderId, Bundle args) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
    abstract class Stub extends Binder implements IReceiver {

        private static final String DESCRIPTOR = "com.alipay.iot.framework.okipc.api.IReceiver";
        static final int TRANSACTION_onReceive = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * Codes are assigned in sequence from FIRST_CALL_TRANSACTION, so both sides must agree on
         * the order; a new method needs the next free code to keep existing codes unchanged.
         */
        static final int TRANSACTION_onReceiveV2 = TRANSACTION_onReceive + 1;

        public Stub() {
            // Attaching the descriptor lets same-process callers get this object directly from
            // asInterface.
            attachInterface(this, DESCRIPTOR);
        }

        public static IReceiver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A match means the receiver lives in this process and calls go straight to it without
            // parcelling.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iInterface != null) && (iInterface instanceof IReceiver)) {
                return (IReceiver) iInterface;
            }
            return new IReceiver.Stub.Proxy(obj);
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
                case TRANSACTION_onReceive: {
                    // Checks the interface token so a transaction meant for another interface
                    // fails before any data is read.
                    data.enforceInterface(DESCRIPTOR);
                    Bundle args = null;
                    if (data.readInt() != 0) {
                        // Read only when the flag was non-zero, mirroring the Proxy writing 1
                        // before a Bundle and 0 for null.
                        args = Bundle.CREATOR.createFromParcel(data);
                    }

                    onReceive(args);
                    // Nothing but the exception header is returned, matching the void method.
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onReceiveV2: {
                    data.enforceInterface(DESCRIPTOR);
                    // The binder id is read before the Bundle flag because Proxy writes them in
                    // that order.
                    String binderId = data.readString();
                    Bundle args = null;
                    if (data.readInt() != 0) {
                        args = Bundle.CREATOR.createFromParcel(data);
                    }

                    onReceiveV2(binderId, args);
                    reply.writeNoException();
                    return true;
                }
            }

            // Codes other than the three handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
        private static class Proxy implements IReceiver {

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
            public void onReceive(Bundle args) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A 1 flag followed by the Bundle, or a lone 0 for null, is the presence
                    // encoding the Stub expects.
                    if (args != null) {
                        _data.writeInt(1);
                        args.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking call rather than a one-way transaction, so
                    // remote exceptions can come back.
                    mRemote.transact(TRANSACTION_onReceive, _data, _reply, 0);
                    // Rethrows an exception recorded by the receiving side; without this it would
                    // be lost.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled whether the call succeeds or throws, returning
                    // them to the pool.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceiveV2(String binderId, Bundle args) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written right after the interface token, before the Bundle flag, matching
                    // the read order in onTransact.
                    _data.writeString(binderId);
                    if (args != null) {
                        _data.writeInt(1);
                        args.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Uses the second code so the Stub dispatches to onReceiveV2 instead of
                    // onReceive.
                    mRemote.transact(TRANSACTION_onReceiveV2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
