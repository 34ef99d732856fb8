/*
 * Defines a Binder IPC contract with three calls. Each call sends an action string and a message
 * string; two of them also pass an IServiceCallback binder, and two return a string. A caller
 * turns an IBinder into this interface through Stub.asInterface, which gives the local object
 * in-process or a Proxy otherwise. The Proxy writes the arguments into a Parcel and transacts, and
 * the remote Stub.onTransact reads them back in the same order and dispatches to the implementing
 * subclass. The write order in each Proxy method must match the read order in its onTransact case,
 * and the transaction codes must agree on both sides.
 */
package com.alipay.iot.audio.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public interface IContentService extends IInterface {
    /**
     * Server-side base class: a service subclasses Stub and implements the three methods, and
     * incoming transactions reach them through onTransact.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    public static abstract class Stub extends Binder implements IContentService {
        /**
         * Every Proxy call writes this token first, and each onTransact case checks it with
         * enforceInterface, which throws if the token differs.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.audio.api.IContentService";
        /**
         * These codes must match both the literal codes Proxy passes to transact and the case
         * labels in onTransact.
         */
        static final int TRANSACTION_invoke = 1;
        static final int TRANSACTION_syncInvoke = 2;
        static final int TRANSACTION_syncInvokeWithCallback = 3;

        /**
         * Client-side implementation that forwards each call across the binder held in remote.
         */
        @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
        static class Proxy implements IContentService {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void invoke(String action, String msg, IServiceCallback callback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeString(action);
                    obtain.writeString(msg);
                    // A null callback travels as a null binder; on the receiving side
                    // Stub.asInterface turns it back into null, so the implementation sees null.
                    obtain.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes this a two-way call: although invoke returns nothing, the
                    // caller blocks until the remote side has written its reply.
                    this.remote.transact(1, obtain, obtain2, 0);
                    // Rethrows an exception the remote side reported in the reply header;
                    // writeNoException on the other side is the no-error case.
                    obtain2.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public String syncInvoke(String action, String msg) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeString(action);
                    obtain.writeString(msg);
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    // The reply holds the exception header first and then the result, matching the
                    // writeNoException then writeString order in onTransact case 2.
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public String syncInvokeWithCallback(String action, String msg, IServiceCallback callback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeString(action);
                    obtain.writeString(msg);
                    // The binder is written after the two strings, the order onTransact case 3
                    // reads them in.
                    obtain.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can find it for same-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out. If queryLocalInterface finds an IContentService attached under
         * DESCRIPTOR, that object is returned directly and calls skip marshalling; otherwise a new
         * Proxy wraps the binder.
         */
        public static IContentService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IContentService)) ? new Proxy(iBinder) : (IContentService) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so action and msg are read before
                    // the callback binder, mirroring Proxy.invoke.
                    invoke(data.readString(), data.readString(), IServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    // Reached only when the implementation returns without throwing.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_syncInvoke /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    String syncInvoke = syncInvoke(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(syncInvoke);
                    return true;
                case TRANSACTION_syncInvokeWithCallback /*3*/:
                    data.enforceInterface(DESCRIPTOR);
                    String syncInvokeWithCallback = syncInvokeWithCallback(data.readString(), data.readString(), IServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeString(syncInvokeWithCallback);
                    return true;
                // This code is answered with the descriptor string alone, without checking an
                // interface token.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void invoke(String action, String msg, IServiceCallback callback) throws RemoteException;

    String syncInvoke(String action, String msg) throws RemoteException;

    String syncInvokeWithCallback(String action, String msg, IServiceCallback callback) throws RemoteException;
}
