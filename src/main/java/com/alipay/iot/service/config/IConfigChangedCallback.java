/*
 * Carries a single notification, a config key and its new value, from the config service to a
 * client in another process. The client subclasses Stub and passes it when registering. The
 * service wraps the received binder with Stub.asInterface and calls onConfigChanged on it. The
 * Proxy packs the two strings, and the Stub unpacks them in the same order before calling the
 * client's implementation.
 */
package com.alipay.iot.service.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Told when a registered config value changes. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface IConfigChangedCallback extends IInterface {
    void onConfigChanged(String key, String value) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static abstract class Stub extends Binder implements IConfigChangedCallback {
        /**
         * Must equal the token the Proxy writes; enforceInterface rejects calls carrying any
         * other.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.service.config.IConfigChangedCallback";
        static final int TRANSACTION_onConfigChanged = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IConfigChangedCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Inside the registering process the callback is found locally and called directly,
            // without Parcels.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IConfigChangedCallback) {
                return (IConfigChangedCallback) iin;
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
                case TRANSACTION_onConfigChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // The key is read before the value, matching the Proxy's write order; swapping
                    // the order on either side would swap the two strings.
                    String key = data.readString();
                    String value = data.readString();
                    this.onConfigChanged(key, value);
                    // Nothing is returned, but the reply still carries the no-exception marker
                    // that the Proxy's readException expects.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        private static class Proxy implements IConfigChangedCallback {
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
            public void onConfigChanged(String key, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(value);
                    // Flag 0 makes this synchronous, so the calling thread waits until the
                    // client's onConfigChanged has returned.
                    this.mRemote.transact(TRANSACTION_onConfigChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
