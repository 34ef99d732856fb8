/*
 * Defines a one-way Binder callback that delivers a Smile2PayResponse from one process to another.
 * Stub.asInterface returns the local object for a binder in the same process and otherwise wraps
 * the binder in Proxy. Proxy flattens the response into a parcel after a presence flag, and
 * Stub.onTransact reverses that before calling onResponse. Because the call is sent with
 * FLAG_ONEWAY, the sender does not wait, gets no reply parcel and never sees an exception thrown
 * by the receiver.
 */
package com.alipay.zoloz.smile2pay.verify;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Level = "lib", Product = "接入层")
public interface IVerifyCallback extends IInterface {
    void onResponse(Smile2PayResponse response) throws RemoteException;

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Level = "lib", Product = "接入层")
    abstract class Stub extends Binder implements IVerifyCallback {
        /**
         * Proxy and onTransact must use the same value.
         */
        static final int TRANSACTION_onResponse = 1;
        private static final String DESCRIPTOR =
                "com.alipay.zoloz.smile2pay.verify.IVerifyCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IVerifyCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local implementation means sender and receiver share a process, so the call needs
            // no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IVerifyCallback) {
                return ((IVerifyCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResponse: {
                    // Throws if the parcel's interface token does not match, before any payload is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    Smile2PayResponse _arg0;
                    // The leading int is a presence flag written by Proxy: 1 means a parceled
                    // response follows, and 0 means the caller passed null.
                    if (0 != data.readInt()) {
                        _arg0 = Smile2PayResponse.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onResponse(_arg0);
                    // No reply is written, because the transaction is one-way and has no reply
                    // parcel.
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Level = "lib", Product = "接入层")
        private static class Proxy implements IVerifyCallback {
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
            public void onResponse(Smile2PayResponse response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // For example, a non-null response is written as token, 1, then its fields,
                    // while null becomes token, 0, which matches the branch in onTransact.
                    if (response != null) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null reply is allowed with FLAG_ONEWAY, and transact returns without
                    // waiting for onResponse to run.
                    mRemote.transact(Stub.TRANSACTION_onResponse, _data, null, FLAG_ONEWAY);
                } finally {
                    // Only one parcel is obtained here, so only that one is recycled.
                    _data.recycle();
                }
            }
        }
    }
}
