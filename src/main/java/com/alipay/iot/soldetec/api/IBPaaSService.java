/*
 * Defines a Binder IPC contract with two calls, init and startService. A service-side Stub unpacks
 * incoming parcels, and a client-side Proxy packs outgoing ones. Stub.asInterface chooses between
 * a local object and a Proxy for a given IBinder. Each call writes the interface token first, then
 * its arguments in a fixed order. A nullable Bundle is preceded by an int flag, and a callback is
 * sent as a strong binder. Proxy and onTransact must keep the same field order and transaction
 * codes, or the receiving side reads the wrong values.
 */
package com.alipay.iot.soldetec.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.iot.soldetec.api.service.IInitCallback;
import com.alipay.iot.soldetec.api.service.IServiceCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(Level = "container", Product = "容器", ExportJarName = "api", BundleName = "iot-framework-soldetec")
public interface IBPaaSService extends IInterface {

    @MpaasClassInfo(Level = "container", Product = "容器", ExportJarName = "api", BundleName = "iot-framework-soldetec")
    public abstract static class Stub extends Binder implements IBPaaSService {
        /**
         * This is the interface token. Every Proxy call writes it first, and onTransact checks it
         * with enforceInterface. It is also the key that attachInterface and queryLocalInterface
         * match on.
         */
        private static final java.lang.String DESCRIPTOR = "com.alipay.iot.soldetec.api.IBPaaSService";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on the same
            // binder returns it, which lets asInterface skip the Proxy in-process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.alipay.iot.soldetec.api.IBPaaSService interface,
         * generating a proxy if needed.
         */
        public static com.alipay.iot.soldetec.api.IBPaaSService asInterface(IBinder obj) {
            // A null binder yields null, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // For a same-process binder, the implementation is returned directly and calls skip
            // parceling entirely.
            if (((iin != null) && (iin instanceof com.alipay.iot.soldetec.api.IBPaaSService))) {
                return ((com.alipay.iot.soldetec.api.IBPaaSService) iin);
            }
            // For a remote binder, the binder is wrapped so that each call is marshalled through
            // transact.
            return new com.alipay.iot.soldetec.api.IBPaaSService.Stub.Proxy(obj);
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

                case TRANSACTION_init: {
                    // Rejects a parcel whose leading token is not DESCRIPTOR before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    android.os.Bundle _arg0;
                    // An int flag of 0 means the Proxy sent a null Bundle; any other value means a
                    // Bundle follows in the parcel.
                    if ((0 != data.readInt())) {
                        _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    com.alipay.iot.soldetec.api.service.IInitCallback _arg1;
                    // The callback arrives as a raw binder and is wrapped by IInitCallback's own
                    // Stub, so the implementation can call back to the client.
                    _arg1 = com.alipay.iot.soldetec.api.service.IInitCallback.Stub.asInterface(data.readStrongBinder());
                    this.init(_arg0, _arg1);
                    // Writing no exception marks success, so the Proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_startService: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // The three strings are read in the order the Proxy wrote them: component id,
                    // service code, app version.
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    android.os.Bundle _arg3;
                    if ((0 != data.readInt())) {
                        _arg3 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg3 = null;
                    }
                    com.alipay.iot.soldetec.api.service.IServiceCallback _arg4;
                    _arg4 = com.alipay.iot.soldetec.api.service.IServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.startService(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Transaction codes start at FIRST_CALL_TRANSACTION. The Proxy sends these same constants,
         * so renumbering them changes which case onTransact runs.
         */
        static final int TRANSACTION_init = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_startService = (IBinder.FIRST_CALL_TRANSACTION + 1);

        @MpaasClassInfo(Level = "container", Product = "容器", ExportJarName = "api", BundleName = "iot-framework-soldetec")
        static class Proxy implements com.alipay.iot.soldetec.api.IBPaaSService {
            /**
             * The binder of the remote Stub; every call is sent through its transact.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void init(android.os.Bundle extInfo, com.alipay.iot.soldetec.api.service.IInitCallback initCallback) throws RemoteException {
                // Parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the 1 or 0 null flag that onTransact reads before deciding whether to
                    // unparcel a Bundle.
                    if ((extInfo != null)) {
                        _data.writeInt(1);
                        extInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null callback is sent as a null binder instead of failing.
                    _data.writeStrongBinder((((initCallback != null)) ? (initCallback.asBinder()) : (null)));
                    // Flags of 0 make this a blocking call that waits for the remote onTransact to
                    // finish.
                    mRemote.transact(Stub.TRANSACTION_init, _data, _reply, 0);
                    // Rethrows, on this side, any exception the remote side recorded in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startService(java.lang.String componentFullId, java.lang.String serviceCode, java.lang.String appVersion, android.os.Bundle params, com.alipay.iot.soldetec.api.service.IServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The field order here must stay in step with the reads in onTransact's
                    // startService case.
                    _data.writeString(componentFullId);
                    _data.writeString(serviceCode);
                    _data.writeString(appVersion);
                    if ((params != null)) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_startService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public void init(android.os.Bundle extInfo, com.alipay.iot.soldetec.api.service.IInitCallback initCallback) throws RemoteException;

    public void startService(java.lang.String componentFullId, java.lang.String serviceCode, java.lang.String appVersion, android.os.Bundle params, com.alipay.iot.soldetec.api.service.IServiceCallback callback) throws RemoteException;
}
