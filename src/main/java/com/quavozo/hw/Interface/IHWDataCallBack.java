/*
 * Defines, in the usual AIDL shape, a Binder callback that carries a byte array with a length, or
 * an error string, from one process to another. Stub is the receiving side: it unmarshals incoming
 * transactions and calls the abstract onDataReceived or onError. Proxy is the sending side: each
 * method packs its arguments into a Parcel, makes a blocking transact and rethrows any exception
 * the receiver reported. Both sides must use the same descriptor, transaction codes and argument
 * order, or calls fail the interface check or decode wrong values.
 */
package com.quavozo.hw.Interface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IHWDataCallBack extends IInterface {
    public void onDataReceived(byte[] name, int len) throws RemoteException;
    public void onError(String errstr) throws RemoteException;
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static abstract class Stub extends Binder implements IHWDataCallBack {
        /**
         * Written as the interface token of every Proxy call and checked by enforceInterface on
         * receipt, which throws SecurityException on a mismatch.
         */
        private static final String DESCRIPTOR = "com.quavozo.hw.Interface.IHWDataCallBack";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION shared by Proxy and Stub; renumbering
         * would route a peer's calls to the wrong method.
         */
        public static final int TRANSACTION_onDataReceived = (IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface can return it directly
            // to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder whose local interface is an IHWDataCallBack is
         * returned as is, skipping parceling, and any other binder is wrapped in a Proxy that
         * sends transactions.
         */
        public static IHWDataCallBack asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IHWDataCallBack))) {
                return ((IHWDataCallBack) iin);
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
                // Answers the framework's descriptor query without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onDataReceived: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in the order Proxy.onDataReceived writes: the byte array first, then
                    // the length.
                    byte[] para1 = data.createByteArray();
                    int para2 = data.readInt();
                    this.onDataReceived(para1, para2);
                    // Written only after the handler returns, so the caller's readException sees
                    // success; a handler that throws skips this line.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    String para1 = data.readString();
                    this.onError(para1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
        public static class Proxy implements IHWDataCallBack {
            /**
             * Binder of the receiving Stub; every call below is a transact on it.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote) {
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
            public void onDataReceived(byte[] name, int len) throws RemoteException {
                // Both parcels come from the pool and go back in finally, even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(name);
                    _data.writeInt(len);
                    // Flag 0 makes the call wait for the receiver's onTransact to finish;
                    // readException then rethrows whatever it reported.
                    mRemote.transact(TRANSACTION_onDataReceived, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(String errstr) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null errstr is written as null and readString on the Stub side returns
                    // null.
                    _data.writeString(errstr);
                    mRemote.transact(TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
