/*
 * Defines a Binder contract with five methods, plus the Stub and Proxy that marshal them. Four
 * methods pass a result only through the IInitCallback or IServiceCallback binder they carry, and
 * call returns a Bundle directly. Optional Bundles and AppInfo are framed with a presence flag: 1
 * followed by the object, or 0 for null. writeBundle and readBundle produce and consume that frame
 * on both the request and the reply sides. Proxy starts every request with the interface token
 * through start() and sends it through its private call(int, Parcel). That helper recycles the
 * request, and the caller owns the reply it returns. Stub.onTransact range-checks the code,
 * verifies the token once and dispatches. startService and invoke share a single wire layout.
 */
package com.alipay.iot.soldetec.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.iot.soldetec.api.app.AppInfo;
import com.alipay.iot.soldetec.api.service.IInitCallback;
import com.alipay.iot.soldetec.api.service.IServiceCallback;

/**
 * Binder contract of SoldeTecService2, the bus the partner apps call: init, startService,
 * invoke, stopSoldeTecService and the generic call.
 */
public interface IBPaaSService2 extends IInterface {
    void init(Bundle extInfo, IInitCallback initCallback) throws RemoteException;

    void startService(String appId, String serviceCode, AppInfo appInfo, Bundle params, IServiceCallback callback) throws RemoteException;

    void invoke(String componentId, String invokeType, AppInfo appInfo, Bundle params, IServiceCallback callback) throws RemoteException;

    void stopSoldeTecService(String sessionId, String componentId, Bundle params, Bundle extInfo, IServiceCallback callback) throws RemoteException;

    /**
     * The only method with a reply payload. The four void methods send back nothing but the
     * success marker.
     */
    Bundle call(Bundle params) throws RemoteException;

    abstract class Stub extends Binder implements IBPaaSService2 {
        private static final String DESCRIPTOR = "com.alipay.iot.soldetec.api.IBPaaSService2";
        /**
         * The codes run from FIRST_CALL_TRANSACTION (1) to FIRST_CALL_TRANSACTION + 4 (5) without
         * gaps. onTransact relies on this for its range check, and it treats the last code of the
         * range as call.
         */
        static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_startService = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_invoke = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_stopSoldeTecService = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_call = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null, and the Stub itself when its binder was attached in this process.
         * Otherwise it returns a new Proxy around the remote binder.
         */
        public static IBPaaSService2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IBPaaSService2 ? (IBPaaSService2) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the descriptor query without checking a token, as Binder requires for this
            // code.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // A code outside 1..5 goes to Binder's default handling before any token check. Code
            // 6, for example, never reaches the default branch below, which would otherwise run
            // call.
            if (code < TRANSACTION_init || code > TRANSACTION_call) {
                return super.onTransact(code, data, reply, flags);
            }
            // Checked once for all five codes, before the switch, so each case starts reading at
            // its first field. A mismatched token throws SecurityException.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_init: {
                    Bundle extInfo = readBundle(data);
                    init(extInfo, IInitCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                }
                // startService and invoke share one layout: two strings, an AppInfo with presence
                // flag, a Bundle with presence flag, and the callback binder. Only the code
                // decides which method receives the values, matching Proxy.serviceCall.
                case TRANSACTION_startService:
                case TRANSACTION_invoke: {
                    String id = data.readString();
                    String name = data.readString();
                    // A flag of 0 yields null. Any other value is followed by the fields that
                    // AppInfo.writeToParcel wrote.
                    AppInfo appInfo = data.readInt() != 0 ? AppInfo.CREATOR.createFromParcel(data) : null;
                    Bundle params = readBundle(data);
                    IServiceCallback callback = IServiceCallback.Stub.asInterface(data.readStrongBinder());
                    if (code == TRANSACTION_startService) {
                        startService(id, name, appInfo, params, callback);
                    } else {
                        invoke(id, name, appInfo, params, callback);
                    }
                    break;
                }
                case TRANSACTION_stopSoldeTecService: {
                    String sessionId = data.readString();
                    String componentId = data.readString();
                    Bundle params = readBundle(data);
                    Bundle extInfo = readBundle(data);
                    stopSoldeTecService(sessionId, componentId, params, extInfo,
                            IServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                }
                // Only TRANSACTION_call can arrive here, because the range check leaves no other
                // code. It returns early because its reply must carry the Bundle after the success
                // marker.
                default: {
                    Bundle result = call(readBundle(data));
                    reply.writeNoException();
                    writeBundle(reply, result);
                    return true;
                }
            }
            // Common ending for the four void cases: the reply holds only the success marker.
            reply.writeNoException();
            return true;
        }

