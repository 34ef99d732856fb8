/*
 * Binder interface, written in the shape the Android AIDL tool produces, for delivering booth
 * errors and events across processes. A caller gets an IBoothCallback from an IBinder through
 * Stub.asInterface. Within the same process this is the Stub itself; otherwise it is a Proxy that
 * writes the arguments into a Parcel and sends a one-way transaction. On the receiving side,
 * Stub.onTransact reads the arguments back in the same order and calls the implementing subclass.
 * Both sides must agree on the layout: interface token, int code, the message string for onError
 * only, then an int flag of 1 or 0 telling whether a Bundle follows.
 */
package com.alipay.zoloz.smile2pay.booth;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * descriptor: {@value IBoothCallback.Stub#DESCRIPTOR}<br>
 * TRANSACTION_onError
 * <ul>code: {@value IBoothCallback.Stub#TRANSACTION_onError}</ul>
 * TRANSACTION_onEvent
 * <ul>code: {@value IBoothCallback.Stub#TRANSACTION_onEvent}</ul>
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Product = "接入层", Level = "lib")
public interface IBoothCallback extends IInterface {

    void onError(int code, String message, Bundle extraParams) throws RemoteException;

    void onEvent(int code, Bundle extraParams) throws RemoteException;

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Product = "接入层", Level = "lib")
    static abstract class Stub extends Binder implements IBoothCallback {

        private static final String DESCRIPTOR = "com.alipay.zoloz.smile2pay.booth.IBoothCallback";

        static final int TRANSACTION_onError = 0x01;

        static final int TRANSACTION_onEvent = 0x02;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface return this
            // object directly for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IBoothCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IBoothCallback) {
                return (IBoothCallback) localInterface;
            }

            // Any binder that is not a local IBoothCallback, typically one from another process,
            // is wrapped in a Proxy.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query so the other side can learn which
                    // interface this binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onError: {
                    // Checks the interface token written by writeInterfaceToken; a mismatched
                    // descriptor makes the call throw instead of misreading the data.
                    data.enforceInterface(DESCRIPTOR);
                    final int errorCode = data.readInt();
                    final String errorMsg = data.readString();
                    // A 0 flag means the sender passed a null Bundle; any other value means a
                    // Bundle was written next.
                    final Bundle extraParams = (data.readInt() == 0) ? null : Bundle.CREATOR.createFromParcel(data);
                    onError(errorCode, errorMsg, extraParams);
                    return true;
                }
                case TRANSACTION_onEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    final int eventCode = data.readInt();
                    final Bundle extraParams = (data.readInt() == 0) ? null : Bundle.CREATOR.createFromParcel(data);
                    onEvent(eventCode, extraParams);
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling, which covers the
            // framework's own codes and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Product = "接入层", Level = "lib")
        private static class Proxy implements IBoothCallback {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onError(int errorCode, String errorMsg, Bundle extraParams) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    _data.writeString(errorMsg);
                    if (extraParams != null) {
                        _data.writeInt(1);
                        extraParams.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply makes transact return without waiting for the
                    // remote onError to run, so no result or remote exception comes back to the
                    // caller.
                    mRemote.transact(TRANSACTION_onError, _data, null, FLAG_ONEWAY);
                } finally {
                    // Returns the parcel to the pool whether or not transact threw.
                    _data.recycle();
                }
            }

            @Override
            public void onEvent(int eventCode, Bundle extraParams) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventCode);
                    if (extraParams != null) {
                        _data.writeInt(1);
                        extraParams.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onEvent, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

        }

    }

}
