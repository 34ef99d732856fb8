/*
 * Carries a feature request's answer and progress events across a binder in the AIDL pattern. Stub
 * receives transactions in the process that implements the callback and dispatches them by code to
 * onResponse or onEvent. Proxy stands in for a remote binder and writes the same arguments, in the
 * same order, under the same codes. asInterface picks between them: the local object when the
 * binder is in this process, otherwise a Proxy. Both sides must agree on the descriptor, the codes
 * and the read/write order of each argument.
 */
package com.alipay.zoloz.smile2pay.feature;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Answer of a feature-database request (load, insert, remove, release, order) and its progress events.
 */
@MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
public interface IFeatureCallback extends IInterface {
    void onResponse(Map response) throws RemoteException;

    void onEvent(int eventCode, String message) throws RemoteException;

    @MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
    abstract class Stub extends Binder implements IFeatureCallback {
        /**
         * The proxy writes this as the interface token and the stub checks it with
         * enforceInterface. It is also the answer to INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.alipay.zoloz.smile2pay.feature.IFeatureCallback";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION. Renumbering them breaks callers built
         * against the old numbers.
         */
        static final int TRANSACTION_onResponse = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface finds it for an
            // in-process caller.
            attachInterface(this, DESCRIPTOR);
        }

        public static IFeatureCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the object is returned as is, so calls go straight to it without
            // parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IFeatureCallback) {
                return (IFeatureCallback) iin;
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
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResponse: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads what Proxy.onResponse wrote with writeMap. The stub's class loader
                    // resolves the classes of the map values.
                    Map response = data.readHashMap(getClass().getClassLoader());
                    onResponse(response);
                    // Writing no exception lets the proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int eventCode = data.readInt();
                    String message = data.readString();
                    onEvent(eventCode, message);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
        private static class Proxy implements IFeatureCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResponse(Map response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(response);
                    // Flag 0 makes a blocking call that returns after the stub has run.
                    // readException then rethrows an exception the remote side wrote.
                    mRemote.transact(Stub.TRANSACTION_onResponse, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // The parcels are recycled in finally, so they go back to the pool even when
                    // transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onEvent(int eventCode, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventCode);
                    _data.writeString(message);
                    mRemote.transact(Stub.TRANSACTION_onEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
