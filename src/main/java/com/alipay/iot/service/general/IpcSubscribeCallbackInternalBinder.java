/*
 * Delivers one callback, an action string plus a byte payload, across a Binder boundary. The
 * receiving side extends Stub and implements onRecvSubscribeIpcMsg. The sending side gets an
 * instance from Stub.asInterface: if the binder lives in the same process it gets the Stub itself,
 * otherwise it gets the binder wrapped in a Proxy. Proxy writes the interface token, the action
 * and the bytes into a Parcel and makes a blocking transaction. Stub.onTransact checks the token,
 * reads the same fields in the same order and calls the implementation, so both sides must keep
 * that order and the transaction code in step.
 */
package com.alipay.iot.service.general;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Receives the messages of an IPC topic that the client subscribed through IGeneralInterface. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface IpcSubscribeCallbackInternalBinder extends IInterface {
    /**
     * Runs on the Stub side for each incoming transaction. msg can be null, because a null array
     * is written as a null marker and createByteArray reads it back as null.
     */
    void onRecvSubscribeIpcMsg(String action, byte[] msg) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static abstract class Stub extends Binder implements IpcSubscribeCallbackInternalBinder {
        /**
         * Proxy writes this token first in every request, and onTransact rejects a request with a
         * different token. It is also the key that queryLocalInterface looks up, which is what
         * lets asInterface find a same-process Stub.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.service.general.IpcSubscribeCallbackInternalBinder";
        /**
         * Equals IBinder.FIRST_CALL_TRANSACTION. Only this number, not the method name, tells
         * onTransact which method was called, so Proxy and Stub must agree on it.
         */
        static final int TRANSACTION_onRecvSubscribeIpcMsg = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the Stub itself when it was attached in this process,
         * so local calls skip parceling. Otherwise it returns a new Proxy, and each call makes
         * another one.
         */
        public static IpcSubscribeCallbackInternalBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IpcSubscribeCallbackInternalBinder) {
                return (IpcSubscribeCallbackInternalBinder) iin;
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onRecvSubscribeIpcMsg: {
                    // Throws SecurityException when the caller wrote a different token, before any
                    // field is read.
                    data.enforceInterface(DESCRIPTOR);
                    String action = data.readString();
                    byte[] msg = data.createByteArray();
                    this.onRecvSubscribeIpcMsg(action, msg);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        private static class Proxy implements IpcSubscribeCallbackInternalBinder {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onRecvSubscribeIpcMsg(String action, byte[] msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(action);
                    _data.writeByteArray(msg);
                    // Flag 0 makes a two-way call that blocks until the remote onTransact returns.
                    // If the remote process has died, this throws a RemoteException.
                    this.mRemote.transact(TRANSACTION_onRecvSubscribeIpcMsg, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
