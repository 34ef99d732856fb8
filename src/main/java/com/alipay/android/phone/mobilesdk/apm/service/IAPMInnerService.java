/*
 * Binder interface with a Stub for the serving side and a Proxy for callers. The Proxy writes an
 * interface token and a long into a Parcel and transacts; the Stub checks the token, reads the
 * long, calls obtainExtraUsages and writes back a no-exception marker and the list of Bundles.
 * Both sides must use the same descriptor string and transaction code.
 */
package com.alipay.android.phone.mobilesdk.apm.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface IAPMInnerService extends IInterface {
    /**
     * The returned list may be null.
     */
    List<Bundle> obtainExtraUsages(long sedimentSize) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public abstract class Stub extends android.os.Binder implements IAPMInnerService {

        /**
         * First user-defined transaction code; the Proxy sends it and onTransact matches on it.
         */
        static final int TRANSACTION_obtainExtraUsages = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, "com.alipay.android.phone.mobilesdk.apm.service.IAPMInnerService");
        }

        /**
         * Cast an IBinder object into an com.alipay.android.phone.mobilesdk.apm.service.IAPMInnerService interface,
         * generating a proxy if needed.
         */
        public static IAPMInnerService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A caller in the same process gets the local object back and skips parceling; other
            // processes get a Proxy wrapping the binder.
            android.os.IInterface iin = obj.queryLocalInterface("com.alipay.android.phone.mobilesdk.apm.service.IAPMInnerService");
            if (((iin != null) && (iin instanceof IAPMInnerService))) {
                return ((IAPMInnerService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers descriptor queries with the same string passed to attachInterface.
                    reply.writeString("com.alipay.android.phone.mobilesdk.apm.service.IAPMInnerService");
                    return true;
                }
                case TRANSACTION_obtainExtraUsages: {
                    // Throws SecurityException if the caller's token is not this descriptor.
                    data.enforceInterface("com.alipay.android.phone.mobilesdk.apm.service.IAPMInnerService");
                    long _arg0;
                    _arg0 = data.readLong();
                    List<Bundle> _result = this.obtainExtraUsages(_arg0);
                    // Written first so the Proxy's readException finds the no-error marker before
                    // the list.
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
            }
            // Unknown codes fall through to the default Binder handling.
            return super.onTransact(code, data, reply, flags);
        }

        @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
        static class Proxy implements IAPMInnerService {

            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return "com.alipay.android.phone.mobilesdk.apm.service.IAPMInnerService";
            }

            @Override
            public List<Bundle> obtainExtraUsages(long sedimentSize) throws android.os.RemoteException {
                // Both Parcels come from a pool and are returned in the finally block, even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                List<Bundle> _result;
                try {
                    _data.writeInterfaceToken("com.alipay.android.phone.mobilesdk.apm.service.IAPMInnerService");
                    _data.writeLong(sedimentSize);
                    // Flags 0 make the call synchronous; it blocks until the stub has replied.
                    remote.transact(Stub.TRANSACTION_obtainExtraUsages, _data, _reply, 0);
                    _reply.readException();
                    // A null list written by the stub comes back as null here.
                    _result = _reply.createTypedArrayList(Bundle.CREATOR);
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
