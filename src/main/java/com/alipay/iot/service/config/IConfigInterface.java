/*
 * Defines the config service's Binder contract: reading config values for one key or for a list of
 * keys with extra info, subscribing to changes of a key, and registering a source of extra info.
 * The two get calls return no value in their reply and instead carry an IGetConfigCallback binder
 * to the service. Change notices and extra-info requests use the IConfigChangedCallback and
 * IConfigExtraInfoGetterCallback binders the client registers. Stub unpacks each call by
 * transaction code on the service side, and Proxy packs it on the client side in the same argument
 * order.
 */
package com.alipay.iot.service.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;

/** Config service of the device OS service app. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface IConfigInterface extends IInterface {
    void getValue(String key, IGetConfigCallback callback) throws RemoteException;
    void getValuePrecisely(List<String> keys, Map extraInfo, IGetConfigCallback callback) throws RemoteException;
    int registerValueChangedNotification(String key, IConfigChangedCallback callback) throws RemoteException;
    void registerExtraInfoGetter(IConfigExtraInfoGetterCallback callback) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static abstract class Stub extends Binder implements IConfigInterface {
        /**
         * enforceInterface checks this against the token that each Proxy call writes first.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.service.config.IConfigInterface";
        /**
         * Codes 1 to 4 must stay in step with the client's copy of this interface; a mismatch
         * sends a call to a different method, which then reads the Parcel wrongly.
         */
        static final int TRANSACTION_getValue = 1;
        static final int TRANSACTION_getValuePrecisely = 2;
        static final int TRANSACTION_registerValueChangedNotification = 3;
        static final int TRANSACTION_registerExtraInfoGetter = 4;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IConfigInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process callers get the service object itself and skip marshalling.
            if (iin instanceof IConfigInterface) {
                return (IConfigInterface) iin;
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
                case TRANSACTION_getValue: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    // The callback arrives as a raw binder and is wrapped by the callback type's
                    // own asInterface. A null binder sent by the Proxy becomes a null callback,
                    // which getValue receives unchanged.
                    IGetConfigCallback callback = IGetConfigCallback.Stub.asInterface(data.readStrongBinder());
                    this.getValue(key, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getValuePrecisely: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads follow the Proxy's write order: key list, then map, then callback
                    // binder. createStringArrayList gives null when the client sent a null list.
                    List<String> keys = data.createStringArrayList();
                    // Custom value types in the map are rebuilt with the class loader of the
                    // runtime Stub subclass.
                    Map extraInfo = data.readHashMap(getClass().getClassLoader());
                    IGetConfigCallback callback = IGetConfigCallback.Stub.asInterface(data.readStrongBinder());
                    this.getValuePrecisely(keys, extraInfo, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerValueChangedNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    IConfigChangedCallback callback = IConfigChangedCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.registerValueChangedNotification(key, callback);
                    reply.writeNoException();
                    // The int from the implementation goes back to the client as the call's
                    // result.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_registerExtraInfoGetter: {
                    data.enforceInterface(DESCRIPTOR);
                    IConfigExtraInfoGetterCallback callback = IConfigExtraInfoGetterCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerExtraInfoGetter(callback);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        private static class Proxy implements IConfigInterface {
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
            public void getValue(String key, IGetConfigCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    // A null callback is sent as a null binder rather than throwing, so the
                    // service side sees a null callback.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Blocks until the service's getValue returns; no config value comes back in
                    // this reply.
                    this.mRemote.transact(TRANSACTION_getValue, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getValuePrecisely(List<String> keys, Map extraInfo, IGetConfigCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStringList and writeMap each accept null and mark it, so the Stub reads
                    // null back for either.
                    _data.writeStringList(keys);
                    _data.writeMap(extraInfo);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_getValuePrecisely, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int registerValueChangedNotification(String key, IConfigChangedCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_registerValueChangedNotification, _data, _reply, 0);
                    _reply.readException();
                    // The int is read only after readException, so a service-side exception
                    // surfaces instead of being read as the result.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerExtraInfoGetter(IConfigExtraInfoGetterCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_registerExtraInfoGetter, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // The Parcels are recycled even when the call throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
