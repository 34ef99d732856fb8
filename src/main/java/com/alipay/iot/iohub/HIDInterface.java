/*
 * Defines the Binder interface a client uses to register HIDCallback listeners, send command
 * Bundles, read an int status and toggle a test flag on a remote service. Each Proxy method packs
 * the interface token and its arguments into a Parcel and makes a blocking transact call under its
 * own code. It then reads back an exception header and, for execute and getStatus, one int. The
 * Stub mirrors this: it checks the token, decodes the same layout, calls the abstract method and
 * writes the reply. Callbacks travel as binders, so the service can call report on them across
 * processes.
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
public interface HIDInterface extends IInterface {
    void register(HIDCallback callback) throws RemoteException;

    void unregister(HIDCallback callback) throws RemoteException;

    int execute(Bundle bundle) throws RemoteException;

    int getStatus() throws RemoteException;

    void setHidTest(boolean isTest) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    abstract class Stub extends Binder implements HIDInterface {
        /**
         * Transaction codes count up from FIRST_CALL_TRANSACTION in declaration order. If one side
         * is renumbered without the other, calls reach the wrong handler.
         */
        static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregister = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_execute = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getStatus = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setHidTest = (IBinder.FIRST_CALL_TRANSACTION + 4);
        private static final String DESCRIPTOR = "com.alipay.iot.iohub.HIDInterface";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same-process callers get the Stub object directly, remote binders are wrapped in a
         * Proxy, and null gives null.
         */
        public static HIDInterface asInterface(IBinder paramIBinder) {
            if (paramIBinder == null) {
                return null;
            }
            IInterface iInterface = paramIBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof HIDInterface) {
                return (HIDInterface) iInterface;
            }

            return new Proxy(paramIBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {

            switch (paramInt1) {
                case INTERFACE_TRANSACTION:
                    paramParcel2.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_register:
                    paramParcel1.enforceInterface(DESCRIPTOR);
                    // The binder is turned back into a HIDCallback: the local object when it is in
                    // the same process, a HIDCallback Proxy otherwise. A null binder reaches
                    // register as null.
                    this.register(HIDCallback.Stub.asInterface(paramParcel1.readStrongBinder()));
                    paramParcel2.writeNoException();
                    return true;

                case TRANSACTION_unregister:
                    paramParcel1.enforceInterface(DESCRIPTOR);
                    // For a remote binder, asInterface builds a new Proxy on every call, so the
                    // object passed here is not the instance that register received. An
                    // implementation can match it to the earlier registration only through
                    // asBinder().
                    this.unregister(HIDCallback.Stub.asInterface(paramParcel1.readStrongBinder()));
                    paramParcel2.writeNoException();
                    return true;

                case TRANSACTION_execute:
                    paramParcel1.enforceInterface(DESCRIPTOR);
                    Bundle bundle;
                    // The Parcel holds 1 followed by a Bundle, or 0 for null, as written by
                    // Proxy.execute.
                    if (0 != paramParcel1.readInt()) {
                        bundle = Bundle.CREATOR.createFromParcel(paramParcel1);
                    } else {
                        bundle = null;
                    }
                    int result = this.execute(bundle);
                    // The exception header is written before the result, matching the Proxy, which
                    // calls readException before readInt.
                    paramParcel2.writeNoException();
                    paramParcel2.writeInt(result);
                    return true;

                case TRANSACTION_getStatus:
                    paramParcel1.enforceInterface(DESCRIPTOR);
                    int status = this.getStatus();
                    paramParcel2.writeNoException();
                    paramParcel2.writeInt(status);
                    return true;
                case TRANSACTION_setHidTest:
                    paramParcel1.enforceInterface(DESCRIPTOR);
                    // Any nonzero int decodes as true, while the Proxy only ever sends 1 or 0.
                    boolean isTest = paramParcel1.readInt() != 0;
                    this.setHidTest(isTest);
                    paramParcel2.writeNoException();
                    return true;
            }
            return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);

        }

        @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
        private static class Proxy implements HIDInterface {
            private IBinder mRemote;

            Proxy(IBinder binder) {
                mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void register(HIDCallback callback) throws RemoteException {
                // Both Parcels come from the pool and are recycled in finally on every path,
                // including when transact or readException throws.
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the Stub turns back into
                    // null.
                    parcel1.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_register, parcel1, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public void unregister(HIDCallback callback) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(DESCRIPTOR);
                    parcel1.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregister, parcel1, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public int execute(Bundle bundle) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(DESCRIPTOR);
                    if (null != bundle) {
                        parcel1.writeInt(1);
                        bundle.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // This call blocks. The result int is read only after readException, so a
                    // remote failure surfaces as an exception instead of a made-up result.
                    mRemote.transact(TRANSACTION_execute, parcel1, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readInt();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getStatus, parcel1, parcel2, 0);
                    parcel2.readException();
                    // Uses the same reply layout as execute: the exception header, then the status
                    // int.
                    return parcel2.readInt();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public void setHidTest(boolean isTest) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                parcel1.writeInterfaceToken(DESCRIPTOR);
                // The boolean is written with writeInt as 1 or 0.
                parcel1.writeInt(isTest ? 1 : 0);
                mRemote.transact(TRANSACTION_setHidTest, parcel1, parcel2, 0);
                parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }
        }
    }

}
