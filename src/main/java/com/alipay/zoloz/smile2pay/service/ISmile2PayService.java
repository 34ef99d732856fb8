/*
 * Binder contract of the face-payment service, with a Stub to receive calls and a Proxy to send
 * them. Each Proxy method writes the interface token and its arguments into a pooled Parcel,
 * transacts the code for that method and waits. It then reads back any exception and, for the two
 * String getters, the result. Stub.onTransact reads the same fields in the same order and calls
 * the abstract method that a service subclass implements. Callbacks cross as raw binders and are
 * wrapped again on the service side with ISmile2PayServiceCallback.Stub.asInterface.
 */
package com.alipay.zoloz.smile2pay.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.iot.soldetec.api.utils.largeChannel.CameraParams;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * The older binder contract of the face-payment service: verify with results broadcast to the
 * registered ISmile2PayServiceCallback binders.
 */
@MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
public interface ISmile2PayService extends IInterface {
    void zolozInstall(Map attributes) throws RemoteException;

    void zolozUninstall() throws RemoteException;

    String zolozGetMetaInfo(Map info) throws RemoteException;

    String zolozGetMeta() throws RemoteException;

    void zolozVerify(String zimId, Map params) throws RemoteException;

    void zolozAddCallback(ISmile2PayServiceCallback callback) throws RemoteException;

    void zolozRemoveCallback(ISmile2PayServiceCallback callback) throws RemoteException;

    void zolozSendKeyboardInfo(Map info) throws RemoteException;

    void initCamera(CameraParams cameraParams) throws RemoteException;

    void releaseCamera() throws RemoteException;

    @MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
    abstract class Stub extends Binder implements ISmile2PayService {
        /**
         * Interface token checked by enforceInterface on every call, and the key used by
         * attachInterface and queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.alipay.zoloz.smile2pay.service.ISmile2PayService";
        /**
         * Ten codes, offsets 0 through 9 from FIRST_CALL_TRANSACTION in declaration order;
         * inserting or reordering a method shifts the codes, so a peer using the other numbering
         * would call the wrong method.
         */
        static final int TRANSACTION_zolozInstall = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_zolozUninstall = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_zolozGetMetaInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_zolozGetMeta = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_zolozVerify = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_zolozAddCallback = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_zolozRemoveCallback = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_zolozSendKeyboardInfo = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_initCamera = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_releaseCamera = IBinder.FIRST_CALL_TRANSACTION + 9;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface on its binder returns
         * it, which is what lets asInterface skip the Proxy within one process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISmile2PayService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from the same process is the Stub itself and is returned unwrapped, so its
            // calls run directly without parcels; a remote binder gets a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISmile2PayService) {
                return (ISmile2PayService) iin;
            }
            return new Proxy(obj);
        }

        /**
         * The Stub is itself the binder, so the service object can be handed to other processes as
         * is.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query and is answered with
                // the token, without enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_zolozInstall: {
                    data.enforceInterface(DESCRIPTOR);
                    // Maps are read with the class loader of the concrete Stub subclass, which
                    // must be able to load any Parcelable values the caller put in the map.
                    Map attributes = data.readHashMap(getClass().getClassLoader());
                    zolozInstall(attributes);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_zolozUninstall: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments are read beyond the token; the reply carries only the
                    // no-exception marker.
                    zolozUninstall();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_zolozGetMetaInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    Map info = data.readHashMap(getClass().getClassLoader());
                    String _result = zolozGetMetaInfo(info);
                    // writeNoException goes before the result because Proxy calls readException
                    // first and only then readString; swapping them would misread the reply.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_zolozGetMeta: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = zolozGetMeta();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_zolozVerify: {
                    data.enforceInterface(DESCRIPTOR);
                    // zimId is read before params because Proxy.zolozVerify writes them in that
                    // order; a Parcel holds no field names, only positions.
                    String zimId = data.readString();
                    Map params = data.readHashMap(getClass().getClassLoader());
                    zolozVerify(zimId, params);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_zolozAddCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a binder and is wrapped again here, so the service
                    // sees an ISmile2PayServiceCallback whose calls reach the caller's binder.
                    ISmile2PayServiceCallback callback = ISmile2PayServiceCallback.Stub.asInterface(data.readStrongBinder());
                    zolozAddCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_zolozRemoveCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    ISmile2PayServiceCallback callback = ISmile2PayServiceCallback.Stub.asInterface(data.readStrongBinder());
                    zolozRemoveCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_zolozSendKeyboardInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    Map info = data.readHashMap(getClass().getClassLoader());
                    zolozSendKeyboardInfo(info);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_initCamera: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int tells whether a CameraParams follows: non-zero means it is
                    // read through CREATOR and zero means null, matching the 1 or 0 that
                    // Proxy.initCamera writes.
                    CameraParams cameraParams = (0 != data.readInt()) ? CameraParams.CREATOR.createFromParcel(data) : null;
                    initCamera(cameraParams);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_releaseCamera: {
                    data.enforceInterface(DESCRIPTOR);
                    releaseCamera();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder.onTransact, which handles the framework's own
            // codes and otherwise returns false.
            return super.onTransact(code, data, reply, flags);
        }

        @MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
        private static class Proxy implements ISmile2PayService {
            /**
             * The service's binder, on which every call transacts; asBinder hands it back
             * unchanged.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void zolozInstall(Map attributes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Across processes the service receives a HashMap rebuilt from the parcel;
                    // within one process asInterface bypasses the Proxy, and the service gets the
                    // caller's own map object.
                    _data.writeMap(attributes);
                    // Flags 0 make the call synchronous: transact blocks until the service's
                    // zolozInstall has run and its reply is written.
                    mRemote.transact(Stub.TRANSACTION_zolozInstall, _data, _reply, 0);
                    // Throws an exception that the service wrote in place of writeNoException, so
                    // service-side failures surface here.
                    _reply.readException();
                } finally {
                    // Both pooled parcels are recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void zolozUninstall() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_zolozUninstall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String zolozGetMetaInfo(Map info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // _result is declared outside try so that it can be returned after the finally
                // block has recycled the reply it was read from.
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(info);
                    mRemote.transact(Stub.TRANSACTION_zolozGetMetaInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String zolozGetMeta() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the answer comes back as the reply's String after
                    // the exception marker.
                    mRemote.transact(Stub.TRANSACTION_zolozGetMeta, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void zolozVerify(String zimId, Map params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order Stub reads them: token, zimId, then params.
                    _data.writeString(zimId);
                    _data.writeMap(params);
                    mRemote.transact(Stub.TRANSACTION_zolozVerify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void zolozAddCallback(ISmile2PayServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder; otherwise the callback's asBinder
                    // value is sent, which for a Stub created in this process is the Stub itself.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_zolozAddCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void zolozRemoveCallback(ISmile2PayServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encodes the callback just as zolozAddCallback does, with a null binder for a
                    // null callback.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_zolozRemoveCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void zolozSendKeyboardInfo(Map info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Keyboard info travels as a map like the install attributes and needs the
                    // same class loader on the service side.
                    _data.writeMap(info);
                    mRemote.transact(Stub.TRANSACTION_zolozSendKeyboardInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void initCamera(CameraParams cameraParams) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null CameraParams is sent as a single 0; otherwise a 1 is followed by the
                    // object's own fields, with flags 0 passed to writeToParcel.
                    if (cameraParams != null) {
                        _data.writeInt(1);
                        cameraParams.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_initCamera, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void releaseCamera() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_releaseCamera, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
