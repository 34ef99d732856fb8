/*
 * Exposes two remote methods over Binder: one reports how a message was consumed, and one
 * registers an IMessageComeCallback for a message key. Both return an int chosen by the
 * implementation. Callers obtain an instance via Stub.asInterface, and the service side extends
 * Stub. For registration, the caller's callback travels as a binder. The service side rebuilds it
 * with IMessageComeCallback.Stub.asInterface, so any later onMessageCome calls go back into the
 * caller's process. Each Proxy method writes the token and its arguments, makes a blocking
 * transaction, rethrows any remote exception and then reads the int. Stub.onTransact mirrors that
 * layout.
 */
package com.alipay.iot.service.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Message service of the device OS service app: pushed messages and their consume reports. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface IMessageInterface extends IInterface {
    /**
     * Each int result is passed back to the caller unchanged. Its meaning is decided by the
     * implementation, not by this contract.
     */
    int reportMessageConsume(String messageId, String messageType, boolean success, String errorCode, String errorMessage) throws RemoteException;
    int registerMessageNotification(String messageKey, IMessageComeCallback callback) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static abstract class Stub extends Binder implements IMessageInterface {
        /**
         * Proxy writes this first in every request, and enforceInterface checks it. It is also the
         * key for queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.service.message.IMessageInterface";
        /**
         * The codes start at IBinder.FIRST_CALL_TRANSACTION (1) and follow the order of the
         * methods. Only these numbers, not the method names, select the method.
         */
        static final int TRANSACTION_reportMessageConsume = 1;
        static final int TRANSACTION_registerMessageNotification = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null, the local Stub when one is attached in this process, and
         * otherwise a new Proxy.
         */
        public static IMessageInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMessageInterface) {
                return (IMessageInterface) iin;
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
                case TRANSACTION_reportMessageConsume: {
                    data.enforceInterface(DESCRIPTOR);
                    String messageId = data.readString();
                    String messageType = data.readString();
                    // A boolean travels as an int, written 1 or 0 by the Proxy. Any nonzero value
                    // reads as true.
                    boolean success = data.readInt() != 0;
                    String errorCode = data.readString();
                    String errorMessage = data.readString();
                    int _result = this.reportMessageConsume(messageId, messageType, success, errorCode, errorMessage);
                    reply.writeNoException();
                    // The result follows the no-exception marker, matching the Proxy reading
                    // readException first and readInt second.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_registerMessageNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    String messageKey = data.readString();
                    // readStrongBinder gives the caller's callback binder. asInterface turns it
                    // into a Proxy when the callback lives in another process, or into null when
                    // the caller sent none, so registerMessageNotification must cope with a null
                    // callback.
                    IMessageComeCallback callback = IMessageComeCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.registerMessageNotification(messageKey, callback);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        private static class Proxy implements IMessageInterface {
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
            public int reportMessageConsume(String messageId, String messageType, boolean success, String errorCode, String errorMessage) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(messageId);
                    _data.writeString(messageType);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeString(errorCode);
                    _data.writeString(errorMessage);
                    this.mRemote.transact(TRANSACTION_reportMessageConsume, _data, _reply, 0);
                    // If the remote method threw, readException rethrows it here and no result is
                    // read. Otherwise the int written after the marker follows.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int registerMessageNotification(String messageKey, IMessageComeCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(messageKey);
                    // A null callback is sent as a null binder, and the Stub side then passes null
                    // to registerMessageNotification.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_registerMessageNotification, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    // Both parcels are returned to the pool even when the transaction or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