        /**
         * Reads the presence flag that writeBundle wrote. A 0 gives null, and any other value
         * means the Bundle's parcel form follows.
         */
        static Bundle readBundle(Parcel data) {
            return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        }

        /**
         * Writes 1 followed by the Bundle, or only 0 for null. readBundle expects exactly this
         * pair.
         */
        static void writeBundle(Parcel data, Bundle bundle) {
            if (bundle != null) {
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
        }

        private static class Proxy implements IBPaaSService2 {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends data with blocking flag 0 and returns the reply positioned after its exception
             * header. data is always recycled here, so callers must not reuse it. On success the
             * caller owns the reply and must recycle it. On a failed transaction or a rethrown
             * remote exception, the reply is recycled before the exception propagates.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Each request begins with the token, so the Stub's enforceInterface accepts it.
             */
            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Sends a null callback as a null binder, which the Stub turns back into a null
             * callback.
             */
            private static IBinder binder(IInterface callback) {
                return callback != null ? callback.asBinder() : null;
            }

            /**
             * The write order here must match the shared startService/invoke case in onTransact.
             */
            private void serviceCall(int code, String id, String name, AppInfo appInfo, Bundle params,
                                     IServiceCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeString(id);
                data.writeString(name);
                if (appInfo != null) {
                    data.writeInt(1);
                    appInfo.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                writeBundle(data, params);
                data.writeStrongBinder(binder(callback));
                // The void methods read nothing back, so the reply is recycled as soon as call has
                // checked it for an exception.
                call(code, data).recycle();
            }

            @Override
            public void init(Bundle extInfo, IInitCallback initCallback) throws RemoteException {
                Parcel data = start();
                writeBundle(data, extInfo);
                data.writeStrongBinder(binder(initCallback));
                call(TRANSACTION_init, data).recycle();
            }

            @Override
            public void startService(String appId, String serviceCode, AppInfo appInfo, Bundle params,
                                     IServiceCallback callback) throws RemoteException {
                serviceCall(TRANSACTION_startService, appId, serviceCode, appInfo, params, callback);
            }

            @Override
            public void invoke(String componentId, String invokeType, AppInfo appInfo, Bundle params,
                               IServiceCallback callback) throws RemoteException {
                serviceCall(TRANSACTION_invoke, componentId, invokeType, appInfo, params, callback);
            }

            @Override
            public void stopSoldeTecService(String sessionId, String componentId, Bundle params, Bundle extInfo,
                                            IServiceCallback callback) throws RemoteException {
                // The order is session id, component id, params, extInfo, callback. This is
                // exactly the order onTransact reads them in.
                Parcel data = start();
                data.writeString(sessionId);
                data.writeString(componentId);
                writeBundle(data, params);
                writeBundle(data, extInfo);
                data.writeStrongBinder(binder(callback));
                call(TRANSACTION_stopSoldeTecService, data).recycle();
            }

            @Override
            public Bundle call(Bundle params) throws RemoteException {
                Parcel data = start();
                writeBundle(data, params);
                Parcel reply = call(TRANSACTION_call, data);
                try {
                    // Reads the presence-flagged Bundle that the Stub wrote after the success
                    // marker. The result is null when the service returned null.
                    return readBundle(reply);
                } finally {
                    // This reply belongs to this method, because the call helper only recycles it
                    // on failure.
                    reply.recycle();
                }
            }
        }
    }
}
