/*
 * Carries scan outcomes across a Binder boundary: either a decoded result string or an error code
 * with a message. The receiving side extends Stub. Stub.asInterface gives the sender either the
 * local object or a Proxy. The Proxy writes the interface token and then the arguments into a
 * Parcel, and Stub.onTransact checks the token and reads them back in the same order. Both calls
 * are sent one-way, so the sender never waits for the receiver and never learns its outcome.
 */
package com.alipay.iot.mapp.scansdk.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product="业务组件")
public abstract interface IScanSDKCallback extends IInterface {
    public abstract void onResult(String result) throws RemoteException;
    public abstract void onError(String errCode, String errMsg) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product="业务组件")
    public abstract static class Stub extends Binder implements IScanSDKCallback {
        /**
         * Both ends must use this exact token: enforceInterface rejects any parcel whose token
         * differs, and INTERFACE_TRANSACTION replies with it.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.mapp.scansdk.api.IScanSDKCallback";
        /**
         * The codes are offsets from FIRST_CALL_TRANSACTION (onResult is +0, onError is +1), and
         * sender and receiver must agree on them; renumbering either side misroutes calls.
         */
        static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface return it directly to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface matches gives that object, with
         * no marshalling. Any other binder gets a freshly created Proxy on every call.
         */
        public static IScanSDKCallback asInterface(IBinder obj) {
            IScanSDKCallback ret;
            if(obj == null) {
                ret = null;
            } else {
                IInterface iInterface = obj.queryLocalInterface(Stub.DESCRIPTOR);
                if(iInterface != null && iInterface instanceof IScanSDKCallback) {
                    ret = (IScanSDKCallback)iInterface;
                } else {
                    ret = new Stub.Proxy(obj);
                }
            }
            return ret;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean ret;
            switch(code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    ret = true;
                    break;
                case TRANSACTION_onResult:
                    data.enforceInterface(DESCRIPTOR);
                    // The string is read in the position where Proxy.onResult wrote it, right
                    // after the token.
                    this.onResult(data.readString());
                    ret = true;
                    break;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates the arguments left to right, so errCode is read first and
                    // errMsg second, matching the write order in Proxy.onError; swapping the
                    // writes would swap the two strings.
                    this.onError(data.readString(), data.readString());
                    ret = true;
                    break;
                default:
                    // Codes this interface does not define fall through to Binder's default
                    // handling.
                    ret = super.onTransact(code, data, reply, flags);
                    break;
            }
            return ret;
        }

        @MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product="业务组件")
        static class Proxy implements IScanSDKCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onResult(String result) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(result);
                    // With FLAG_ONEWAY and a null reply parcel, transact returns without waiting,
                    // and nothing the receiver throws comes back here; only transport failures
                    // surface as RemoteException.
                    this.remote.transact(TRANSACTION_onResult, _data, (Parcel)null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }

            }

            public void onError(String errCode, String errMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(errCode);
                    _data.writeString(errMsg);
                    this.remote.transact(TRANSACTION_onError, _data, (Parcel)null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }

            }
        }
    }
}
