// Stand-in for the map app's location-provider AIDL interface: one call that answers into the Bundle it gets.
package com.amap.api.service.locationprovider;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILocationProviderService extends IInterface {

    /** Reads the command from the bundle and writes the answer into the same bundle. */
    void processCommand(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements ILocationProviderService {
        private static final String DESCRIPTOR = "com.amap.api.service.locationprovider.ILocationProviderService";
        static final int TRANSACTION_processCommand = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILocationProviderService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ILocationProviderService) {
                return (ILocationProviderService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_processCommand) {
                data.enforceInterface(DESCRIPTOR);
                // A 0 marker gives a new empty Bundle here, where AIDL-generated stubs pass null
                // for a Bundle argument that the caller sends in.
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
                processCommand(bundle);
                reply.writeNoException();
                reply.writeInt(1);
                bundle.writeToParcel(reply, 0);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ILocationProviderService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void processCommand(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null bundle still gets the marker 1 here and then throws in writeToParcel,
                    // where AIDL-generated proxies write the marker 0 for a null Bundle.
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                    remote.transact(TRANSACTION_processCommand, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        bundle.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
