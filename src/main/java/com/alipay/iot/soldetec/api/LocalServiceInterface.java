/*
 * Defines a five-call binder contract, marshalled by hand in both directions. Each Proxy method
 * opens a parcel with the interface token and writes its arguments in a fixed order. call then
 * transacts synchronously and rethrows any exception the remote side reported. Stub.onTransact
 * checks the token, dispatches on the call code, reads the arguments in the same order and writes
 * a no-exception header. The per-method write order in Proxy and read order in onTransact must
 * stay identical. readBundle and writeBundle give both sides one null-flag format for bundles.
 */
package com.alipay.iot.soldetec.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.iot.soldetec.api.service.LocalServiceCallback;

/**
 * Binder contract of a LocalService (a partner app's, or this app's SoldeTecLocalService): the bus
 * registers its LocalServiceCallback and runs, dismisses and preloads components through it.
 */
public interface LocalServiceInterface extends IInterface {
    void registerListener(LocalServiceCallback callback) throws RemoteException;

    void unregisterListener(LocalServiceCallback callback) throws RemoteException;

    void localService(String componentId, Bundle param, String subscribeId, Bundle params) throws RemoteException;

    void onDismiss(String componentId, Bundle param, String subscribeId) throws RemoteException;

    void onPreload(String componentId, Bundle params, Bundle extInfo, String subscribeId) throws RemoteException;

    abstract class Stub extends Binder implements LocalServiceInterface {
        private static final String DESCRIPTOR = "com.alipay.iot.soldetec.api.LocalServiceInterface";
        /**
         * The five codes are consecutive. The range check in onTransact depends on that, so a new
         * method needs the next code after onPreload and a wider upper bound there.
         */
        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_localService = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onDismiss = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onPreload = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static LocalServiceInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof LocalServiceInterface ? (LocalServiceInterface) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the five calls, such as dump or ping, go to Binder's default handling.
            if (code < TRANSACTION_registerListener || code > TRANSACTION_onPreload) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (code == TRANSACTION_registerListener || code == TRANSACTION_unregisterListener) {
                // Both listener calls carry only the callback binder, so they share this read.
                LocalServiceCallback callback = LocalServiceCallback.Stub.asInterface(data.readStrongBinder());
                if (code == TRANSACTION_registerListener) {
                    registerListener(callback);
                } else {
                    unregisterListener(callback);
                }
            } else {
                // All three component calls start with componentId and a bundle. The tails differ:
                // onDismiss reads subscribeId; onPreload reads a second bundle, then subscribeId;
                // localService reads subscribeId, then a second bundle.
                String componentId = data.readString();
                Bundle first = readBundle(data);
                if (code == TRANSACTION_onDismiss) {
                    onDismiss(componentId, first, data.readString());
                } else if (code == TRANSACTION_onPreload) {
                    // extInfo must be read before the trailing string because Proxy.onPreload
                    // writes it in that position.
                    Bundle extInfo = readBundle(data);
                    onPreload(componentId, first, extInfo, data.readString());
                } else {
                    String subscribeId = data.readString();
                    localService(componentId, first, subscribeId, readBundle(data));
                }
            }
            // This header is what Proxy.call's readException consumes. Without it, the caller
            // would misread the reply.
            reply.writeNoException();
            return true;
        }

        /**
         * A flag of 0 gives null with no further bytes consumed. A flag of 1 means a full bundle
         * follows.
         */
        static Bundle readBundle(Parcel data) {
            return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        }

        /**
         * Writes either the flag 1 followed by the bundle, or the flag 0 alone for null. This is
         * the exact counterpart of readBundle.
         */
        static void writeBundle(Parcel data, Bundle bundle) {
            if (bundle != null) {
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
        }

        private static class Proxy implements LocalServiceInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Every outgoing parcel begins with the token that enforceInterface checks on the
             * receiving side.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Flags 0 make transact block until the remote onTransact returns. readException
             * rethrows an exception the remote wrote into the reply. Both parcels are recycled
             * here, so callers must not touch data afterwards.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerListener(LocalServiceCallback callback) throws RemoteException {
                Parcel data = start();
                // A null callback is sent as a null binder rather than skipped, so the parcel
                // layout stays the same.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_registerListener, data);
            }

            @Override
            public void unregisterListener(LocalServiceCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_unregisterListener, data);
            }

            @Override
            public void localService(String componentId, Bundle param, String subscribeId, Bundle params) throws RemoteException {
                Parcel data = start();
                data.writeString(componentId);
                writeBundle(data, param);
                data.writeString(subscribeId);
                writeBundle(data, params);
                call(TRANSACTION_localService, data);
            }

            @Override
            public void onDismiss(String componentId, Bundle param, String subscribeId) throws RemoteException {
                Parcel data = start();
                data.writeString(componentId);
                writeBundle(data, param);
                data.writeString(subscribeId);
                call(TRANSACTION_onDismiss, data);
            }

            @Override
            public void onPreload(String componentId, Bundle params, Bundle extInfo, String subscribeId) throws RemoteException {
                Parcel data = start();
                data.writeString(componentId);
                writeBundle(data, params);
                // Both bundles go before subscribeId, unlike localService, where subscribeId sits
                // between the two bundles.
                writeBundle(data, extInfo);
                data.writeString(subscribeId);
                call(TRANSACTION_onPreload, data);
            }
        }
    }
}
