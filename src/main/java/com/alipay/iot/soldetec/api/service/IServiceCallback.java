/*
 * Sends a service call's response and events from one process to another over Binder. A nullable
 * Parcelable argument travels as an int flag (1 for present, 0 for null) followed by the object's
 * own fields. The Stub reads the flag before deciding whether to build the object. Proxy and Stub
 * must keep the same field order, or a call reads the wrong bytes.
 */
package com.alipay.iot.soldetec.api.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of a SoldeTec service call: the response (code 1) and events (code 2).
 */
public interface IServiceCallback extends IInterface {

    void onResponse(SoldeTecResponse response) throws RemoteException;

    void onEvent(String type, String data, Bundle extInfo) throws RemoteException;

    abstract class Stub extends Binder implements IServiceCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.soldetec.api.service.IServiceCallback";
        static final int TRANSACTION_onResponse = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives the local Stub back when caller and callee share a process, so no parceling
         * happens; otherwise it returns a Proxy over the binder.
         */
        public static IServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IServiceCallback ? (IServiceCallback) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onResponse:
                    data.enforceInterface(DESCRIPTOR);
                    // A flag of 0 yields null without reading further. A flag of 1 lets
                    // SoldeTecResponse.CREATOR read the fields that writeToParcel wrote.
                    onResponse(data.readInt() != 0 ? SoldeTecResponse.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onEvent:
                    data.enforceInterface(DESCRIPTOR);
                    // type and content must be read before the Bundle flag because Proxy.onEvent
                    // writes them first. The stream is type, content, then 1 plus the bundle
                    // bytes, or 0 alone.
                    String type = data.readString();
                    String content = data.readString();
                    onEvent(type, content, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IServiceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResponse(SoldeTecResponse response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the presence flag so the receiving Stub can tell a null response from
                    // an empty one.
                    if (response != null) {
                        data.writeInt(1);
                        response.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Blocks until the remote onResponse returns. An exception raised there comes
                    // back through readException.
                    remote.transact(TRANSACTION_onResponse, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onEvent(String type, String content, Bundle extInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(type);
                    data.writeString(content);
                    // Same flag convention as onResponse: a null extInfo writes only the 0.
                    if (extInfo != null) {
                        data.writeInt(1);
                        extInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Two-way call; the caller waits for the remote onEvent to finish.
                    remote.transact(TRANSACTION_onEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    // The parcels are recycled in finally, so they go back to the pool even if the
                    // transaction fails.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
