/*
 * Defines a Binder interface that pushes one Bundle at a time from a service to a client. The
 * Proxy writes the interface token, an int presence flag and the Bundle into a Parcel, then makes
 * a blocking transact call. On the receiving side the Stub checks the token, reads the flag,
 * rebuilds the Bundle or null, and calls report.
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
public interface HIDCallback extends IInterface {

    void report(Bundle bundle) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    abstract class Stub extends Binder implements HIDCallback {
        /**
         * The Proxy sends this code and onTransact matches it, so both sides must use the same
         * value.
         */
        static final int TRANSACTION_report = (IBinder.FIRST_CALL_TRANSACTION + 0);
        private static final String DESCRIPTOR = "com.alipay.iot.iohub.HIDCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * When the binder lives in this process, the local object is returned as-is and calls skip
         * marshalling; otherwise the binder is wrapped in a Proxy. A null binder yields null.
         */
        public static HIDCallback asInterface(IBinder paramIBinder) {
            if (paramIBinder == null) {
                return null;
            }
            IInterface iInterface = paramIBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof HIDCallback) {
                return (HIDCallback) iInterface;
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

                case TRANSACTION_report:
                    // Throws SecurityException when the caller's token differs from DESCRIPTOR, so
                    // a Parcel built for another interface is rejected before any data is read.
                    paramParcel1.enforceInterface(DESCRIPTOR);
                    Bundle bundle;
                    // A flag of 1 means a Bundle follows and 0 means null, which matches the
                    // encoding in Proxy.report.
                    if (0 != paramParcel1.readInt()) {
                        bundle = Bundle.CREATOR.createFromParcel(paramParcel1);
                    } else {
                        bundle = null;
                    }
                    this.report(bundle);
                    paramParcel2.writeNoException();
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        }

        @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
        private static class Proxy implements HIDCallback {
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
            public void report(Bundle bundle) throws RemoteException {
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
                    // Flag 0 makes the call synchronous, so this thread waits until the remote
                    // report returns.
                    mRemote.transact(TRANSACTION_report, parcel1, parcel2, 0);
                    // Rethrows any exception the Stub wrote. The finally block recycles both
                    // Parcels whether or not this throws.
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }
        }
    }
}
