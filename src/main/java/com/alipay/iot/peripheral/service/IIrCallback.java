/*
 * Defines a single-method binder callback through which a remote service delivers an event code
 * and an optional Bundle to a client. Stub.asInterface picks the local implementation or wraps the
 * binder in a Proxy. The Proxy writes the code, a presence flag and the Bundle, then sends the
 * Parcel one-way. Stub.onTransact reads these back in the same order before calling onEvent.
 */
package com.alipay.iot.peripheral.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface IIrCallback extends IInterface {
    /**
     * data may be null, and a null Bundle is delivered as null.
     */
    void onEvent(int code, Bundle data) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    abstract class Stub extends Binder implements IIrCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.peripheral.service.IIrCallback";
        static final int TRANSACTION_onEvent = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Uses the same lookup as the other callbacks. A null binder gives null, an in-process
         * IIrCallback is returned directly, and otherwise a Proxy wraps the binder.
         */
        public static IIrCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                return ((iInterface == null) || !(iInterface instanceof IIrCallback)) ? new Proxy(binder) : ((IIrCallback) iInterface);
            }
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

                case TRANSACTION_onEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // The event code is read before the flag because Proxy.onEvent writes it
                    // first. For example, onEvent(7, null) arrives as 7 then 0 and is delivered as
                    // (7, null).
                    onEvent(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    return true;
                }

                default: {
                    break;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

        @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
        private static class Proxy implements IIrCallback {
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onEvent(int code, Bundle data) throws RemoteException {
                // The local is named parcel because data is already the Bundle argument.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(code);
                    // The 1 or 0 flag is what onTransact reads to decide whether a Bundle follows.
                    if (data != null) {
                        parcel.writeInt(1);
                        data.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onEvent, parcel, null, FLAG_ONEWAY);
                } finally {
                    // The Parcel is recycled in finally, so it goes back to the pool even if
                    // transact fails.
                    parcel.recycle();
                }
            }
        }
    }
}
