/*
 * Binder interface for app distribution requests. It has a service-side Stub, which decodes
 * incoming transactions and calls the implementation, and a client-side Proxy, which encodes each
 * call into a Parcel and sends it. Both sides must agree on the interface token, each method's
 * transaction code, and the order of the values written and read; changing one side only breaks
 * calls. Stub.asInterface hands back the local object when caller and service share a process, and
 * otherwise wraps the binder in a Proxy. Each reply carries an exception status first, then any
 * result.
 */
package com.alipay.iot.api.appdistribution;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.iot.api.pojo.NativeAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfoPro;
import com.alipay.iot.service.config.IConfigChangedCallback;
import com.alipay.iot.service.config.IGetConfigCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/** App distribution service of the device OS service app (binder pool code 1000). */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface AppDistributionInterface extends IInterface {
    /**
     * Through the Proxy, a null tinyAppInfo is sent as a 0 flag and reaches the service as null.
     */
    int reportTinyAppRunState(String appId, TinyAppInfo tinyAppInfo) throws RemoteException;
    int reportTinyAppProRunState(String appId, TinyAppInfoPro tinyAppInfoPro) throws RemoteException;
    /**
     * The callback crosses as a binder, and the service receives it rebuilt through
     * ITinyAppHandleCallback.Stub.asInterface.
     */
    int registerTinyAppHandleCallback(String appId, ITinyAppHandleCallback callback) throws RemoteException;
    int unregisterTinyAppHandle(String appId) throws RemoteException;
    int registerNativeAppHandleCallback(String appId, INativeAppHandleCallback callback) throws RemoteException;
    int unregisterNativeAppHandle(String appId) throws RemoteException;
    /**
     * The list travels as a typed list and is rebuilt on the client with NativeAppInfo.CREATOR.
     */
    List<NativeAppInfo> getDeliveryNativeAppList() throws RemoteException;
    /**
     * Returns nothing. The reply carries only the exception status, so any config value has to
     * reach the caller through callback.
     */
    void getAppDistributionConfig(String key, IGetConfigCallback callback) throws RemoteException;
    void registerDistributionConfigChanged(String key, IConfigChangedCallback callback) throws RemoteException;
    int startApplicationDownload(String version, String url) throws RemoteException;
    int installApplication(String version, String extraData) throws RemoteException;
    /**
     * Both flags travel as ints, autoDownload first and then autoInstall.
     */
    int setAppAutoState(String appId, boolean autoDownload, boolean autoInstall) throws RemoteException;
    boolean getAppAutoDownload() throws RemoteException;
    boolean getAppAutoInstall() throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static abstract class Stub extends Binder implements AppDistributionInterface {
        /**
         * The interface token. Every request writes it first and enforceInterface checks it;
         * asInterface also uses it for the in-process lookup.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.api.appdistribution.AppDistributionInterface";
        /**
         * Codes run from 1 to 14 in declaration order, starting at IBinder.FIRST_CALL_TRANSACTION.
         * The Proxy's transact call and the case here must use the same number for each method.
         */
        static final int TRANSACTION_reportTinyAppRunState = 1;
        static final int TRANSACTION_reportTinyAppProRunState = 2;
        static final int TRANSACTION_registerTinyAppHandleCallback = 3;
        static final int TRANSACTION_unregisterTinyAppHandle = 4;
        static final int TRANSACTION_registerNativeAppHandleCallback = 5;
        static final int TRANSACTION_unregisterNativeAppHandle = 6;
        static final int TRANSACTION_getDeliveryNativeAppList = 7;
        static final int TRANSACTION_getAppDistributionConfig = 8;
        static final int TRANSACTION_registerDistributionConfigChanged = 9;
        static final int TRANSACTION_startApplicationDownload = 10;
        static final int TRANSACTION_installApplication = 11;
        static final int TRANSACTION_setAppAutoState = 12;
        static final int TRANSACTION_getAppAutoDownload = 13;
        static final int TRANSACTION_getAppAutoInstall = 14;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in the same
            // process return it, so asInterface can skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static AppDistributionInterface asInterface(IBinder obj) {
            // A null binder gives null, not a Proxy around null.
            if (obj == null) {
                return null;
            }
            // In the service's own process this returns the Stub itself, so calls run directly
            // without any parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AppDistributionInterface) {
                return (AppDistributionInterface) iin;
            }
            // Any other binder, normally a remote one, is wrapped so that calls go through
            // transact.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // A descriptor query is answered with the token, without an enforceInterface
                // check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_reportTinyAppRunState: {
                    // Reads the token the Proxy wrote first. A different token makes
                    // enforceInterface throw SecurityException before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String appId = data.readString();
                    // A leading int flags presence: 0 means null; anything else means the object
                    // follows. This mirrors the Proxy's writeInt(1) followed by writeToParcel.
                    TinyAppInfo tinyAppInfo = data.readInt() != 0 ? TinyAppInfo.CREATOR.createFromParcel(data) : null;
                    int _result = this.reportTinyAppRunState(appId, tinyAppInfo);
                    // The exception status must come before the result, because the Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_reportTinyAppProRunState: {
                    data.enforceInterface(DESCRIPTOR);
                    String appId = data.readString();
                    TinyAppInfoPro tinyAppInfoPro = data.readInt() != 0 ? TinyAppInfoPro.CREATOR.createFromParcel(data) : null;
                    int _result = this.reportTinyAppProRunState(appId, tinyAppInfoPro);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_registerTinyAppHandleCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String appId = data.readString();
                    // The callback arrives as a binder from readStrongBinder and is turned back
                    // into an ITinyAppHandleCallback through its Stub.asInterface.
                    ITinyAppHandleCallback callback = ITinyAppHandleCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.registerTinyAppHandleCallback(appId, callback);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_unregisterTinyAppHandle: {
                    data.enforceInterface(DESCRIPTOR);
                    String appId = data.readString();
                    int _result = this.unregisterTinyAppHandle(appId);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_registerNativeAppHandleCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String appId = data.readString();
                    // Same callback handling as for tiny apps, using INativeAppHandleCallback.
                    INativeAppHandleCallback callback = INativeAppHandleCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.registerNativeAppHandleCallback(appId, callback);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_unregisterNativeAppHandle: {
                    data.enforceInterface(DESCRIPTOR);
                    String appId = data.readString();
                    int _result = this.unregisterNativeAppHandle(appId);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getDeliveryNativeAppList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<NativeAppInfo> _result = this.getDeliveryNativeAppList();
                    reply.writeNoException();
                    // Matched by createTypedArrayList in the Proxy. A null list is written as a
                    // count of -1 and reads back as null.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getAppDistributionConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    IGetConfigCallback callback = IGetConfigCallback.Stub.asInterface(data.readStrongBinder());
                    // Nothing is written after the exception status, so the caller gets its
                    // answer, if any, only through the callback.
                    this.getAppDistributionConfig(key, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerDistributionConfigChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    IConfigChangedCallback callback = IConfigChangedCallback.Stub.asInterface(data.readStrongBinder());
                    // Like the config request, this replies with only the exception status.
                    this.registerDistributionConfigChanged(key, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startApplicationDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    String version = data.readString();
                    // version is read before url, the order the Proxy writes them.
                    String url = data.readString();
                    int _result = this.startApplicationDownload(version, url);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_installApplication: {
                    data.enforceInterface(DESCRIPTOR);
                    String version = data.readString();
                    String extraData = data.readString();
                    int _result = this.installApplication(version, extraData);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setAppAutoState: {
                    data.enforceInterface(DESCRIPTOR);
                    String appId = data.readString();
                    // Booleans arrive as ints, nonzero meaning true, autoDownload first and then
                    // autoInstall.
                    boolean autoDownload = data.readInt() != 0;
                    boolean autoInstall = data.readInt() != 0;
                    int _result = this.setAppAutoState(appId, autoDownload, autoInstall);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getAppAutoDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getAppAutoDownload();
                    reply.writeNoException();
                    // true is sent as 1 and false as 0. The Proxy reads any nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getAppAutoInstall: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getAppAutoInstall();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                default:
                    // Unknown codes go to Binder.onTransact, which handles the system codes and
                    // returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        private static class Proxy implements AppDistributionInterface {
            /**
             * The remote Stub's binder, which every call goes through.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Not part of the interface; returns the token that every request carries.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int reportTinyAppRunState(String appId, TinyAppInfo tinyAppInfo) throws RemoteException {
                // The Parcels come from a pool. The finally block recycles both on success and on
                // failure, so none is used after recycle.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Token first, then the arguments in exactly the order onTransact reads them.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    if (tinyAppInfo != null) {
                        _data.writeInt(1);
                        tinyAppInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A synchronous call. If the remote process has died, this shows up as a
                    // RemoteException.
                    this.mRemote.transact(TRANSACTION_reportTinyAppRunState, _data, _reply, 0);
                    // Throws the exception the reply reports before the result int is read, so a
                    // failed call returns no value.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int reportTinyAppProRunState(String appId, TinyAppInfoPro tinyAppInfoPro) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    // The presence flag lets the service rebuild null as null, instead of reading
                    // an object that is not there.
                    if (tinyAppInfoPro != null) {
                        _data.writeInt(1);
                        tinyAppInfoPro.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_reportTinyAppProRunState, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int registerTinyAppHandleCallback(String appId, ITinyAppHandleCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_registerTinyAppHandleCallback, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int unregisterTinyAppHandle(String appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    this.mRemote.transact(TRANSACTION_unregisterTinyAppHandle, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int registerNativeAppHandleCallback(String appId, INativeAppHandleCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    // As for tiny apps, a null callback goes over as a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_registerNativeAppHandleCallback, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int unregisterNativeAppHandle(String appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    this.mRemote.transact(TRANSACTION_unregisterNativeAppHandle, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<NativeAppInfo> getDeliveryNativeAppList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getDeliveryNativeAppList, _data, _reply, 0);
                    _reply.readException();
                    // Builds a new list from the reply using NativeAppInfo.CREATOR. It is null
                    // when the service sent a null list.
                    return _reply.createTypedArrayList(NativeAppInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getAppDistributionConfig(String key, IGetConfigCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_getAppDistributionConfig, _data, _reply, 0);
                    // Only the exception status is read, and nothing is returned.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerDistributionConfigChanged(String key, IConfigChangedCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_registerDistributionConfigChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int startApplicationDownload(String version, String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(version);
                    // url follows version, the order onTransact reads them. Swapping the two
                    // writes would swap the values at the service.
                    _data.writeString(url);
                    this.mRemote.transact(TRANSACTION_startApplicationDownload, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int installApplication(String version, String extraData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(version);
                    // extraData follows version, matching the read order in onTransact.
                    _data.writeString(extraData);
                    this.mRemote.transact(TRANSACTION_installApplication, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setAppAutoState(String appId, boolean autoDownload, boolean autoInstall) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    // Booleans go as 1 or 0, autoDownload before autoInstall.
                    _data.writeInt(autoDownload ? 1 : 0);
                    _data.writeInt(autoInstall ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setAppAutoState, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getAppAutoDownload() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getAppAutoDownload, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int reads as true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getAppAutoInstall() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getAppAutoInstall, _data, _reply, 0);
                    _reply.readException();
                    // Decoded the same way as getAppAutoDownload, with nonzero meaning true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
