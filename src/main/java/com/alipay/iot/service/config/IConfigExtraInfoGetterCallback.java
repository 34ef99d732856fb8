/*
 * Lets the config service pull a map of extra info from a client on demand. The client implements
 * onExtraInfoGet in a Stub subclass and registers it. The service calls the method through a
 * Proxy, which sends a request holding only the interface token and reads the returned map from
 * the reply. The map crosses processes through Parcel.writeMap and readHashMap, so its keys and
 * values must be types a Parcel can write.
 */
package com.alipay.iot.service.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/** Asked by the config service for the client's extra info sent with config queries. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface IConfigExtraInfoGetterCallback extends IInterface {
    Map onExtraInfoGet() throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static abstract class Stub extends Binder implements IConfigExtraInfoGetterCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.service.config.IConfigExtraInfoGetterCallback";
        static final int TRANSACTION_onExtraInfoGet = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IConfigExtraInfoGetterCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IConfigExtraInfoGetterCallback) {
                return (IConfigExtraInfoGetterCallback) iin;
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
                case TRANSACTION_onExtraInfoGet: {
                    data.enforceInterface(DESCRIPTOR);
                    Map _result = this.onExtraInfoGet();
                    reply.writeNoException();
                    // writeMap marks a null map so that readHashMap turns it back into null, so a
                    // null answer reaches the caller as null.
                    reply.writeMap(_result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        private static class Proxy implements IConfigExtraInfoGetterCallback {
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
            public Map onExtraInfoGet() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The request carries only the interface token, since the method takes no
                    // arguments.
                    this.mRemote.transact(TRANSACTION_onExtraInfoGet, _data, _reply, 0);
                    _reply.readException();
                    // Values of custom Parcelable types are rebuilt with the Proxy's class loader,
                    // so those classes must be visible to it.
                    return _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
