/*
 * Carries one callback, a list of mini-app entries, across a binder. Proxy parcels the list and
 * sends it as transaction 1, and the receiver's Stub subclass gets it back through onTransact.
 * asInterface returns the local Stub in the same process and a Proxy otherwise.
 */
package com.alipay.iot.api.appdistribution;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.iot.api.pojo.TinyAppInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/** Told of the mini apps delivered to the device. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface ITinyAppHandleCallback extends IInterface {
    void onTinyAppUpdated(List<TinyAppInfo> tinyAppInfos) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static abstract class Stub extends Binder implements ITinyAppHandleCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.api.appdistribution.ITinyAppHandleCallback";
        /**
         * This is the only code handled besides the descriptor query; any other code goes to
         * Binder.onTransact.
         */
        static final int TRANSACTION_onTinyAppUpdated = 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface in the same process finds
            // it through queryLocalInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A Stub registered in this process under DESCRIPTOR is returned
         * as is, with no parceling.
         */
        public static ITinyAppHandleCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ITinyAppHandleCallback) {
                return (ITinyAppHandleCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onTinyAppUpdated: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null list written by the Proxy arrives as null, so onTinyAppUpdated can
                    // receive null.
                    List<TinyAppInfo> tinyAppInfos = data.createTypedArrayList(TinyAppInfo.CREATOR);
                    this.onTinyAppUpdated(tinyAppInfos);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        private static class Proxy implements ITinyAppHandleCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onTinyAppUpdated(List<TinyAppInfo> tinyAppInfos) throws RemoteException {
                // The parcels are pooled and returned in finally, even if the call throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(tinyAppInfos);
                    // Flags 0 blocks until the receiver returns. readException then rethrows any
                    // exception it wrote, before the finally block recycles the parcels.
                    this.mRemote.transact(TRANSACTION_onTinyAppUpdated, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
