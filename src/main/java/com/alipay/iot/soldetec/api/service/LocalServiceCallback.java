/*
 * Binder contract for the reports a LocalService sends to its listeners. Proxy writes each call as
 * the token, componentId, the payload, then subscribeId, and hands the parcel to call. call sends
 * it, checks for a reported exception and recycles both parcels. Stub.onTransact reverses this on
 * one shared read path. readBundle and writeBundle encode a nullable Bundle as a 0/1 flag followed
 * by its contents, and both sides use them so the layouts stay in step.
 */
package com.alipay.iot.soldetec.api.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder listener a host registers on a LocalService: results (code 1), events (code 2) and
 * shown components (code 3).
 */
public interface LocalServiceCallback extends IInterface {

    void onResult(String componentId, Bundle result, String subscribeId) throws RemoteException;

    void onEvent(String componentId, EventMessage message, Bundle extInfo, String subscribeId) throws RemoteException;

    void onCompShow(String componentId, Bundle extInfo, String subscribeId) throws RemoteException;

    abstract class Stub extends Binder implements LocalServiceCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.soldetec.api.service.LocalServiceCallback";
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onCompShow = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder belongs to this process, so no parceling
         * happens; otherwise it wraps the binder in a Proxy.
         */
        public static LocalServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof LocalServiceCallback ? (LocalServiceCallback) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Handled before the range check because INTERFACE_TRANSACTION is not one of this
            // interface's three codes.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Relies on the three codes being consecutive: anything below onResult or above
            // onCompShow goes to Binder. Adding a method means widening this range and the
            // branches below.
            if (code < TRANSACTION_onResult || code > TRANSACTION_onCompShow) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String componentId = data.readString();
            // onEvent has its own layout: the EventMessage flag and body, then the Bundle, then
            // subscribeId.
            if (code == TRANSACTION_onEvent) {
                EventMessage message = data.readInt() != 0 ? EventMessage.CREATOR.createFromParcel(data) : null;
                Bundle extInfo = readBundle(data);
                // subscribeId is read last, after message and extInfo are read into locals, which
                // matches the order Proxy writes them.
                onEvent(componentId, message, extInfo, data.readString());
            } else {
                // onResult and onCompShow share one layout (componentId, Bundle, subscribeId), so
                // these reads serve both and only the dispatch depends on the code.
                Bundle bundle = readBundle(data);
                String subscribeId = data.readString();
                if (code == TRANSACTION_onResult) {
                    onResult(componentId, bundle, subscribeId);
                } else {
                    onCompShow(componentId, bundle, subscribeId);
                }
            }
            reply.writeNoException();
            return true;
        }

        static Bundle readBundle(Parcel data) {
            // For example, the bytes 0 give null, and 1 followed by bundle data gives that Bundle.
            return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        }

        static void writeBundle(Parcel data, Bundle bundle) {
            if (bundle != null) {
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
        }

        private static class Proxy implements LocalServiceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Takes ownership of data and recycles it with reply. A caller must not use data after
             * call returns or throws.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    // Rethrows, in this process, an exception the listener reported, so broadcast
                    // in LocalService sees it as a failed delivery.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResult(String componentId, Bundle result, String subscribeId) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(componentId);
                writeBundle(data, result);
                data.writeString(subscribeId);
                call(TRANSACTION_onResult, data);
            }

            @Override
            public void onEvent(String componentId, EventMessage message, Bundle extInfo, String subscribeId) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(componentId);
                // The same 0/1 flag scheme as writeBundle, written inline because EventMessage is
                // not a Bundle.
                if (message != null) {
                    data.writeInt(1);
                    message.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                writeBundle(data, extInfo);
                data.writeString(subscribeId);
                call(TRANSACTION_onEvent, data);
            }

            @Override
            public void onCompShow(String componentId, Bundle extInfo, String subscribeId) throws RemoteException {
                // Writes the same layout as onResult and differs only in the transaction code,
                // which is how Stub tells the two apart.
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(componentId);
                writeBundle(data, extInfo);
                data.writeString(subscribeId);
                call(TRANSACTION_onCompShow, data);
            }
        }
    }
}
