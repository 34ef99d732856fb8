/*
 * Defines the binder contract for an update service with twelve calls: register and unregister
 * with app and package details, trigger an update check or a download from a URL, set and read
 * automatic download and install, and attach or detach listeners. A client calls asInterface on
 * the service binder and uses the returned Proxy, which writes each call's arguments into a parcel
 * in a fixed order and waits for the reply. The service subclasses Stub, whose onTransact reads
 * the arguments back in that same order and writes the result. Listeners travel as binders, so the
 * service later calls back into the client through the listener's own Stub and Proxy.
 */
package com.alipay.iot.api.fota;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

/** FOTA service of the device OS service app (binder pool code 1010). */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface FOTAManagerInterface extends IInterface {
    /**
     * Sends five strings in this order. The int is whatever the service's register returns;
     * nothing in this contract interprets it.
     */
    int register(String appid, String packageName, String version, String extra, String downloadPath) throws RemoteException;
    int unregister(String appid, String packageName) throws RemoteException;
    void checkUpdate() throws RemoteException;
    /**
     * Passes the listener as a binder so the service can call it later. A null listener is sent as
     * a null binder and reaches the service as null.
     */
    void registerOtaProcessNotification(String appId, IFOTAUpdateInfoListener listener) throws RemoteException;
    void unregisterOtaProcessNotification(String appId) throws RemoteException;
    /**
     * The boolean travels as int 1 or 0, and the int result comes back unchanged from the service.
     */
    int setOtaAutoDownload(String appId, boolean auto) throws RemoteException;
    int setOtaAutoInstall(String appId, boolean auto) throws RemoteException;
    /**
     * Takes no app id, unlike the setters. The answer comes back as an int, where nonzero means
     * true.
     */
    boolean getOtaAutoDownload() throws RemoteException;
    boolean getOtaAutoInstall() throws RemoteException;
    /**
     * Argument order is URL first, then app id. The other methods that take an app id put it
     * first.
     */
    int startFotaAppDownload(String downloadUrl, String appId) throws RemoteException;
    /**
     * Keyed by the package pair; unregisterOtaDownloadListener takes the same two names and no
     * listener.
     */
    int registerOtaDownloadListener(String packageName, String callerPackageName, IDownloadStateListener listener) throws RemoteException;
    int unregisterOtaDownloadListener(String packageName, String callerPackageName) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static abstract class Stub extends Binder implements FOTAManagerInterface {
        /**
         * Every Proxy call writes this string as the interface token, and every method case in
         * Stub checks it with enforceInterface, so both sides must use the identical string.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.api.fota.FOTAManagerInterface";
        /**
         * Codes 1 to 12 are the wire contract. Renumbering or reordering them makes a peer built
         * with the old numbers land on a different method.
         */
        static final int TRANSACTION_register = 1;
        static final int TRANSACTION_unregister = 2;
        static final int TRANSACTION_checkUpdate = 3;
        static final int TRANSACTION_registerOtaProcessNotification = 4;
        static final int TRANSACTION_unregisterOtaProcessNotification = 5;
        static final int TRANSACTION_setOtaAutoDownload = 6;
        static final int TRANSACTION_setOtaAutoInstall = 7;
        static final int TRANSACTION_getOtaAutoDownload = 8;
        static final int TRANSACTION_getOtaAutoInstall = 9;
        static final int TRANSACTION_startFotaAppDownload = 10;
        static final int TRANSACTION_registerOtaDownloadListener = 11;
        static final int TRANSACTION_unregisterOtaDownloadListener = 12;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and the local Stub when one is registered in this
         * process under DESCRIPTOR. Otherwise it wraps the binder in a new Proxy.
         */
        public static FOTAManagerInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof FOTAManagerInterface) {
                return (FOTAManagerInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each method case checks the token, reads arguments in the order the matching Proxy
            // wrote them, and calls the implementation. It then writes the no-exception header
            // before any result, because Proxy reads the header first.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_register: {
                    data.enforceInterface(DESCRIPTOR);
                    // The read order must match Proxy.register's write order exactly. All five
                    // values are strings, so swapping two lines would silently swap their values.
                    String appid = data.readString();
                    String packageName = data.readString();
                    String version = data.readString();
                    String extra = data.readString();
                    String downloadPath = data.readString();
                    int _result = this.register(appid, packageName, version, extra, downloadPath);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_unregister: {
                    data.enforceInterface(DESCRIPTOR);
                    String appid = data.readString();
                    String packageName = data.readString();
                    int _result = this.unregister(appid, packageName);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_checkUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    this.checkUpdate();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerOtaProcessNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    String appId = data.readString();
                    // readStrongBinder yields the caller's listener binder. asInterface turns it
                    // into a Proxy, or into the local listener if caller and service share a
                    // process, or into null if a null binder was sent.
                    IFOTAUpdateInfoListener listener = IFOTAUpdateInfoListener.Stub.asInterface(data.readStrongBinder());
                    this.registerOtaProcessNotification(appId, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterOtaProcessNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    String appId = data.readString();
                    this.unregisterOtaProcessNotification(appId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOtaAutoDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    String appId = data.readString();
                    // Any nonzero int reads as true; Proxy sends 1 or 0.
                    boolean auto = data.readInt() != 0;
                    int _result = this.setOtaAutoDownload(appId, auto);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setOtaAutoInstall: {
                    data.enforceInterface(DESCRIPTOR);
                    String appId = data.readString();
                    boolean auto = data.readInt() != 0;
                    int _result = this.setOtaAutoInstall(appId, auto);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getOtaAutoDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getOtaAutoDownload();
                    reply.writeNoException();
                    // The boolean is sent as 1 or 0, after the no-exception header.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getOtaAutoInstall: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getOtaAutoInstall();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_startFotaAppDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    // The URL is read before the app id, the order in which
                    // Proxy.startFotaAppDownload writes them.
                    String downloadUrl = data.readString();
                    String appId = data.readString();
                    int _result = this.startFotaAppDownload(downloadUrl, appId);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_registerOtaDownloadListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    String callerPackageName = data.readString();
                    // Unwraps the download listener the same way as in
                    // registerOtaProcessNotification.
                    IDownloadStateListener listener = IDownloadStateListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.registerOtaDownloadListener(packageName, callerPackageName, listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_unregisterOtaDownloadListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    String callerPackageName = data.readString();
                    int _result = this.unregisterOtaDownloadListener(packageName, callerPackageName);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default:
                    // Codes not listed here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        private static class Proxy implements FOTAManagerInterface {
            /**
             * The service's binder. Every method here transacts on it, and asBinder hands it out.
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
             * Answers from the constant, without a remote call.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int register(String appid, String packageName, String version, String extra, String downloadPath) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, whether or not
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appid);
                    _data.writeString(packageName);
                    _data.writeString(version);
                    _data.writeString(extra);
                    _data.writeString(downloadPath);
                    // Flags 0 makes this a blocking call that returns once the service's
                    // onTransact has written the reply.
                    this.mRemote.transact(TRANSACTION_register, _data, _reply, 0);
                    // readException must come before readInt. It consumes the header that Stub
                    // wrote and rethrows a remote exception, and only after it is the result int
                    // next in the reply.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int unregister(String appid, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appid);
                    _data.writeString(packageName);
                    this.mRemote.transact(TRANSACTION_unregister, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void checkUpdate() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Even with no result, the call blocks, and readException surfaces any failure
                    // the service reported.
                    this.mRemote.transact(TRANSACTION_checkUpdate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerOtaProcessNotification(String appId, IFOTAUpdateInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    // A null listener is sent as a null binder rather than failing here.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_registerOtaProcessNotification, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterOtaProcessNotification(String appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    this.mRemote.transact(TRANSACTION_unregisterOtaProcessNotification, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setOtaAutoDownload(String appId, boolean auto) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    // Encoded as 1 or 0 to match the nonzero test in Stub.
                    _data.writeInt(auto ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setOtaAutoDownload, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setOtaAutoInstall(String appId, boolean auto) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeInt(auto ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setOtaAutoInstall, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getOtaAutoDownload() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getOtaAutoDownload, _data, _reply, 0);
                    _reply.readException();
                    // Nonzero is true, mirroring the 1 or 0 that Stub writes.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getOtaAutoInstall() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getOtaAutoInstall, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int startFotaAppDownload(String downloadUrl, String appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The URL goes before the app id, matching the Stub's read order.
                    _data.writeString(downloadUrl);
                    _data.writeString(appId);
                    this.mRemote.transact(TRANSACTION_startFotaAppDownload, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int registerOtaDownloadListener(String packageName, String callerPackageName, IDownloadStateListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(callerPackageName);
                    // The service receives the listener's binder. For a listener implemented by a
                    // Stub, asBinder returns the Stub itself.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_registerOtaDownloadListener, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int unregisterOtaDownloadListener(String packageName, String callerPackageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(callerPackageName);
                    this.mRemote.transact(TRANSACTION_unregisterOtaDownloadListener, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
