/*
 * Defines a Binder interface that delivers GeneralResponse results and event maps across
 * processes, as a Stub and Proxy pair. The holder of an IBinder calls asInterface and gets either
 * the local object or a Proxy. The Proxy packs each call into a Parcel and transacts;
 * Stub.onTransact on the receiving side unpacks it and calls the implementation. Both ends must
 * agree on the descriptor and the transaction codes.
 */
package com.alipay.zoloz.smile2pay.general;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(Product = "接入层", BundleName = "iot-framework-zolozapi", Level = "lib", ExportJarName = "api")
public interface IGeneralCallback extends IInterface {
    void onResponse(GeneralResponse response) throws RemoteException;


    void onEvent(Map map) throws RemoteException;

    @MpaasClassInfo(Product = "接入层", BundleName = "iot-framework-zolozapi", Level = "lib", ExportJarName = "api")
    abstract class Stub extends Binder implements IGeneralCallback {
        /**
         * Interface token that Proxy writes and enforceInterface checks; both ends must use the
         * same string or the check rejects the call.
         */
        private static final String DESCRIPTOR = "com.alipay.zoloz.smile2pay.general.IGeneralCallback";

        /**
         * Transaction codes depend on position: onResponse is the first call code and onEvent the
         * one after it, and both ends must use the same numbering.
         */
        static final int TRANSACTION_onResponse = (IBinder.FIRST_CALL_TRANSACTION);

        static final int TRANSACTION_onEvent = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IGeneralCallback interface,
         * generating a proxy if needed.
         */
        public static IGeneralCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // When the binder lives in the same process, queryLocalInterface returns the Stub
            // itself and calls go straight through without packing; otherwise a Proxy wraps the
            // binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IGeneralCallback))) {
                return ((IGeneralCallback) iin);
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with this interface's token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResponse: {
                    data.enforceInterface(DESCRIPTOR);
                    GeneralResponse response;
                    // A leading 0 marks a null response and 1 means a GeneralResponse follows,
                    // matching what Proxy.onResponse writes.
                    if ((0 != data.readInt())) {
                        response = GeneralResponse.CREATOR.createFromParcel(data);
                    } else {
                        response = null;
                    }
                    onResponse(response);
                    // Writing no exception lets the caller's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // The loader of the concrete Stub subclass resolves the classes of values
                    // inside the event map.
                    ClassLoader classLoader = this.getClass().getClassLoader();
                    Map map = data.readHashMap(classLoader);
                    onEvent(map);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Any other code goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @MpaasClassInfo(Product = "接入层", BundleName = "iot-framework-zolozapi", Level = "lib", ExportJarName = "api")
        private static class Proxy implements IGeneralCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onResponse(GeneralResponse response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((response != null)) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes the call synchronous, so the calling thread waits until the
                    // remote onResponse returns.
                    mRemote.transact(Stub.TRANSACTION_onResponse, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onEvent(Map map) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Unlike onResponse, no presence int is written here; writeMap encodes a null
                    // map itself.
                    _data.writeMap(map);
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
