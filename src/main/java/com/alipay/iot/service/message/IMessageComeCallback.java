/*
 * Delivers one pushed message (an id, a key, a timestamp and a content string) across a Binder
 * boundary. The receiver extends Stub and implements onMessageCome. A sender obtains an instance
 * through Stub.asInterface, which returns the local Stub when one is attached in this process and
 * otherwise wraps the binder in a Proxy. Proxy marshals the four values after the interface token
 * and makes a blocking transaction. Stub.onTransact verifies the token and unpacks the values in
 * the same order before calling the implementation.
 */
package com.alipay.iot.service.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Receives the messages pushed for a registered message key. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface IMessageComeCallback extends IInterface {
    /**
     * Any of the three strings can arrive as null, because writeString and readString carry null
     * through unchanged. The timestamp is a plain long and is never null.
     */
    void onMessageCome(String messageId, String messageKey, long timestamp, String content) throws RemoteException;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static abstract class Stub extends Binder implements IMessageComeCallback {
        /**
         * Written first by Proxy and checked by enforceInterface, and also used as the key for
         * queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.alipay.iot.service.message.IMessageComeCallback";
        /**
         * Same value as IBinder.FIRST_CALL_TRANSACTION. Proxy and onTransact must both use it,
         * because the method is identified only by this number.
         */
        static final int TRANSACTION_onMessageCome = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the same-process Stub when one is attached, and
         * otherwise a fresh Proxy on each call.
         */
        public static IMessageComeCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMessageComeCallback) {
                return (IMessageComeCallback) iin;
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
                case TRANSACTION_onMessageCome: {
                    // A request whose token differs is rejected with SecurityException before any
                    // field is read.
                    data.enforceInterface(DESCRIPTOR);
                    String messageId = data.readString();
                    String messageKey = data.readString();
                    // The reads must follow the Proxy's write order: id, key, timestamp, content.
                    // Swapping the two leading strings would silently exchange id and key, because
                    // both have the same wire form.
                    long timestamp = data.readLong();
                    String content = data.readString();
                    this.onMessageCome(messageId, messageKey, timestamp, content);
                    // Reached only when onMessageCome returns normally. The reply then carries
                    // just this success marker, which the Proxy's readException consumes.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        private static class Proxy implements IMessageComeCallback {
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
            public void onMessageCome(String messageId, String messageKey, long timestamp, String content) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(messageId);
                    _data.writeString(messageKey);
                    _data.writeLong(timestamp);
                    _data.writeString(content);
                    // Flag 0 blocks until the receiver's onMessageCome has finished. A dead remote
                    // shows up as a RemoteException.
                    this.mRemote.transact(TRANSACTION_onMessageCome, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
